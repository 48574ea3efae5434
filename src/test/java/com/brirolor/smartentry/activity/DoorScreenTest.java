package com.brirolor.smartentry.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brirolor.call.CloudCallService;
import com.brirolor.global.TcService;

import com.brirolor.http.BackendTest;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.api.SmartEntryApi;

import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** Door screens run for the seed resident, whose session holds room R1 and its community's doors. */
public abstract class DoorScreenTest extends BackendTest {

    /** Logs in, then caches communities and doors as MainPresenter does, and grants the call permissions. */
    protected static void residentWithDoors() throws Exception {
        loginResident();
        String token = SessionCache.get().getToken();
        SmartEntryApi.init("http://entry.cloudservice.example");
        SessionCache.get().setCommunities(await(PrivateApi.getUserCommunities(token)).getData());
        SessionCache.get().setU9Doors(await(SmartEntryApi.getEquipmentList(token)).getData());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.DISABLE_KEYGUARD);
    }

    private ServiceController<TcService> tc;
    private ServiceController<CloudCallService> sdk;

    /** Starts the call SDK service as TcService does (and TcService itself when it is to hear incoming calls). */
    protected void startCallServices(boolean withTcService) {
        Application app = RuntimeEnvironment.getApplication();
        if (withTcService) tc = Robolectric.buildService(TcService.class).create();
        sdk = Robolectric.buildService(CloudCallService.class, withTcService ? shadowOf(app).getNextStartedService() : null).create();
    }

    /** A door station calls the resident: the SDK delivers it and TcService starts the screen for its type. */
    protected Intent ring(String door, CallType type) {
        startCallServices(true);
        UCSCall.receiveCall(door, type, "");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(android.app.Activity screen, int id) {
        View v = screen.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed work (e.g. closing 1.5 s after a hang-up) run. */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @After
    public void stopCallServices() {
        if (tc != null) tc.destroy();
        if (sdk != null) sdk.destroy();
    }
}
