/*
 * Drives the login screen under Robolectric against the backend that BackendTest provides. Each
 * test fills the account and password fields, clicks the login button, and then waits on
 * SessionCache or the latest toast for the outcome. A login succeeds when the session holds a
 * token and MainActivity is the next activity started; a login fails when the token stays null.
 * The last three tests close the screen before the replies arrive and pass only if no session is
 * recorded and nothing throws.
 */
package com.brirolor.iot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brirolor.call.CloudCall;
import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.utils.SessionCache;
import com.yzx.api.UCSService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class LoginActivityTest extends BackendTest {

    /**
     * Builds a new activity through the full setup on each call, so a second call in one test acts
     * on a new screen and not on the earlier one.
     */
    private static LoginActivity login(String account, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.edt_login_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    private static void opensMain(LoginActivity a) throws Exception {
        // Waits first for the token, then advances the clock by 2000 ms, so that a start posted
        // after the token is stored has run before the next started intent is read.
        idleUntil(() -> SessionCache.get().getToken() != null);
        later(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void residentWithRoomsLogsInOnThePrivateHost() throws Exception {
        LoginActivity a = login(RESIDENT, RESIDENT_PWD);
        opensMain(a);
        // A resident with rooms has the private host URL stored for that account, and the current
        // room is "R1" from the seeded data.
        assertEquals(PRIVATE_URL, SessionCache.get().getPriUrl(RESIDENT));
        assertEquals("R1", SessionCache.get().getCurRoom().getID());
    }

    @Test
    public void residentWithoutRoomsLogsInOnThePublicHost() throws Exception {
        // Creates a new account through the public API: it asks for a registration code, then
        // registers with the code the backend last issued for that number, so the account exists
        // but has no room.
        await(PublicApi.getVerificationCode("13800000002", PublicApi.VERIFICATION_CODE_REGISTRY));
        await(PublicApi.toRegistry("13800000002", "abcdef", Backend.lastCode("13800000002")));
        opensMain(login("13800000002", "abcdef"));
        assertEquals("13800000002", SessionCache.get().getHouse().getAccount());
        assertFalse(SessionCache.get().hasBoundRoom());
    }

    @Test
    public void emptyFieldsAreMarked() {
        // The account is checked before the password, so the second login fills the account with
        // RESIDENT to reach the password error.
        LoginActivity a = login("", "");
        assertEquals(a.getString(R.string.please_enter_account), ((EditText) a.findViewById(R.id.edt_login_account)).getError().toString());
        a = login(RESIDENT, "");
        assertEquals(a.getString(R.string.please_enter_pwd), ((EditText) a.findViewById(R.id.edt_login_pwd)).getError().toString());
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        login(RESIDENT, "654321");
        // A wrong password must show the server's failure text as a toast and leave the session
        // without a token.
        idleUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SessionCache.get().getToken());
    }

    @Test
    public void logoutEndsTheSessionAndPrefillsTheAccount() throws Exception {
        loginResident();
        // Opens a call connection so the logout has one to end; the isConnected assertion below
        // checks that it was closed.
        CloudCall.connect("h1-talk-pwd");
        // Starting LoginActivity with is_logout set to true triggers the logout, and the effects
        // are already visible once setup returns.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("is_logout", true)).setup().get();
        assertNull(SessionCache.get().getToken());
        assertFalse(UCSService.isConnected());
        assertEquals(RESIDENT, ((EditText) a.findViewById(R.id.edt_login_account)).getText().toString());
        // After logout, the push id the backend holds for the resident must change to "11111".
        idleUntil(() -> "11111".equals(Backend.pushId(RESIDENT)));
    }

    /** Logs in and closes the screen before the replies arrive: they find no screen and must not crash. */
    private static void loginAndClose(String account, String pwd) throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.edt_login_account)).setText(account);
        ((EditText) c.get().findViewById(R.id.edt_login_pwd)).setText(pwd);
        c.get().findViewById(R.id.btn_login).performClick();
        // Destroying the screen right after the click leaves the pending replies with no screen to
        // reach, and settle then lets them run.
        c.pause().stop().destroy();
        settle();
    }

    @Test
    public void aPublicLoginAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        loginAndClose("13800000009", "123456"); // no such account: the public login answers
        assertNull(SessionCache.get().getToken());
    }

    @Test
    public void aFailedHostLookupAfterTheScreenClosedIsDropped() throws Exception {
        seedWith("\"privateHost\"", "\"noPrivateHost\""); // the lookup ends in a server error
        loginAndClose(RESIDENT, RESIDENT_PWD);
        assertNull(SessionCache.get().getToken());
    }

    @Test
    public void aGuardLoginAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        SessionCache.get().setSecurityLogin(); // a guard's session
        // No assertion here: the test passes as long as the late reply to the guard login throws
        // nothing.
        loginAndClose("guard01", "654321");
    }
}
