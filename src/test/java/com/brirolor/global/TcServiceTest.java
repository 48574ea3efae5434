/*
 * Runs TcService and the SDK service it starts under Robolectric, and checks how call events reach
 * the app. The tests cover connecting with a stored account, a refused login leading to the login
 * screen with a logout flag, incoming calls opening the audio or video screen, and a listener
 * removing itself during a hang-up. Before each test, TcService is started and created from the
 * intent recorded for it, and both services are destroyed afterwards. The SDK service exists only
 * in tests that call startSdk.
 */
package com.brirolor.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brirolor.call.Account;
import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.velravan.utils.AppUtil;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class TcServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private ServiceController<TcService> tc;
    private ServiceController<CloudCallService> sdk;

    @Before
    public void start() {
        // Set true before the start, so the connect test can see a successful connection turn it
        // false.
        TcService.isLogout = true;
        // The start goes through AppUtil and is recorded by the shadow application; the next line
        // takes this recorded intent to build the service.
        AppUtil.startService(app, new Intent(app, TcService.class));
        // Consuming TcService's own start here leaves the next recorded start to be the SDK
        // service that TcService launched when created, as the first test checks.
        tc = Robolectric.buildService(TcService.class, shadowApp.getNextStartedService()).create();
    }

    private void startSdk() {
        // Creates the SDK service from the start recorded by TcService, so it exists before any
        // call event below is sent.
        sdk = Robolectric.buildService(CloudCallService.class, shadowApp.getNextStartedService()).create();
    }

    @After
    public void stop() {
        tc.destroy();
        // sdk stays null in tests that never call startSdk.
        if (sdk != null) sdk.destroy();
    }

    /**
     * Fixed account 1001; the password given here is passed to the SDK configuration as the token.
     */
    private static Account account(String password) {
        Account account = new Account();
        account.setAccount("1001");
        account.setPassWord(password);
        return account;
    }

    @Test
    public void startingTcServiceStartsTheCallSdkService() {
        Intent started = shadowApp.getNextStartedService();
        assertEquals(CloudCallService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void connectingWithTheStoredAccountIsRecorded() {
        startSdk();
        // initConfig comes before connect so that connect uses this account.
        CloudCallService.initConfig(account("token-1001"));
        CloudCall.connect();
        assertTrue(CloudCall.isConnected());
        // A successful connection clears the logout flag that start set.
        assertFalse(TcService.isLogout);
    }

    @Test
    public void loginElsewhereFailureOpensLoginWithLogout() {
        startSdk();
        // With an empty token, connect fails, and the service answers by starting the login
        // activity by action with the logout extra set.
        CloudCallService.initConfig(account(""));
        CloudCall.connect(); // the stand-in refuses an empty token with 300006
        Intent login = shadowApp.getNextStartedActivity();
        assertEquals("com.brirolor.iot.activity.LoginActivity", login.getAction());
        assertTrue(login.getBooleanExtra(KeyName.IS_LOGOUT, false));
    }

    @Test
    public void incomingCallOpensTheScreenForItsType() {
        startSdk();
        // A video call must open the video screen as an incoming call, with the caller id in the
        // extras; the default of true for the call-out extra makes a missing extra fail the check.
        UCSCall.receiveCall("door-01", CallType.VIDEO, "");
        Intent video = shadowApp.getNextStartedActivity();
        assertEquals("com.brirolor.iot.activity.CallVideoActivity", video.getAction());
        assertFalse(video.getBooleanExtra(TcService.KEY_IS_CALL_OUT, true));
        assertEquals("door-01", video.getStringExtra(TcService.KEY_CALL_CLIENT));

        // Hangs up first, so the second call arrives with no call active.
        UCSCall.hangUp("");
        UCSCall.receiveCall("door-02", CallType.AUDIO, "");
        assertEquals("com.brirolor.iot.activity.CallAudioActivity", shadowApp.getNextStartedActivity().getAction());
    }

    @Test
    public void aListenerMayRemoveItselfWhenTheCallHangsUp() {
        startSdk();
        // A one-element array lets the lambda change the count.
        final int[] hangUps = {0};
        // The dynamic proxy implements every listener method; only onHangUp acts, counting and
        // removing the listener while the hang-up is still being dispatched.
        CloudCallService.addCloudCallListener((CloudCallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CloudCallListener.class}, (proxy, method, args) -> {
                    if ("onHangUp".equals(method.getName())) {
                        hangUps[0]++;
                        CloudCallService.removeCloudCallListener((CloudCallListener) proxy);
                    }
                    // Identity equals and a fixed hashCode let the listener collection find this
                    // proxy to remove it; every other method returns null.
                    return "equals".equals(method.getName()) ? proxy == args[0] : "hashCode".equals(method.getName()) ? 1 : null;
                }));
        UCSCall.receiveCall("door-01", CallType.AUDIO, "");
        UCSCall.hangUp(""); // threw ConcurrentModificationException on the SDK's thread
        UCSCall.receiveCall("door-02", CallType.AUDIO, "");
        UCSCall.hangUp("");
        // A count of 1 means the first hang-up reached the listener and removed it, the second
        // reached nothing, and removing it mid-dispatch did not break the dispatch.
        assertEquals(1, hangUps[0]);
    }
}
