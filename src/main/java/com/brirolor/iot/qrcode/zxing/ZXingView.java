/*
 * Decodes one camera preview frame for the scanning view, limiting the search to the scan box area
 * when one is reported. A single ZXing MultiFormatReader, set up once with QRCodeDecoder's hints,
 * is reused for every frame and reset after each attempt.
 */
package com.brirolor.iot.qrcode.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.brirolor.iot.qrcode.core.QRCodeView;

/**
 * 基于ZXing 库封装的二维码扫描控件
 *
 * @Description: zxing 二维码扫描识别控件
 */
public class ZXingView extends QRCodeView {

    private MultiFormatReader mMultiFormatReader;

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMultiFormatReader();
    }

    /**
     * 初始化 ZXing 多格式读取器
     */
    private void initMultiFormatReader() {
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(QRCodeDecoder.HINTS);
    }

    @Override
    public String processData(byte[] data, int width, int height, boolean isRetry) {
        // Stays null when decoding throws, for example when no code is found in the frame, so the
        // method returns null in that case.
        com.google.zxing.Result rawResult = null;
        try {
            // 构造一个平面亮度源，该属性用来处理只产生一部分的图像
            PlanarYUVLuminanceSource source;
            // A non-null rectangle selects a crop of the frame's luminance plane; null means the
            // whole frame is scanned.
            Rect rect = mScanBoxView.getScanBoxAreaRect(height);
            if (rect != null) {
                // 裁剪扫描框内的区域
                source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            } else { // 使用整幅画面
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            }
            rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resetting clears the state that decodeWithState keeps, so the next frame starts
            // fresh whether or not this one decoded.
            mMultiFormatReader.reset();
        }
        return rawResult != null ? rawResult.getText() : null;
    }
}
