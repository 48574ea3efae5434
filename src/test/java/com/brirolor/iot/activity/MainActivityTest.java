/*
 * Checks the main screen after a resident login: tab switching, the unlock button, pressing back
 * twice to exit, and the start-up work that binds push, loads community and door data, uploads ad
 * logs, and connects the entry service. main() grants two runtime permissions and then builds the
 * activity, and shown() reports which fragment is visible. Tests that depend on server replies
 * poll SessionCache fields with idleUntil, because those replies arrive independently of each
 * other.
 */
package com.brirolor.iot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.fragment.HomeFragmentV2;
import com.brirolor.iot.fragment.MyFragment;
import com.brirolor.iot.fragment.ShopFragment;
import com.brirolor.iot.fragment.SuggestFragment;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.velravan.views.AppTabBarRadioButton;
import com.velravan.views.material.ProgressDialog;
import com.yzx.api.UCSService;
import com.yzx.listenerInterface.ConnectionListener;
import com.welrato.data.UcsReason;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

public class MainActivityTest extends BackendTest {

    private static MainActivity main() {
        // Grants the permissions before setup, so the activity already holds them when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Class<?> shown(MainActivity a) {
        // Advances the clock by zero, so tasks already due, such as a fragment change posted by a
        // tab click, run before visibility is read.
        later(0);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment, or null when no fragment is visible.
            if (f.isVisible()) return f.getClass();
        }
        return null;
    }

    @Test
    public void fourTabsSwitchTheirPages() throws Exception {
        loginResident();
        MainActivity a = main();
        // The home page is the one shown first.
        assertEquals(HomeFragmentV2.class, shown(a));
        a.findViewById(R.id.app_tab_shop_button).performClick();
        assertEquals(ShopFragment.class, shown(a));
        a.findViewById(R.id.app_tab_complaints_suggestion_button).performClick();
        assertEquals(SuggestFragment.class, shown(a));
        a.findViewById(R.id.app_tab_user_button).performClick();
        assertEquals(MyFragment.class, shown(a));
    }

    @Test
    public void unlockButtonOpensTheDoorGrid() throws Exception {
        loginResident();
        MainActivity a = main();
        // Unlock does not switch a page; it starts ChooseDoorActivity with is_unlock set to true.
        a.findViewById(R.id.app_tab_unlock_button).performClick();
        Intent grid = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseDoorActivity.class.getName(), grid.getComponent().getClassName());
        assertTrue(grid.getBooleanExtra("is_unlock", false));
    }

    @Test
    public void backTwiceExits() throws Exception {
        loginResident();
        MainActivity a = main();
        // The first back press only shows the exit hint and keeps the activity open; the second
        // press, made without moving the clock, finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        later(0);
        assertEquals(a.getString(R.string.exit_dialog_message), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutARoomStartOpensBindRoom() throws Exception {
        loginResident();
        // Clearing the house leaves the session without a room, so start-up must send the user to
        // BindRoomActivity.
        SessionCache.get().updateHouse(null, null);
        MainActivity a = main();
        assertEquals(BindRoomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withARoomStartBindsPushAndLoadsTheCommunity() throws Exception {
        // Initialises JPush before start-up, so there is a registration id to compare with the one
        // the backend stores for the resident.
        JPushInterface.init(RuntimeEnvironment.getApplication());
        loginResident();
        main();
        // Waits for all four start-up results together, because each arrives on its own reply.
        idleUntil(() -> SessionCache.get().getU9Doors() != null && SessionCache.get().getOpenDoorType() != null && UCSService.isConnected()
                && JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).equals(Backend.pushId(RESIDENT)));
        assertEquals("http://entry.cloudservice.example", SessionCache.get().getSmartEntryUrl());
        assertEquals("Garden Court", SessionCache.get().getCurCommunity().getName());
        // Two doors and QR-code opening come from the seeded community data.
        assertEquals(2, SessionCache.get().getU9Doors().size());
        assertTrue(SessionCache.get().getOpenDoorType().isQRcode());
        assertEquals("h1-talk", SessionCache.get().getCloudTalk_id());
    }

    @Test
    public void aBatchUploadDeletesOnlyTheLogsItSent() throws Exception {
        // Stores 51 logs, one more than the batch of 50 the start-up upload sends, so exactly one
        // unsent log must remain afterwards.
        storeFiftyOneAdLogs();
        loginResident();
        main(); // sends the first 50
        onlyTheUnsentAdLogIsLeft();
    }

    @Test
    public void aSubSystemListWithoutAnEntryHostEndsTheLoading() throws Exception {
        // Turning SubSystem 1 into 2 drops the entry host from the list and leaves only the
        // parking host.
        seedWith("\"SubSystem\": 1", "\"SubSystem\": 2"); // only the parking host is listed
        loginResident();
        main();
        idleUntil(() -> SessionCache.get().getCloudParkingUrl() != null);
        later(0);
        // Once the parking URL is stored, no progress dialog may still be showing, even though no
        // entry host arrived.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void aCachedEntryHostStartsTheEntryOnce() throws Exception {
        loginResident();
        // The entry URL is cached before start-up while no parking host is cached, and the entry
        // connection must succeed exactly once, not again when the host list arrives.
        SessionCache.get().setSmartEntryUrl("http://entry.cloudservice.example"); // no parking host cached
        AtomicInteger connects = new AtomicInteger();
        ConnectionListener counter = new ConnectionListener() {
            public void onConnectionSuccessful() {
                connects.incrementAndGet();
            }

            public void onConnecting(String state) {
            }

            public void onConnectionFailed(UcsReason reason) {
            }
        };
        // Counts successful connections; the finally block removes the listener so it does not
        // count during later tests.
        UCSService.addConnectionListener(counter);
        try {
            main();
            idleUntil(() -> SessionCache.get().getCloudParkingUrl() != null && connects.get() > 0);
            // Lets any second connection attempt run before the count is checked.
            settle();
        } finally {
            UCSService.removeConnectionListener(counter);
        }
        assertEquals(1, connects.get());
    }

    @Test
    public void aTabButtonMadeInCodeHasNoTopIcon() {
        // Index 1 of getCompoundDrawables is the top drawable, which a button built in code must
        // not have.
        assertNull(new AppTabBarRadioButton(RuntimeEnvironment.getApplication()).getCompoundDrawables()[1]);
    }
}
