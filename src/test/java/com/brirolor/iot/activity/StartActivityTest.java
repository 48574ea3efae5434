/*
 * Tests the splash screen: the first-run privacy dialog and its links, the agreement box that
 * gates the login buttons, automatic re-login of a saved resident or guard session, and a cached
 * splash advert with a skip label. Consent is stored under KeyName.AGREEPOLICY through
 * SharedPreferencesUtil, and agreed() sets it so the dialog is not shown. Most tests advance the
 * clock by 3000 ms, because the login choice and the next screen appear only after that delay. The
 * advert lives in the app's database, so it is deleted after each test.
 */
package com.brirolor.iot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.global.KeyName;
import com.brirolor.global.TcService;
import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.dialog.PrivacyDialog;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.security.activity.SecurityMainActivity;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.entity.SecurityLoginBean;
import com.velravan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends BackendTest {

    @After
    public void dropTheAdvert() { // the app's database stays open from test to test
        // Deletes every stored OpenAppAdvertise row, so an advert from one test does not show in
        // the next.
        SQLiteBasics.get().delete(OpenAppAdvertise.class);
    }

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void agreed() {
        SharedPreferencesUtil.saveBoolean(KeyName.AGREEPOLICY, true);
    }

    @Test
    public void confirmingPrivacyStoresConsentStartsTheAppAndShowsTheLoginChoice() {
        StartActivity a = start();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        // Confirming stores consent and starts TcService at once, while the login choice panel
        // appears only after 3000 ms.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean(KeyName.AGREEPOLICY));
        assertEquals(TcService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        later(3000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rly_choose_login).getVisibility());
    }

    @Test
    public void cancellingPrivacyClosesTheApp() {
        StartActivity a = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        // Cancelling finishes the screen without storing consent.
        assertFalse(SharedPreferencesUtil.getBoolean(KeyName.AGREEPOLICY));
    }

    @Test
    public void comingBackFromAPrivacyPageKeepsTheOneDialog() {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUserAgreement).performClick();
        // Opening a policy page and coming back runs the full stop and restart cycle, and exactly
        // one PrivacyDialog may be showing afterwards.
        c.pause().stop().restart().start().resume();
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PrivacyDialog && d.isShowing()) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void privacyLinksOpenTheirPages() {
        StartActivity a = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUserAgreement).performClick();
        assertEquals("https://policy.vendor.example/app/agreement.html", next(a).getStringExtra(KeyName.URL));
        // The dialog stays open after the first link, so the second link is tapped on the same
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent page = next(a);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://policy.vendor.example/app/privacy.html", page.getStringExtra(KeyName.URL));
    }

    @Test
    public void agreementBoxGatesTheLoginButtons() {
        agreed();
        StartActivity a = start();
        later(3000);
        CheckBox box = a.findViewById(R.id.ckb_agree);
        // Unchecking the box makes both login buttons unclickable and shows the agree hint as a
        // toast.
        box.setChecked(false);
        assertFalse(a.findViewById(R.id.btn_house_login).isClickable());
        assertFalse(a.findViewById(R.id.btn_security_login).isClickable());
        assertEquals(a.getString(R.string.hint_agree), ShadowToast.getTextOfLatestToast());
        box.setChecked(true);
        // Resident login opens LoginActivity and finishes the splash screen.
        a.findViewById(R.id.btn_house_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void savedResidentSessionLogsInAgainAndOpensMainAfterThreeSeconds() throws Exception {
        agreed();
        loginResident();
        String oldToken = SessionCache.get().getToken();
        StartActivity a = start();
        // A new token shows that the saved credentials were used to log in again, and nothing is
        // started before the 3000 ms pass.
        idleUntil(() -> !oldToken.equals(SessionCache.get().getToken()));
        assertNull(next(a));
        later(3000);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void savedGuardSessionOpensTheGuardConsole() throws Exception {
        agreed();
        SessionCache.get().setSecurityLogin();
        // Stores a guard login in the session, so start-up takes the guard path and opens
        // SecurityMainActivity.
        SessionCache.get().loginSecuritySuccessful(new SecurityLoginBean(), "guard01", "654321");
        StartActivity a = start();
        idleUntil(() -> SessionCache.get().getSecurity() != null);
        later(3000);
        assertEquals(SecurityMainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static void cachedAdvert() {
        OpenAppAdvertise ad = new OpenAppAdvertise();
        ad.setName("Spring sale");
        ad.setPlateId("AP170906000001");
        ad.setFileURL("http://ad.cloudservice.example/img/splash.png");
        ad.setEndTime(20991231235959L);
        SQLiteBasics.get().insert(ad);
    }

    @Test
    public void cachedAdvertShowsWithSkipLabelThatSkipsAhead() throws Exception {
        cachedAdvert();
        agreed();
        loginResident();
        StartActivity a = start();
        // The advert image is visible right after setup, and the skip label appears only later.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_advertise).getVisibility());
        idleUntil(() -> a.findViewById(R.id.tv_skip_start).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_skip_start).performClick();
        // Advances by zero so the start posted by the skip click runs.
        later(0);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void skippingBeforeTheAdTimerOpensMainOnce() throws Exception {
        cachedAdvert();
        agreed();
        loginResident();
        StartActivity a = start();
        idleUntil(() -> a.findViewById(R.id.tv_skip_start).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_skip_start).performClick();
        // Skips before the timer and then moves past 3000 ms: MainActivity must be started once,
        // so a second next() returns null.
        later(3000);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertNull(next(a));
    }
}
