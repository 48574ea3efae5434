/*
 * Drives the launch screen: it initializes the calling client, requests missing permissions when
 * nobody is logged in, and asks the LoginPresenter for an opening advertisement and, once the
 * privacy policy is accepted, a login attempt. The presenter answers through the LoginInterface
 * callbacks here, which show the ad, reveal the skip label or schedule navigation. A SKIP_ONCLICK
 * message on mHandler is the single point, reached from the ad timer or the skip label, that
 * decides whether to open the main screen or reveal the login-choice panel. Policy acceptance is
 * kept in shared preferences under agree_policy, and onResume checks it on every return.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.brirolor.iot.R;
import com.brirolor.iot.TcApplication;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.dialog.PrivacyDialog;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.presenter.LoginPresenter;
import com.brirolor.iot.security.activity.SecurityLoginActivity;
import com.brirolor.iot.security.activity.SecurityMainActivity;
import com.brirolor.iot.util.InitApp;
import com.brirolor.iot.viewinterface.LoginInterface;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.ucloud.juphone.manage.JPClientManager;
import com.velravan.utils.SharedPreferencesUtil;
import com.velravan.views.dialog.CommonDialog;

import java.util.List;

public class StartActivity extends AppBaseActivity<LoginInterface, LoginPresenter>  implements LoginInterface {

    private TextView tvSkipStart;
    private CheckBox ckb_agree;
    private ImageView imgAdvertise;
    /**
     * Holds the size of the denied-permission list last passed to requestPermissions in
     * checkHasCallPermissions.
     */
    private int mDeniedPermissiosCount = 0;  //拒绝权限的个数
    /**
     * Last advertisement delivered to showAdvertise. It stays null until then, and a tap on the ad
     * image hands it to uploadClickLog.
     */
    private OpenAppAdvertise openAppAdvertise = null;
    private RelativeLayout mChooseLoginRly;
    /**
     * Request code passed with the permission request so that a result callback can match it.
     */
    private final static int REQUEST_CODE_CALL = 666;

    /**
     * Created during construction on the UI thread, so it uses the main looper. It carries only
     * SKIP_ONCLICK, which both the ad timer and the skip label post. Removing that message
     * therefore cancels the pending navigation.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SKIP_ONCLICK:
                    sikpStart();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private final static int SKIP_ONCLICK = 2;
    private PrivacyDialog privacyDialog;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initJuPhone();
        // Permissions are requested only when the presenter reports no logged-in session. A
        // logged-in user goes on without the prompt.
        if (!mPresenter.isLogin()) {
            //进行权限检测
            checkHasCallPermissions();
        }
        initLayout();
        mPresenter.getAdvertiseData();

        ckb_agree = findViewById(R.id.ckb_agree);
        // The login buttons follow the agreement checkbox. Checked makes both clickable; unchecked
        // blocks both and shows a hint toast. The listener fires only on a change, so the starting
        // clickability comes from the layout.
        ckb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    $(R.id.btn_house_login).setClickable(true);
                    $(R.id.btn_security_login).setClickable(true);
                }else {
                    $(R.id.btn_house_login).setClickable(false);
                    $(R.id.btn_security_login).setClickable(false);
                    Toast.makeText(StartActivity.this, R.string.hint_agree,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets up the JPClientManager singleton with the application object before the login check, so
     * it is ready whether or not a session exists.
     */
    private void initJuPhone() {
        JPClientManager.getInstance().initialize(TcApplication.getInstance());
    }

    /**
     * 权限检测
     */
    public void checkHasCallPermissions() {
        // Runtime permissions exist only from API 23 (M). On older releases nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions;
            permissions = findDeniedPermissions();
            // A null or empty list means everything is already granted, so no request dialog
            // appears.
            if (permissions != null && permissions.size() > 0) {
                mDeniedPermissiosCount = permissions.size();
                requestPermissions(permissions, REQUEST_CODE_CALL);
            }
        }
    }

    private void initLayout() {
        mChooseLoginRly = $(R.id.rly_choose_login);
        tvSkipStart = $(R.id.tv_skip_start);
        // The skip label starts hidden. showSkip reveals it only once an advertisement image is
        // visible.
        tvSkipStart.setVisibility(View.GONE);
        imgAdvertise = $(R.id.iv_advertise);

        tvSkipStart.setOnClickListener(onClickListener);
        imgAdvertise.setOnClickListener(onClickListener);
    }

    /**
     * Skip replaces a pending SKIP_ONCLICK, such as the ad timer's, with one of zero delay, so it
     * goes through the same sikpStart path as the timed expiry, once. A tap on the ad, when the
     * presenter allows web navigation, first removes any pending skip so the timer cannot navigate
     * away. It then reports the stored advertisement through uploadClickLog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_skip_start:
                    //跳过广告
                    Log.d(TAG, "onClick: here001");
                    mHandler.removeMessages(SKIP_ONCLICK);
                    mHandler.sendEmptyMessageDelayed(SKIP_ONCLICK, 00);
                    break;
                case R.id.iv_advertise:
                    if (mPresenter.isCanSikpToWeb) {
                        mHandler.removeMessages(SKIP_ONCLICK);
                        mPresenter.uploadClickLog(openAppAdvertise);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }


    /**
     * Both login buttons finish this activity, so Back does not return to the splash. The
     * agreement and privacy entries open H5Activity with the page address under the Url key and
     * keep this screen underneath.
     */
    @Override
    public void onXmlClick(View view) {
        super.onXmlClick(view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_house_login:
                startActivity(new Intent(StartActivity.this, LoginActivity.class));
                finish();
                return;
            case R.id.btn_security_login:
                startActivity(new Intent(StartActivity.this, SecurityLoginActivity.class));
                finish();
                return;
            case R.id.tv_agreement:
                //用户协议
                bundle.putString("Url", "https://policy.vendor.example/app/agreement.html");
                startActivity(new Intent(StartActivity.this, H5Activity.class).putExtras(bundle));
                return;
            case R.id.tv_policy:
                //隐私政策
                bundle.putString("Url", "https://policy.vendor.example/app/privacy.html");
                startActivity(new Intent(StartActivity.this, H5Activity.class).putExtras(bundle));
                return;
        }
    }

    /**
     * Runs on every return to the screen, including after the H5 pages opened from here. Until
     * agree_policy is stored, the privacy dialog comes up again unless it is still open. Once it is
     * stored, app initialization and an automatic login attempt run on each resume.
     */
    @Override
    protected void onResume() {
        showVersion();
        super.onResume();
        if(!SharedPreferencesUtil.getBoolean("agree_policy")){
            if (privacyDialog == null || !privacyDialog.isShowing())
                popupPrivacyPolicyDialog();

        }else {
            InitApp.getInstance().initAll();
            mPresenter.toLogin(this, true, null, null);
        }
    }

    private String H5URL_POLICY= "/view/my/privacy.html";
    private String H5URL_USER_AGREEMENT = "/view/my/agreement.html";
    private CommonDialog commonDialog = null;

    private void showVersion() {
        ((TextView) $(R.id.txt_start_version)).setText("v1.2.7_230421");
    }

    @Override
    public void pwdErr(int resId) {

    }

    /**
     * An account type of 0 selects the house login screen; any other value selects the security
     * login. The delay is in milliseconds, as postDelayed expects, and finish removes the splash
     * from the back stack.
     */
    @Override
    public void jumpToLoginAty(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Class cla = SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_HOUSE ? LoginActivity.class : SecurityLoginActivity.class;
                startActivity(new Intent(StartActivity.this, cla));
                finish();
            }
        }, delay);
    }

    /**
     * Uses the same account-type rule as jumpToLoginAty, but opens the main screens instead of the
     * login screens.
     */
    @Override
    public void jumpToMainAty(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Class cla = SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_HOUSE ? MainActivity.class : SecurityMainActivity.class;
                startActivity(new Intent(StartActivity.this, cla));
                finish();
            }
        }, delay);
    }

    /**
     * A null or empty file URL hides the image. Otherwise Glide loads it with animation turned
     * off. The advertisement is stored in both cases, so a later tap can report it.
     */
    @Override
    public void showAdvertise(final OpenAppAdvertise openAppAdvertise) {
        if (TextUtils.isEmpty(openAppAdvertise.getFileURL()))
        {
            Logger.t(TAG).v("LoginP showAdvertise: gone");
            imgAdvertise.setVisibility(View.GONE);
        }
        else
        {
            Logger.t(TAG).v("LoginP showAdvertise: v");
            imgAdvertise.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(openAppAdvertise.getFileURL())
                    .dontAnimate()
                    .into(imgAdvertise);
        }

        this.openAppAdvertise = openAppAdvertise;
    }

    /**
     * Depends on the image's visibility, so with no advertisement image the skip label stays
     * hidden.
     */
    @Override
    public void showSkip() {
        if (imgAdvertise.getVisibility() == View.VISIBLE) {
            tvSkipStart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called with the ad display time in milliseconds. For example, a delay of 3000 shows the skip
     * label if an ad is visible, then runs sikpStart three seconds later unless a skip tap or an
     * ad tap intervenes first.
     */
    @Override
    public void SkipStart(int delay) {
        Logger.t(TAG).v("LoginP SkipStart: " + delay);
        showSkip();
        Log.d(TAG, "onClick: here000");
        mHandler.sendEmptyMessageDelayed(SKIP_ONCLICK, delay);
    }

    /**
     * Opening the main screen needs login state 1, a cached house and a non-empty token; account
     * type 0 picks MainActivity. State 0 reveals the login-choice panel instead. Any other
     * combination, such as state 1 with an empty token, leaves the screen as it is.
     */
    private void sikpStart() {
        Logger.t(TAG).v("LoginP sikpStart: ");
        if (mPresenter.getLoginState() == LoginPresenter.LOGIN_SUCCESS && SessionCache.get().getHouse() != null && !TextUtils.isEmpty(SessionCache.get().getToken())) {
            startActivity(new Intent(StartActivity.this, SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_HOUSE ? MainActivity.class : SecurityMainActivity.class));
            Logger.t(TAG).v("LoginP sikpStart: main");
            InitApp.getInstance().initAll();
            finish();
        } else if (mPresenter.getLoginState() == LoginPresenter.LOGIN_FAIL) {

            mChooseLoginRly.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void accountErr(int resId) {

    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    /**
     * Without a link there is nowhere to go, so nothing happens. Otherwise the ad detail screen
     * receives the link, the name and the image address for sharing, plus an is_open_ad flag. The
     * splash then finishes, and the presenter logs the visit with true.
     */
    @Override
    public void skipToWeb(OpenAppAdvertise advertise) {
        if (advertise == null || TextUtils.isEmpty(advertise.getImageLink()))
        {
            return;
        }
        Intent intent = new Intent(this, AdvertiseDetailActivity.class);
        intent.putExtra("url",advertise.getImageLink());
        intent.putExtra("share_title",advertise.getName());
        intent.putExtra("share_img_url",advertise.getFileURL());
        intent.putExtra("is_open_ad",true);
        startActivity(intent);
        finish();
        mPresenter.saveAdLogs(advertise,true);
    }

    /**
     * Cancel closes the splash. Confirm stores agree_policy, so later onResume calls skip the
     * dialog, then runs the same initialization and login as the agreed path in onResume. The two
     * document callbacks open H5Activity and do not close the dialog here.
     */
    private void popupPrivacyPolicyDialog(){
        privacyDialog = new PrivacyDialog(StartActivity.this, new PrivacyDialog.OnPrivacyListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                SharedPreferencesUtil.saveBoolean("agree_policy", true);
                Log.d(StartActivity.this.TAG, "onConfirm: here01");
                InitApp.getInstance().initAll();

                mPresenter.toLogin(StartActivity.this, true, null, null);
            }

            @Override
            public void onClickUserAgreement() {
                Bundle bundle = new Bundle();
                //用户协议
                bundle.putString("Url", "https://policy.vendor.example/app/agreement.html");
                startActivity(new Intent(StartActivity.this, H5Activity.class).putExtras(bundle));
            }

            @Override
            public void onClickPrivacyPolicy() {
                Bundle bundle = new Bundle();
                //隐私政策
                bundle.putString("Url", "https://policy.vendor.example/app/privacy.html");
                startActivity(new Intent(StartActivity.this, H5Activity.class).putExtras(bundle));
            }
        });
        privacyDialog.show();
    }

    /**
     * 设置文本的某处可点击
     * @param headText
     * @param textView
     * @param web_url
     * @param begin
     * @param end
     */
    private void setLinkView(final String headText, TextView textView, final String web_url, int begin, int end) {
        SpannableString spanString = new SpannableString(headText);
        // Draws the span in colorPrimary without an underline, so the link matches the theme
        // instead of default link styling.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                String url = "http://o2o.cloud.vendor.example/";
                Log.i(TAG, "o2o url:--->" + url);
                if (url.substring(27).contains("o2o")) {
                    bundle.putString("Url", url + web_url);
                } else {
                    bundle.putString("Url", url + "o2o" + web_url);
                }
                startActivity(new Intent(StartActivity.this, H5Activity.class).putExtras(bundle));
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE covers characters begin through end-1. Text inserted at either
        // edge stays outside the link.
        spanString.setSpan(clickableSpan, begin,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //当TextView同时存在超连接和OnClick事件时，需要设置下面的代码，否则点击上面的方法是不会调用的
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spanString);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
