/*
 * Walks the My tab of MainActivity as a logged-in resident in one test: the profile name must
 * show, each of four rows must start its screen, the run-in-background switch must start
 * WhiteService, and confirming logout must reach LoginActivity with the logout flag. Because the
 * checks run in sequence, an early failure stops the later ones.
 */
package com.brirolor.iot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brirolor.global.WhiteService;
import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.AboutActivity;
import com.brirolor.iot.activity.LoginActivity;
import com.brirolor.iot.activity.MainActivity;
import com.brirolor.iot.activity.PasswordActivity;
import com.brirolor.iot.activity.SwitchRoomActivity;
import com.brirolor.iot.activity.UpdateUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyFragmentTest extends BackendTest {

    @Test
    public void myTabShowsTheProfileAndItsRowsAndLogsOut() throws Exception {
        loginResident();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.app_tab_user_button).performClick();
        // The tab switch gets a settle step before its views are looked up.
        later(0);
        View my = a.getWindow().getDecorView();
        assertNotNull(withText(my, "Ming"));
        int[] rows = {R.id.fragment_my_switch_room_button, R.id.fragment_my_user_info_button, R.id.fragment_my_account_security_button, R.id.fragment_my_update_version_button};
        Class<?>[] screens = {SwitchRoomActivity.class, UpdateUserInfoActivity.class, PasswordActivity.class, AboutActivity.class};
        // rows and screens are parallel arrays: row i must start screens[i]. Each
        // getNextStartedActivity call takes that tap's intent off the queue, so every check sees
        // only the latest start.
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        my.findViewById(R.id.switch_my_run_background).performClick();
        // The switch starts a service on the application rather than an activity, so it is read
        // from the application's shadow.
        assertEquals(WhiteService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        my.findViewById(R.id.btn_my_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(0);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The extra must be true; its false default means a missing extra fails the check.
        assertTrue(login.getBooleanExtra("is_logout", false));
    }
}
