/*
 * Shows the installed version name and, when an UpdateAppInfo came in the intent, the newer
 * version and its note; otherwise it shows R.string.is_the_last_version.
 */
package com.brirolor.iot.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.brirolor.global.KeyName;
import com.brirolor.global.base.BaseActivity;
import com.brirolor.iot.R;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mvp.MvpBasePresenter;

/**
 * 关于: the app's version and, when an update is given, the newer version's note.
 */
public class AboutActivity extends BaseActivity {

    private UpdateAppInfo mUpdateAppInfo;

    @Override
    public void getIntentExtras() {
        // Null when the starter passed no update info, which initViews treats as being up to date.
        mUpdateAppInfo = (UpdateAppInfo) getIntent().getSerializableExtra(KeyName.UPDATE_INFO);
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        // There is no presenter, because the screen only reads the package manager and the intent.
        return null;
    }

    @Override
    public void initViews() {
        initToolBar(true, R.string.about);
        try {
            // Reads this app's own versionName. A NameNotFoundException is only logged, and the
            // version line then keeps the layout's text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) $(R.id.txt_about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView newVersion = (TextView) $(R.id.txt_about_new_version);
        // With versionName V and note N, the text is the version_update string, then " : V", a
        // line break, then N.
        newVersion.setText(mUpdateAppInfo == null ? getString(R.string.is_the_last_version)
                : getString(R.string.version_update) + " : " + mUpdateAppInfo.getVersionName() + "\n" + mUpdateAppInfo.getNote());
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return true;
    }
}
