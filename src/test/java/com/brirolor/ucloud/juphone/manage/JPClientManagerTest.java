/*
 * Checks the call client manager under Robolectric. Setup initialises it and logs in as account
 * 1001. One test then reads the client's state. The other places a video call, checks the screen
 * intent that the call starts, and hangs up to see the hang-up event on the EventBus.
 */
package com.brirolor.ucloud.juphone.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brirolor.ucloud.juphone.event.JPCallEvent;
import com.brirolor.ucloud.juphone.util.JPCallUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JPClientManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent while this test object is registered on the default EventBus.
     */
    private final List<JPCallEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(JPCallEvent event) {
        events.add(event);
    }

    @Before
    public void login() {
        JPClientManager.getInstance().initialize(app);
        JPClientManager.getInstance().client.login("1001", "pwd", "http:cn.router.justalkcloud.com:8080", null);
    }

    @Test
    public void loginReachesLoggedIn() {
        assertEquals(3, JPClientManager.getInstance().client.getState());
    }

    @Test
    public void callOpensTheCallScreenAndItsEndHangsItUp() {
        JPCallManager.getInstance().mCall.call("door-01", true, null);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brirolor.smartentry.activity.CallJuPhoneVideoActivity", screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra("is_call_out", false));
        assertEquals("door-01", screen.getStringExtra("call_client"));

        // Registering only around term keeps any events from the call set-up out of the list, so
        // exactly one event is expected.
        EventBus.getDefault().register(this);
        try {
            JPCallManager.getInstance().mCall.term(JPCallUtils.getActiveCall(), 7, null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(JPCallEvent.EventType.HANGUP, events.get(0).getEventType());
        // The reason 7 given to term must come back unchanged on the event.
        assertEquals(7, events.get(0).getmReason());
    }
}
