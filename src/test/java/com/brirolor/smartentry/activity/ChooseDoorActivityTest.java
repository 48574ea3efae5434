/*
 * Opens ChooseDoorActivity in unlock or call mode over the resident's doors and taps grid items
 * once the door list has loaded. Unlock mode publishes to the tapped door, C1-GATE for the default
 * community or E21 after switching to Lake View, and then finishes. Call mode starts
 * CallVideoActivity when the call service is connected, shows a connecting toast when it is not,
 * and starts CallJuPhoneVideoActivity for a door on the second platform. One test destroys screens
 * with requests still pending and checks that the unlock still arrives.
 */
package com.brirolor.smartentry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.ucloud.juphone.manage.JPClientManager;
import com.welrato.UCSManager;
import com.yzx.api.UCSService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ChooseDoorActivityTest extends DoorScreenTest {

    private ChooseDoorActivity open(boolean unlock) {
        // is_unlock decides whether a tap unlocks or calls the door.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseDoorActivity.class).putExtra("is_unlock", unlock);
        return Robolectric.buildActivity(ChooseDoorActivity.class, intent).setup().get();
    }

    private static void tap(ChooseDoorActivity screen, int position) throws Exception {
        GridView grid = screen.findViewById(R.id.grid_choose_door);
        // The door list loads asynchronously, so the tap first waits until the adapter holds the
        // wanted position.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(grid, position, position);
    }

    @Test
    public void tappingAU9DoorPublishesItsUnlockCommand() throws Exception {
        residentWithDoors();
        ChooseDoorActivity screen = open(true);
        tap(screen, 0);
        // The screen finishes after a successful unlock, so waiting for that means the publish has
        // been made and the toast shown.
        idleUntil(screen::isFinishing);
        assertNotNull(Backend.lastPublished("C1-GATE"));
        assertEquals(screen.getString(R.string.unlock_successful), ShadowToast.getTextOfLatestToast());
    }

    private static void lakeView() throws Exception {
        residentWithDoors();
        // Makes R3 the current room, which moves the session to its community.
        for (PriRoomView room : await(PrivateApi.getRoomList(SessionCache.get().getToken())).getData()) {
            if (room.getID().equals("R3")) SessionCache.get().updateHouse(null, room); // Lake View, a 2k community
        }
    }

    @Test
    public void tappingA2k3kDoorUnlocksItOnPort4004() throws Exception {
        lakeView();
        ChooseDoorActivity screen = open(true);
        tap(screen, 0);
        idleUntil(screen::isFinishing);
        // The door in this community receives the plain payload unlock under its number E21.
        assertEquals("unlock", Backend.lastPublished("E21"));
    }

    @Test
    public void leavingA2k3kScreenBeforeItsRepliesArrive() throws Exception {
        lakeView();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseDoorActivity.class);
        // The screen is created and destroyed while the door list request is still running, and
        // settle lets its reply arrive after the screen is gone.
        Robolectric.buildActivity(ChooseDoorActivity.class, intent).create().destroy(); // door list in flight
        settle();

        ActivityController<ChooseDoorActivity> screen = Robolectric.buildActivity(ChooseDoorActivity.class, intent).setup();
        tap(screen.get(), 0);
        // The second screen is destroyed right after the tap, yet the unlock must still reach E21
        // once settle has run.
        screen.destroy(); // unlock in flight
        settle();
        assertEquals("unlock", Backend.lastPublished("E21"));
    }

    @Test
    public void tappingADoorCallsItWhenTheCallServiceIsConnected() throws Exception {
        residentWithDoors();
        // With the call service down, a tap shows only the connecting toast.
        UCSManager.disconnect();
        ChooseDoorActivity screen = open(false);
        tap(screen, 0);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.cloudcall_isConnecting), ShadowToast.getTextOfLatestToast());

        // After connecting, the same tap opens an outgoing video call to the door's talk name.
        UCSService.connect("h1-talk-pwd");
        tap(screen, 0);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallVideoActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("is_call_out", false));
        assertEquals("door-c1-gate", call.getStringExtra("call_client"));
    }

    @Test
    public void aSecondPlatformDoorIsCalledThroughJuPhone() throws Exception {
        residentWithDoors();
        JPClientManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        // Signing the second platform's client in lets the door at position 1, door-c1-b1, be
        // called through it.
        JPClientManager.getInstance().client.login("h1-talk", "pwd", "http:cn.router.justalkcloud.com:8080", null);
        ChooseDoorActivity screen = open(false);
        tap(screen, 1);
        // The call screen is looked up in the application's record of started activities, and the
        // chooser finishes behind it.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallJuPhoneVideoActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("door-c1-b1", call.getStringExtra("call_client"));
        assertTrue(screen.isFinishing());
    }
}
