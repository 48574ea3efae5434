/*
 * Turns a text string into a square QR code bitmap, optionally with a logo drawn over its center.
 * The shorter public overloads fill in defaults (opaque black on opaque white, or no logo) and
 * delegate to the five-argument method. That method has ZXing encode a bit matrix with the shared
 * HINTS, paints each module into an ARGB pixel array and hands the bitmap to addLogoToQRCode. A
 * failure along the way yields null rather than an exception.
 */
package com.brirolor.iot.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * @Description: 二维码 生成器
 */
public class QRCodeEncoder {

    /**
     * Encoding hints used by every call: UTF-8 text, error-correction level H (the highest), and
     * no quiet-zone margin around the pattern. The map is public and can be changed elsewhere,
     * which would affect all later encodes.
     */
    public final static Map<EncodeHintType, Object> HINTS = new EnumMap<>(EncodeHintType.class);

    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        HINTS.put(EncodeHintType.MARGIN, 0);
    }

    /**
     * Holds only static helpers, so it cannot be instantiated.
     */
    private QRCodeEncoder() {

    }

    /**
     * 同步创建一个二维码 默认背景为白色，二维码图案为黑色，无 logo
     *
     * @param content   二维码携带内容字符串
     * @param widthAndHeight 二维码图片大小
     * @return 二维码图片
     */
    public static Bitmap syncEncodeQRCode(String content, int widthAndHeight) {
        return syncEncodeQRCode(content, widthAndHeight, 0XFF000000, 0XFFFFFFFF, null);
    }

    /**
     * 同步创建一个二维码 默认背景为白色，二维码图案黑白可定义，无 logo
     *
     * @param content   二维码携带内容字符串
     * @param widthAndHeight 二维码图片大小
     * @param foregroundColor 二维码图案颜色
     * @return 二维码图片
     */
    public static Bitmap syncEncodeQRCode(String content, int widthAndHeight, int foregroundColor) {
        return syncEncodeQRCode(content, widthAndHeight, foregroundColor, 0xFFFFFFFF, null);
    }

    /**
     * 同步创建一个二维码 默认背景为白色，二维码图案黑白可定义，logo 可定义
     *
     * @param content   二维码携带内容字符串
     * @param widthAndHeight 二维码图片大小
     * @param foregroundColor 二维码图案颜色
     * @param logo      二维码中心的logo图标（可以为null）
     * @return 二维码图片
     */
    public static Bitmap syncEncodeQRCode(String content, int widthAndHeight, int foregroundColor, Bitmap logo) {
        return syncEncodeQRCode(content, widthAndHeight, foregroundColor, 0xFFFFFFFF, logo);
    }

    /**
     * 同步创建一个二维码图片
     *
     * @param content         二维码携带内容字符串
     * @param widthAndHeight       二维码图片大小
     * @param foregroundColor 二维码图案颜色
     * @param backgroundColor 二维码图案背景色
     * @param logo            二维码中心的logo图标（可以为null）
     * @return 二维码图片
     */
    public static Bitmap syncEncodeQRCode(String content, int widthAndHeight, int foregroundColor, int backgroundColor, Bitmap logo) {
        try {
            // 1.生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            // content是要写进二维码里的字符串, width和height是二维码图的宽和高
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, HINTS);
            // 2.二维矩阵转为一维像素数组（一直横着排）
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    // Row-major indexing: with widthAndHeight 300, the module at x=5, y=2 lands at
                    // index 2*300+5 = 605. Set bits get the foreground color and clear bits get
                    // the background.
                    if (matrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = foregroundColor;
                    } else {
                        pixels[y * widthAndHeight + x] = backgroundColor;
                    }
                }
            }
            // 3.创建位图图片并对位图进行像素赋值，也可通过Bitmap的setPixel(x，y)赋值方法生成二维码图片，但效率不高
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            // A null logo leaves the bitmap unchanged; if compositing fails, the whole call
            // returns null.
            return addLogoToQRCode(bitmap, logo);
        } catch (Exception e) {
            // Covers encoder errors as well as bitmap allocation failures, so callers must be
            // ready for null.
            return null;
        }
    }

    /**
     * 添加logo到二维码图片
     *
     * @param src      要修改的二维码图片
     * @param logoBitmap logo图片
     * @return 已修改的二维码图片
     */
    private static Bitmap addLogoToQRCode(Bitmap src, Bitmap logoBitmap) {
        // With nothing to draw on or nothing to draw, the source is returned as it is.
        if (src == null || logoBitmap == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // logo 缩放到二维码宽度的五分之一
        float scaleSize = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the bitmap center and then drawing the logo centered in unscaled
            // coordinates keeps it centered after scaling. For example, the 200 px logo drawn at
            // (100,100) maps to (160,160)–(240,240) inside the 400 px code.
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logoBitmap, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // On a drawing error the method returns null instead of the plain code.
            bitmap = null;
        }
        return bitmap;
    }

}
