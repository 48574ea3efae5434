package com.brirolor.mobileapi.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirolor.http.BackendTest;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.google.gson.Gson;
import com.welrato.UCSManager;
import com.yzx.api.UCSService;

import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import backend.Backend;

public class TcDoorProcessTest extends BackendTest {

    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    private final TcProcessCallback callback = new TcProcessCallback() {
        @Override
        public void onError(int state, String status) {
        }

        @Override
        public void onSuccessful() {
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

    private String next() throws InterruptedException {
        idleUntil(() -> !results.isEmpty());
        return results.poll();
    }

    @Test
    public void refusedPublishFallsBackToPassThrough() throws Exception {
        loginResident();
        Equipment_Mobile gate = new Gson().fromJson("{\"EQ_Num\":\"C1-GATE\",\"EQ_TalkName\":\"door-c1-gate\"}", Equipment_Mobile.class);
        TcDoorProcess door = new TcDoorProcess(callback);

        UCSService.connect("h1-talk-pwd");
        door.unlock("expired-token", gate); // Publish answers State false: the token is not valid
        assertEquals("unlocked", next());
        assertNull(Backend.lastPublished("C1-GATE"));

        UCSManager.disconnect();
        door.unlock("expired-token", gate);
        assertEquals("fail " + TcProcessCallback.CODE_UNLOCK_TCP_DISCONNECT + " Token is invalid", next());
    }
}
