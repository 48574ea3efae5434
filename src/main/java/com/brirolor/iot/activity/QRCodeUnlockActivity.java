/*
 * Shows an unlock QR code fetched by QRCodeUnlockPresenter, along with its expiry time, and
 * tapping the image fetches a fresh one. While the screen is visible and the app may write system
 * settings, the first onResume after a start saves the system brightness and mode, sets this window
 * to a fixed brightness, switches the system to manual mode, and starts watching system brightness.
 * onStop restores the saved mode and stops watching. Each brightness step is wrapped in the same
 * permission check.
 */
package com.brirolor.iot.activity;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.QRCodeUnlockPresenter;
import com.brirolor.iot.viewinterface.QRCodeUnlockInterface;
import com.velravan.utils.ScreenBrightnessUtils;

import java.lang.ref.WeakReference;

public class QRCodeUnlockActivity extends AppBaseActivity<QRCodeUnlockInterface, QRCodeUnlockPresenter> implements QRCodeUnlockInterface {
    private ImageView qrCodeIv;
    private TextView qrInfoTv;
    private WeakReference<Activity> activityWeakReference;
    /**
     * Both fields start at this marker value and get real readings only in onResume when
     * permission is granted; onStop puts screenMode back to it once the saved mode is restored.
     */
    private int screenBrightness=SCREEN_BRIGHTNESS_MODE_FAILURE;
    private int screenMode=SCREEN_BRIGHTNESS_MODE_FAILURE;
    private static final int SCREEN_BRIGHTNESS_MODE_FAILURE=-11;
    /**
     * These match the values Settings.System uses for manual and automatic brightness mode.
     */
    private static final int SCREEN_BRIGHTNESS_MODE_MANUAL=0;
    private static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1;
    /**
     * On the 0-255 scale, 85 becomes a window brightness of 85 / 255.0F, about 0.333.
     */
    private static final int SCREEN_BRIGHTNESS_FOR_QRCODE_SCAN = 85;
    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        activityWeakReference = new WeakReference<Activity>(this);
        initToolBar(true, R.string.qrcode_unlock_tittle);
        qrCodeIv=$(R.id.activity_qrcode_unlock_qrcode_imageView);
        qrInfoTv=$(R.id.activity_qrcode_unlock_info_time_textView);
        // The first code is requested as soon as the views exist. The presenter replies through
        // showQRCode.
        mPresenter.getQRCode(QRCodeUnlockActivity.this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Without write-settings permission, nothing is saved, changed or registered, and onStop
        // skips its matching steps as well. A resume after a pause alone finds the mode already
        // saved, so the forced manual mode is not saved over it and nothing is registered twice.
        if(mPresenter.checkHasWriteSettingsPermission(this) && screenMode==SCREEN_BRIGHTNESS_MODE_FAILURE) {
            //获取系统亮度
            screenBrightness = ScreenBrightnessUtils.getScreenBrightness(this);
            screenMode = ScreenBrightnessUtils.getScreenMode(this);
            //将屏幕亮度调到移动开等相关扫码设备的光线范围内
            setScreenBrightness(SCREEN_BRIGHTNESS_FOR_QRCODE_SCAN);
            //关闭自动调整亮度
            ScreenBrightnessUtils.setScreenMode(this,SCREEN_BRIGHTNESS_MODE_MANUAL);
            //注册contentObserver来监听系统亮度变化
            this.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
                    mBrightnessObserver);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Only the brightness mode is restored here. The unregister call pairs with the
        // registration made in the first onResume after a start, and both run only if that
        // onResume saved a mode.
        if(mPresenter.checkHasWriteSettingsPermission(this) && screenMode!=SCREEN_BRIGHTNESS_MODE_FAILURE) {
            //恢复原来的屏幕亮度模式
            ScreenBrightnessUtils.setScreenMode(this, screenMode);
            screenMode=SCREEN_BRIGHTNESS_MODE_FAILURE;
            //移除系统屏幕亮度变化的监听
            this.getContentResolver().unregisterContentObserver(mBrightnessObserver);
        }


    }
    @Override
    public void onXmlClick(View v) {
        super.onXmlClick(v);
        switch (v.getId()){
            case R.id.activity_qrcode_unlock_qrcode_imageView:
                mPresenter.getQRCode(QRCodeUnlockActivity.this);
                break;
        }
    }

    @Override
    protected QRCodeUnlockPresenter createPresenter() {
        return new QRCodeUnlockPresenter();
    }

    @Override
    public void showQRCode(byte[] qrCodeBytes, String qrCodeInfo) {
        // A null array means the fetch failed. The previous image and expiry text stay on screen
        // and only the failure message is shown.
        if(qrCodeBytes!=null){
            Glide.with(this).load(qrCodeBytes).into(qrCodeIv);
            qrInfoTv.setText("该二维码将于 "+qrCodeInfo+" 失效");
            showMsg("开锁二维码已刷新");
        }else{
            showMsg("获取二维码失败，请重试！");
        }
    }

    /**
     * 将屏幕亮度设置为指定亮度
     *
     * @param screenBright ：范围[0-255]
     */


    public void setScreenBrightness(int screenBright) {

        Window localWindow = getWindow();

        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        // Float division maps 0-255 onto the 0.0-1.0 range that screenBrightness uses. For
        // example, 255 becomes 1.0F and 0 becomes 0.0F.
        localLayoutParams.screenBrightness = screenBright / 255.0F;

        localWindow.setAttributes(localLayoutParams);
    }
    /**
     * The Handler is created during field setup on the activity's thread, so onChange runs there.
     * Each system brightness change is copied to this window, which overrides the fixed scan
     * brightness.
     */
    private ContentObserver mBrightnessObserver=new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if(mPresenter.checkHasWriteSettingsPermission(QRCodeUnlockActivity.this)) {
                int curBrightnessValue = ScreenBrightnessUtils.getScreenBrightness(QRCodeUnlockActivity.this);
                //调解亮度值
                setScreenBrightness(curBrightnessValue);
            }
            }
    };
    @Override
    protected int setContentViewId() {
        return R.layout.activity_qrcode_unlock;
    }
}
