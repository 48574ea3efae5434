/*
 * Tests the personal screen of a logged-in resident: profile text read from the session, a switch
 * that starts and stops WhiteService, rows that open other screens, logout confirmation, menu
 * clicks reaching a fragment, toolbar immersion, and a DefDialog without a title. my() logs the
 * resident in before building the activity, so the screen reads a filled session, and opened()
 * clicks a row and returns the class name of the activity it started.
 */
package com.brirolor.iot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brirolor.global.WhiteService;
import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.mobileapi.utils.SessionCache;
import com.velravan.views.DefDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

public class MyActivityTest extends BackendTest {

    private MyActivity my() throws Exception {
        loginResident();
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    private static String opened(MyActivity a, int row) {
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileFromTheSessionAndTheKeepRunningSwitch() throws Exception {
        MyActivity a = my();
        assertEquals("Ming", ((TextView) a.findViewById(R.id.txt_my_nickname)).getText().toString());
        // The address shows the community name directly followed by the room name, with no
        // separator between them.
        assertEquals("Garden CourtBuilding 1 Unit 1 101", ((TextView) a.findViewById(R.id.txt_my_address)).getText().toString());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each click toggles the setting: the first click starts WhiteService and sets the flag,
        // and the second stops it and clears the flag.
        a.findViewById(R.id.switch_my_run_background).performClick();
        assertEquals(WhiteService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertTrue(SessionCache.get().isKeepBackgroundRun());
        a.findViewById(R.id.switch_my_run_background).performClick();
        assertEquals(WhiteService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertFalse(SessionCache.get().isKeepBackgroundRun());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        MyActivity a = my();
        assertEquals(SwitchRoomActivity.class.getName(), opened(a, R.id.lly_my_switch_room));
        assertEquals(UpdateUserInfoActivity.class.getName(), opened(a, R.id.lly_my_update_info));
        assertEquals(PasswordActivity.class.getName(), opened(a, R.id.lly_my_change_pwd));
        assertEquals(AboutActivity.class.getName(), opened(a, R.id.lly_my_about));
        SessionCache.get().updateHouse(null, null);
        // With the house cleared, the same about row opens BindRoomActivity instead of
        // AboutActivity.
        assertEquals(BindRoomActivity.class.getName(), opened(a, R.id.lly_my_about));
    }

    @Test
    public void logoutAsksThenOpensLoginToLogOut() throws Exception {
        MyActivity a = my();
        a.findViewById(R.id.btn_my_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(0);
        // Confirming only starts LoginActivity with is_logout set to true; that screen performs
        // the logout, as LoginActivityTest checks.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_logout", false));
    }

    /**
     * A fragment with an options menu that records the id of the last menu item it handled; picked
     * stays 0 until an item is clicked.
     */
    public static class MenuFragment extends Fragment {
        int picked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            picked = item.getItemId();
            // Returning true marks the item as handled, which is what clickMenuItem reports.
            return true;
        }
    }

    @Test
    public void aFragmentsMenuItemReachesTheFragment() throws Exception {
        MyActivity a = my();
        MenuFragment f = new MenuFragment();
        // commitNow attaches the fragment synchronously, so it is in place before the menu click.
        a.getSupportFragmentManager().beginTransaction().add(f, "menu").commitNow();
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_all));
        assertEquals(R.id.action_all, f.picked);
    }

    @Test
    public void immersionKeepsAWrapContentToolbarHeight() throws Exception {
        MyActivity a = my();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Sets the height to wrap content, so the test checks that immersion keeps that height and
        // grows the top padding instead.
        toolbar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int top = toolbar.getPaddingTop();
        a.setImmsersionToolbar(true);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, toolbar.getLayoutParams().height);
        assertTrue(toolbar.getPaddingTop() > top);
    }

    @Test
    public void aDialogWithoutATitleShowsItsMessage() throws Exception {
        // The title is null, so the message must still appear in the standard message view.
        AlertDialog d = DefDialog.init(my(), null, R.string.whether_to_confirm_the_logout, null).show();
        assertEquals(d.getContext().getString(R.string.whether_to_confirm_the_logout),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }
}
