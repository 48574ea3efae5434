/*
 * Shows a dynamic unlock password fetched by RandomPwdUnlockPresenter when the views are set up. A
 * long press on the password opens a small popup whose button copies the password currently shown
 * to the clipboard. The popup and the clipboard service are both created on first use and then
 * reused.
 */
package com.brirolor.iot.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.RandomPwdUnlockPresenter;
import com.brirolor.iot.viewinterface.RandomPwdUnlockInterface;
import com.velravan.popupwindow.CustomPopupWindow;
import com.velravan.views.RandomPwdView;

public class RandomPwdUnlockActivity extends AppBaseActivity<RandomPwdUnlockInterface, RandomPwdUnlockPresenter> implements RandomPwdUnlockInterface {

    private RandomPwdView randomPwdView;
    private ImageView icon;
    private CustomPopupWindow copyPopupWindow;
    private ClipboardManager mClipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        initToolBar(true, R.string.dynamic_password);
        randomPwdView = $(R.id.random_pwd_unlock_view);
        icon = $(R.id.activity_random_pwd_unlock_icon);
        // The presenter answers through getRandomPwd.
        mPresenter.getRandomUnlockPwd();
        // Returning true consumes the long press, so no normal click follows it.
        randomPwdView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyPopupWindow();
                return true;
            }
        });
    }

    private void showCopyPopupWindow() {
        // The popup and its button handler are built only once. Later long presses just show the
        // same popup again.
        if (copyPopupWindow == null) {
            copyPopupWindow = new CustomPopupWindow.Builder(this)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setUseTransparentBg(true)
                    .view(R.layout.popupwindow_copy)
                    .build();
            copyPopupWindow.addViewOnclick(R.id.popupwindow_copy_button, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The password is read when the button is clicked, so a password refreshed
                    // after the popup was built is still the one copied.
                    copyPwdToClipBoard(randomPwdView.getRandomPwd());
                    Toast.makeText(RandomPwdUnlockActivity.this, "密码已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    copyPopupWindow.dismiss();
                }
            });
        }
        // The x offset uses integer division. For a view 600 px wide, it is 300 - 100 = 200 px to
        // the right of the view's left edge, and 10 px below it.
        copyPopupWindow.showAsDropDown(randomPwdView, randomPwdView.getWidth() / 2 - randomPwdView.getWidth() / 6, 10);
    }

    /**
     * 复制密码到剪切板
     *
     * @param randomPwd 动态密码
     */
    public void copyPwdToClipBoard(String randomPwd) {
        // The service is looked up on the first copy and kept for later copies.
        if (mClipboard == null)
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("random_password", randomPwd);
        mClipboard.setPrimaryClip(clipData);
    }

    @Override
    protected RandomPwdUnlockPresenter createPresenter() {
        return new RandomPwdUnlockPresenter();
    }

    @Override
    public void getRandomPwd(boolean isSuccess, String randomPwd) {
        // On failure, randomPwd carries the text shown after the toast message instead of a
        // password, and the view is not updated.
        if (isSuccess) {
            randomPwdView.setRandomPwd(randomPwd);
        } else {
            Toast.makeText(this, "获取密码失败，请尝试重新获取：" + randomPwd, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_random_pwd_unlock;
    }

}
