/*
 * Builds the unlock QR image. QRCodeUtil supplies the content and the time it was made. getQRCode
 * sizes the image to 302 dp and starts CreateQRCodeTask, which encodes it off the main thread into
 * PNG bytes and works out the expiry time. The task then passes both to the view. The presenter
 * also reports whether the app may write system settings.
 */
package com.brirolor.iot.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.velravan.utils.DensityUtil;
import com.brirolor.iot.qrcode.zxing.QRCodeEncoder;
import com.brirolor.iot.viewinterface.QRCodeUnlockInterface;
import com.brirolor.mobileapi.unlock.QRCodeUtil;
import com.brirolor.mvp.MvpBasePresenter;
import com.velravan.utils.TimeUtil;

import java.io.ByteArrayOutputStream;

/**
 * 功能：二维开锁的相关实现
 */
public class QRCodeUnlockPresenter extends MvpBasePresenter<QRCodeUnlockInterface> {
    //二维码过期时间
    private static final int OVERDUE_TIME = 5 * 60 * 1000;

    /**
     * 生成二维码的字串
     */
    public void getQRCode(Context context) {
        // A null result gives the view null image and time. A result of the wrong length, or with
        // empty content, returns without any view call.
        String[] params = QRCodeUtil.createUnlockQRCodeContent();
        if (params == null) {
            getView().showQRCode(null, null);
            return;
        }
        if (params.length != 2) return;

        //算出二维码字串
        String qrCodeContent = params[0];
        //算出二维码生成的时间
        String qrCodeTimestamp = params[1];
        if (TextUtils.isEmpty(qrCodeContent)) return;
        //根据设备的dpi计算出二维码的尺寸
        int size = DensityUtil.dp2px(context, 302);
        //执行生成二维码任务
        new CreateQRCodeTask(size).execute(qrCodeContent, qrCodeTimestamp);
    }

    /**
     * 生成二维码
     */
    private class CreateQRCodeTask extends AsyncTask<String, Void, byte[]> {
        private int qrCodeSize;
        //过期时间
        private String overdueTime;
        //二维码生成时间
        private String qrCodeTimestamp;

        public CreateQRCodeTask(int qrCodeSize) {
            this.qrCodeSize = qrCodeSize;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            // Encoding and compression run on the background thread. onPostExecute runs on the UI
            // thread, which is why the view is only called there.
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(params[0], qrCodeSize);
            qrCodeTimestamp = params[1];
            overdueTime = calculateOverdueTime(qrCodeTimestamp);
            if (bitmap != null) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                return output.toByteArray();
            }
            return null;
        }

        @Override
        protected void onPostExecute(byte[] b) {
            // A failed encoding reaches the view the same way as missing content: null image and
            // null time.
            if (b != null) {
                getView().showQRCode(b, overdueTime);
            } else {
                Logger.t(TAG).e("生成二维码失败！");
                getView().showQRCode(null, null);
            }
        }
    }

    /**
     * 计算过期时间
     */
    private String calculateOverdueTime(String qrCodeTimestamp) {
        // The timestamp is read as milliseconds, and five minutes (300000 ms) are added. For
        // example, 1000000 becomes 1300000 before formatting. A non-numeric string throws
        // NumberFormatException inside the background task.
        long timestamp = Long.parseLong(qrCodeTimestamp);
        long pastDue = timestamp + OVERDUE_TIME;
        return TimeUtil.getFormatTimeByHour(pastDue);
    }

    /**
     * 是否有修改系统Setting的权限
     * Android 6.0 需要单独获取权限
     */
    public boolean checkHasWriteSettingsPermission(Context context) {
        // Android 6.0 需要单独获取权限
        boolean hasPermission = true;
        // Below API 23 the permission is granted at install, so true is returned; from API 23 on,
        // Settings.System.canWrite decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = Settings.System.canWrite(context.getApplicationContext());
        }
        return hasPermission;
    }

}
