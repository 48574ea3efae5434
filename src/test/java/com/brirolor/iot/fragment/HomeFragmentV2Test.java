package com.brirolor.iot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.brirolor.http.BackendTest;
import com.brirolor.iot.activity.MainActivity;
import com.brirolor.iot.activity.QRCodeUnlockActivity;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallRecordActivity;
import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.brirolor.smartentry.activity.MsgCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentV2Test extends BackendTest {

    private MainActivity main;

    private View home() throws Exception {
        loginResident();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.DISABLE_KEYGUARD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> SessionCache.get().getU9Doors() != null && SessionCache.get().getOpenDoorType() != null);
        return main.getWindow().getDecorView();
    }

    private String opened() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void titleIsTheCommunityAndTheGridOpensItsScreens() throws Exception {
        View home = home();
        assertNotNull(withText(home, "Garden Court"));
        tap(home, "Call door");
        assertEquals(ChooseDoorActivity.class.getName(), opened());
        tap(home, "Call records");
        assertEquals(CallRecordActivity.class.getName(), opened());
        tap(home, "Messages");
        assertEquals(MsgCenterActivity.class.getName(), opened());
    }

    @Test
    public void otherUnlockOffersTheRoomsOpenDoorModes() throws Exception {
        tap(home(), "Other unlock");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "Open with dynamic password"));
        tap(dialog, "Open with QR code");
        assertEquals(QRCodeUnlockActivity.class.getName(), opened());
    }
}
