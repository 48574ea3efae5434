/*
 * Drives the door-unlock, auto-login and module-init processes with a callback that turns every
 * outcome into one string on a bounded queue; next lets the looper run until one appears. The
 * unlock tests log the resident in and use a gate parsed from JSON, then switch the call service
 * connection on or off to steer how TcDoorProcess ends. With the service connected, a refused
 * publish falls back to pass-through and succeeds; with it disconnected, the failure carries a
 * code and the publish reply's message.
 */
package com.brirolor.mobileapi.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;

import com.brirolor.http.BackendTest;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.google.gson.Gson;
import com.welrato.UCSManager;
import com.yzx.api.UCSService;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import backend.Backend;

public class TcDoorProcessTest extends BackendTest {

    /**
     * Four is the most results a test may leave unread, since ArrayBlockingQueue.add throws
     * IllegalStateException once the queue is full.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    /**
     * Each callback adds one line; errors and unlock failures append the state code and the
     * message after spaces, so an empty message leaves a trailing space.
     */
    private final TcProcessCallback callback = new TcProcessCallback() {
        @Override
        public void onError(int state, String status) {
            results.add("error " + state + " " + status);
        }

        @Override
        public void onSuccessful() {
            results.add("ok");
        }

        @Override
        public void onUnlockSuccessful() {
            results.add("unlocked");
        }

        @Override
        public void onUnlockFail(int state, String msg) {
            results.add("fail " + state + " " + msg);
        }
    };

    /**
     * Waits until a callback has fired, then takes the oldest result, so several results are read
     * in the order they arrived.
     */
    private String next() throws InterruptedException {
        idleUntil(() -> !results.isEmpty());
        return results.poll();
    }

    /**
     * Only the device number and talk name are set; C1-GATE is also the key Backend.lastPublished
     * uses.
     */
    private final Equipment_Mobile gate = new Gson().fromJson("{\"EQ_Num\":\"C1-GATE\",\"EQ_TalkName\":\"door-c1-gate\"}", Equipment_Mobile.class);

    @Test
    public void refusedPublishFallsBackToPassThrough() throws Exception {
        loginResident();
        TcDoorProcess door = new TcDoorProcess(callback);

        // Connecting the call service first gives the refused publish a pass-through path to fall
        // back on.
        UCSService.connect("h1-talk-pwd");
        door.unlock("expired-token", gate); // Publish answers State false: the token is not valid
        assertEquals("unlocked", next());
        // Nothing was published, so the success came through the pass-through path alone.
        assertNull(Backend.lastPublished("C1-GATE"));

        UCSManager.disconnect();
        door.unlock("expired-token", gate);
        // With the call service down there is no fallback, and the failure reports the disconnect
        // code with the publish reply's text.
        assertEquals("fail " + TcProcessCallback.CODE_UNLOCK_TCP_DISCONNECT + " Token is invalid", next());
    }

    @Test
    public void passThroughErrorAfterATimedOutAttemptIsReported() throws Exception {
        loginResident();
        TcDoorProcess door = new TcDoorProcess(callback);
        // Reaches the private handler by reflection to inject the message an unanswered earlier
        // send would leave behind.
        Field handler = TcDoorProcess.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // an earlier pass-through send that was never answered: its 2 s timeout fires
        ((Handler) handler.get(door)).obtainMessage(10, "Token is invalid").sendToTarget();
        assertEquals("fail " + TcProcessCallback.CODE_UNLOCK_SEND_TIMEOUT + " Token is invalid", next());

        // After that timeout has been reported, a later unlock on a disconnected service is still
        // reported with its own code.
        UCSManager.disconnect();
        door.unlock("expired-token", gate);
        assertEquals("fail " + TcProcessCallback.CODE_UNLOCK_TCP_DISCONNECT + " Token is invalid", next());
    }

    @Test
    public void autoLoginOfAnAccountWithoutPrivateCloudEnds() throws Exception {
        String mobile = "13700000009";
        await(PublicApi.getVerificationCode(mobile, PublicApi.VERIFICATION_CODE_REGISTRY));
        await(PublicApi.toRegistry(mobile, "pw1", Backend.lastCode(mobile)));
        // Stores the public login, whose private host is empty, as the session that autoLogin
        // starts from.
        SessionCache.get().loginPubSuccessful(await(PublicApi.toLogin(mobile, "pw1")).getData(), mobile, "pw1");
        new TcLoginProcess(callback).autoLogin(callback, PrivateApi.DEVICE_ANDROID_PHONE);
        // The status is empty, hence the trailing space in the expected text.
        assertEquals("error " + TcProcessCallback.CODE_PRI_URL_NULL + " ", next());
    }

    @Test
    public void moduleInitStartsSmartEntryWithTheFetchedUrl() throws Exception {
        loginResident();
        // init reports ok, and the smart entry url it stores matches the subsystem host that
        // PrivateApiTest reads from getSubSystemList.
        new TcModuleInitProcess(callback).init();
        assertEquals("ok", next());
        assertEquals("http://entry.cloudservice.example", SessionCache.get().getSmartEntryUrl());
    }
}
