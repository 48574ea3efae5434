/*
 * Drives the registration and password screens against the backend. Each test fills fields, clicks
 * buttons and runs the main looper until the activity finishes, then checks the result on screen
 * and through the backend's stored records or a fresh login. Verification codes are read back from
 * the backend by phone number. The guard test switches the shared session to security mode and
 * restores house mode afterwards.
 */
package com.brirolor.iot.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.security.presenter.SecurityLoginPresenter;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.api.SecurityEntryApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends BackendTest {

    /**
     * Sets the final text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listener at once; any request it starts still needs the
        // looper to deliver its reply.
        a.findViewById(id).performClick();
    }

    /**
     * The error that validation set on the field, or null when none was set.
     */
    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    @Test
    public void registerWithTheSentCodeReturnsThePhoneWhichThenLogsIn() throws Exception {
        String phone = "13700000009";
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.edt_reg_phone, phone);
        click(a, R.id.btn_reg_get_verification_code);
        TextView getBtn = a.findViewById(R.id.btn_reg_get_verification_code);
        // The button is disabled once the code request goes through, and the countdown text starts
        // at 60 s.
        idleUntil(() -> !getBtn.isEnabled());
        assertEquals("Retry in 60s", getBtn.getText().toString());
        // lastCode returns the code the backend generated for this phone.
        type(a, R.id.edt_reg_verification_code, Backend.lastCode(phone));
        type(a, R.id.edt_reg_pwd, "pw1");
        click(a, R.id.btn_reg_submit);
        // The screen hands the new account back by finishing with RESULT_OK and the phone under
        // "value".
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(phone, shadowOf(a).getResultIntent().getStringExtra("value"));
        // Logging in with the new password proves the account was created with it.
        assertTrue(await(PublicApi.toLogin(phone, "pw1")).isState());
    }

    @Test
    public void registerReportsEmptyAndMalformedFields() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The checks run in order: an empty phone first, then on submit an empty password, then an
        // empty code, and only when all are filled does the format of "12345" fail as a phone
        // number.
        click(a, R.id.btn_reg_get_verification_code);
        assertEquals(a.getString(R.string.please_enter_account), error(a, R.id.edt_reg_phone));
        type(a, R.id.edt_reg_phone, "12345");
        click(a, R.id.btn_reg_submit);
        assertEquals(a.getString(R.string.please_enter_pwd), error(a, R.id.edt_reg_pwd));
        type(a, R.id.edt_reg_pwd, "pw1");
        click(a, R.id.btn_reg_submit);
        assertEquals(a.getString(R.string.please_enter_verification_code), error(a, R.id.edt_reg_verification_code));
        type(a, R.id.edt_reg_verification_code, "000000");
        click(a, R.id.btn_reg_submit);
        assertEquals(a.getString(R.string.please_enter_a_right_phone), error(a, R.id.edt_reg_phone));
        // Every attempt stopped at validation, so the screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        // A type of true opens the forgotten-password form with account and code fields.
        PasswordActivity a = Robolectric.buildActivity(PasswordActivity.class,
                new Intent().putExtra("type", true)).setup().get();
        type(a, R.id.edt_pwd_account, RESIDENT);
        click(a, R.id.btn_pwd_get_verification_code);
        // Waits until the backend has generated a code for the resident.
        idleUntil(() -> Backend.lastCode(RESIDENT) != null);
        type(a, R.id.edt_pwd_verification_code, Backend.lastCode(RESIDENT));
        type(a, R.id.edt_pwd_new, "newpw");
        click(a, R.id.btn_pwd_submit);
        idleUntil(a::isFinishing);
        assertEquals(a.getString(R.string.pwd_change_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(await(PublicApi.toLogin(RESIDENT, "newpw")).isState());
    }

    @Test
    public void residentChangesPassword() throws Exception {
        loginResident();
        // House mode makes the password change apply to the resident's account.
        SessionCache.get().setHouseLogin();
        PasswordActivity a = Robolectric.buildActivity(PasswordActivity.class,
                new Intent().putExtra("type", false)).setup().get();
        // In change mode with a logged-in resident, the account field is prefilled.
        assertEquals(RESIDENT, ((EditText) a.findViewById(R.id.edt_pwd_account)).getText().toString());
        type(a, R.id.edt_pwd_old, RESIDENT_PWD);
        type(a, R.id.edt_pwd_new, "newpw");
        click(a, R.id.btn_pwd_submit);
        idleUntil(a::isFinishing);
        // Both the session and the backend's record now hold the new password.
        assertEquals("newpw", SessionCache.get().getPwd());
        assertEquals("newpw", Backend.record("houses", RESIDENT).get("Password").getAsString());
    }

    @Test
    public void guardChangesPassword() throws Exception {
        // Security mode is set before the guard login, so the session stores a guard.
        SessionCache.get().setSecurityLogin();
        SecurityLoginPresenter.initSecurityApi(null);
        SessionCache.get().loginSecuritySuccessful(await(SecurityEntryApi.Login("guard01", "654321")).getData(), "guard01", "654321");
        try {
            PasswordActivity a = Robolectric.buildActivity(PasswordActivity.class,
                    new Intent().putExtra("type", false)).setup().get();
            type(a, R.id.edt_pwd_old, "654321");
            type(a, R.id.edt_pwd_new, "newpw");
            click(a, R.id.btn_pwd_submit);
            idleUntil(a::isFinishing);
            assertEquals("newpw", SessionCache.get().getPwd());
            assertEquals("newpw", Backend.record("guards", "guard01").get("Password").getAsString());
        } finally {
            // In finally, so house mode is restored even when an assertion fails.
            SessionCache.get().setHouseLogin();
        }
    }
}
