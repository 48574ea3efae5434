/*
 * Tests the guard's login screen and console against the stub backend. Login tests go through the
 * form. Console tests build a guard session directly in guardSession(), open SecurityMainActivity,
 * and wait for its door grid before opening the first door's dialog. That dialog's positive,
 * neutral and negative buttons unlock, reboot after a confirmation, and call the door.
 * forcedUpdate() reseeds the backend so the console is offered a forced update; cancelling it must
 * end the app, a failed download must offer it again, and a cached file with the expected digest
 * must be installed. Two tests close a screen before its reply and pass as long as nothing fails
 * while pending work completes.
 */
package com.brirolor.iot.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.MyActivity;
import com.brirolor.iot.security.presenter.SecurityLoginPresenter;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallVideoActivity;
import com.brirolor.smartentry.api.SecurityEntryApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.Backend;

/** The guard's screens: login and the console with its door grid. */
public class SecurityActivityTest extends BackendTest {

    /**
     * Fills the form with the given account and a fixed password and taps login. The reply is not
     * waited for, so callers wait on its effects.
     */
    private static SecurityLoginActivity login(String account) {
        SecurityLoginActivity a = Robolectric.buildActivity(SecurityLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.edt_login_pwd)).setText("654321");
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void aLoginAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        ActivityController<SecurityLoginActivity> c = Robolectric.buildActivity(SecurityLoginActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.edt_login_account)).setText("guard01");
        ((EditText) c.get().findViewById(R.id.edt_login_pwd)).setText("654321");
        c.get().findViewById(R.id.btn_login).performClick();
        // The screen is torn down before the login reply is handled. The test has no assertion and
        // passes as long as handling the late reply throws nothing.
        c.pause().stop().destroy();
        settle();
    }

    @Test
    public void auditedGuardLogsInToTheConsole() throws Exception {
        SecurityLoginActivity a = login("guard01");
        idleUntil(() -> SessionCache.get().getSecurity() != null);
        // A successful guard login also leaves CloudCall connected.
        assertTrue(CloudCall.isConnected());
        // The console start is only expected after the clock is advanced 2000 ms.
        later(2000);
        assertEquals(SecurityMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guardNotYetAuditedIsRefused() throws Exception {
        SecurityLoginActivity a = login("guard02");
        idleUntil(() -> a.getString(R.string.account_approval_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A refused guard leaves no token in the session.
        assertNull(SessionCache.get().getToken());
    }

    /**
     * Set by openConsole() and read by door(), firstDoor() and the tests, so it is null until a
     * console has been opened in the current test.
     */
    private SecurityMainActivity console;

    /** The console of the logged-in guard01, its first door's dialog open. */
    private AlertDialog firstDoor() throws Exception {
        openConsole();
        GridView grid = console.findViewById(R.id.grid_doors);
        // Waits until the grid holds exactly the two doors the stub returns for guard01, then
        // checks the community spinner before the dialog is opened.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("Garden Court", ((Spinner) console.findViewById(R.id.toolbar_spinner)).getSelectedItem());
        return door();
    }

    private static void guardSession() throws Exception {
        // Puts the session in the state a successful login leaves, without the login screen. The
        // API is initialised, the session is switched to guard mode, and the awaited login reply
        // is stored with the account and password.
        SecurityLoginPresenter.initSecurityApi(RuntimeEnvironment.getApplication());
        SessionCache.get().setSecurityLogin();
        SessionCache.get().loginSecuritySuccessful(await(SecurityEntryApi.Login("guard01", "654321")).getData(), "guard01", "654321");
    }

    private void openConsole() throws Exception {
        guardSession();
        console = Robolectric.buildActivity(SecurityMainActivity.class).setup().get();
    }

    @Test
    public void aVersionAnsweredAfterTheConsoleClosedIsDropped() throws Exception {
        guardSession();
        // create() then destroy() skips start and resume, closing the console while its version
        // request is still outstanding.
        Robolectric.buildActivity(SecurityMainActivity.class).create().destroy(); // closed before the reply
        settle();
    }

    private AlertDialog door() {
        ((GridView) console.findViewById(R.id.grid_doors)).performItemClick(null, 0, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int which) {
        // Each press is followed by later(0), so the click's posted work runs before the next
        // dialog or toast is read.
        dialog.getButton(which).performClick();
        later(0);
    }

    @Test
    public void doorRebootIsPublishedAndARefusalIsNotReportedAsRebooting() throws Exception {
        // Neutral asks to reboot and opens a confirmation. Its positive button sends the reboot,
        // which must be published for the door C1-GATE.
        press(firstDoor(), DialogInterface.BUTTON_NEUTRAL);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> console.getString(R.string.door_rebooting).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.lastPublished("C1-GATE") != null);

        Backend.reset(); // the server forgets the guard's token: the next publish is refused
        press(door(), DialogInterface.BUTTON_NEUTRAL);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // After the refused publish, the toast must ask to try again rather than report the door
        // as rebooting.
        idleUntil(() -> console.getString(R.string.try_again).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doorUnlocks() throws Exception {
        press(firstDoor(), DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> console.getString(R.string.unlock_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.lastPublished("C1-GATE") != null);
    }

    @Test
    public void doorCallOpensTheVideoCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // The call needs CloudCall connected and the four permissions above granted before the
        // negative button is pressed.
        CloudCall.connect("g1-talk-pwd");
        press(firstDoor(), DialogInterface.BUTTON_NEGATIVE);
        Intent call = shadowOf(console).getNextStartedActivity();
        assertEquals(CallVideoActivity.class.getName(), call.getComponent().getClassName());
        // The call goes to the door's call client, door-c1-gate for the first door C1-GATE.
        assertEquals("door-c1-gate", call.getStringExtra("call_client"));
    }

    /** The console of guard01, the server offering a newer version that must be installed. */
    private AlertDialog forcedUpdate() throws Exception {
        // Copies the seed into a temp file with three edits: the offered version code goes from 2
        // to 128, the update becomes forced, and the file digest becomes the MD5 that the cached
        // file in the last test matches.
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)
                .replace("\"VersionCode\": 2", "\"VersionCode\": 128").replace("\"IsForced\": false", "\"IsForced\": true")
                .replace("0123456789abcdef0123456789abcdef", "00ac4cea03d41e13cb01668e6eaaee1c") // the MD5 of "apk 111"
                .getBytes(StandardCharsets.UTF_8));
        // Backend.reset() picks up the seed path from this property. It is cleared in finally so
        // later resets use the default seed again.
        System.setProperty("backend.seed", seed.toString());
        try {
            Backend.reset();
        } finally {
            System.clearProperty("backend.seed");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The console is opened after the reseed, so its version check sees the forced update, and
        // the first dialog to appear is taken as the offer.
        openConsole();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void cancellingAForcedUpdateEndsTheApp() throws Exception {
        press(forcedUpdate(), DialogInterface.BUTTON_NEGATIVE);
        // Declining a forced update must both finish the console and kill the process.
        assertTrue(console.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aFailedDownloadOfAForcedUpdateOffersItAgain() throws Exception {
        AlertDialog offer = forcedUpdate();
        press(offer, DialogInterface.BUTTON_POSITIVE); // the server has no such file
        // Waits for an AlertDialog other than the offer, which is the one reporting the failed
        // download.
        idleUntil(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        later(0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(console.getString(R.string.download_fail), message.getText().toString());
        // A failed download keeps the app running, unlike cancelling.
        assertFalse(console.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anUpdateAlreadyDownloadedWhoseDigestStartsWithZerosIsInstalled() throws Exception {
        AlertDialog offer = forcedUpdate();
        // Writes the bytes whose MD5 the reseed set into the cache path the update uses, named as
        // the package name plus _update.apk. The seeded digest begins with two zeros, so the
        // comparison must keep leading zeros for this file to be accepted.
        Files.write(Paths.get(console.getCacheDir().getPath(), console.getPackageName() + "_update.apk"), "apk 111".getBytes(StandardCharsets.UTF_8));
        press(offer, DialogInterface.BUTTON_POSITIVE);
        // The wait ends on either outcome, so a rejected file fails on the assertion below instead
        // of waiting on for an install.
        idleUntil(() -> shadowOf(console).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof AlertDialog); // installs, or offers again
        // Installing is shown by an ACTION_VIEW intent being started.
        assertEquals(Intent.ACTION_VIEW, shadowOf(console).getNextStartedActivity().getAction());
    }

    @Test
    public void menuOpensThePersonalCentre() throws Exception {
        firstDoor();
        // The menu item is clicked through the shadow once firstDoor() has a working console.
        shadowOf(console).clickMenuItem(R.id.action_my);
        assertEquals(MyActivity.class.getName(), shadowOf(console).getNextStartedActivity().getComponent().getClassName());
    }
}
