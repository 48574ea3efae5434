/*
 * Tests the room screens: BindRoomActivity with its ChooseRoomActivity picker, SwitchRoomActivity,
 * nickname editing, and the picker on a level that has no children. Outcomes are checked on
 * screen, in SessionCache, and in the resident's record in the backend's houses table. choose()
 * connects the screens: it captures the picker intent BindRoomActivity starts, runs the picker
 * through the named items, and feeds its result back.
 */
package com.brirolor.iot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.utils.SessionCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoomScreensTest extends BackendTest {

    /**
     * Reads the resident's default room id from the backend record, so a test can see what the
     * server stored.
     */
    private static String defaultRoom() {
        return Backend.record("houses", RESIDENT).get("DefaultRoomId").getAsString();
    }

    /**
     * Returns the first row whose string form contains the name, or -1 when there is no adapter or
     * no match.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(name)) return i;
        }
        return -1;
    }

    /** Taps a row of BindRoom, walks the started ChooseRoom through the named items, hands its result back. */
    private static void choose(BindRoomActivity bind, int row, String... names) throws Exception {
        bind.findViewById(row).performClick();
        Intent start = shadowOf(bind).getNextStartedActivity();
        // Builds the picker from the captured intent, so it gets whatever extras BindRoomActivity
        // put in.
        ChooseRoomActivity c = Robolectric.buildActivity(ChooseRoomActivity.class, start).setup().get();
        ListView list = c.findViewById(R.id.list_choose_room);
        for (String name : names) {
            // Each level loads on its own reply, so the test waits for the name before tapping it;
            // after the last name the picker must finish by itself.
            idleUntil(() -> indexOf(list, name) >= 0);
            list.performItemClick(null, indexOf(list, name), 0);
        }
        idleUntil(c::isFinishing);
        // Hands the picker's result code and data back to BindRoomActivity together with the
        // original request intent.
        shadowOf(bind).receiveResult(start, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void bindRoomWalksAreaCommunityAndRoomThenBindsOnThePrivateHost() throws Exception {
        // Stores only a public-host login in the session, and BindRoomActivity starts from there.
        SessionCache.get().loginPubSuccessful(await(PublicApi.toLogin(RESIDENT, RESIDENT_PWD)).getData(), RESIDENT, RESIDENT_PWD);
        BindRoomActivity bind = Robolectric.buildActivity(BindRoomActivity.class).setup().get();
        choose(bind, R.id.lly_bind_room_area, "East Province", "Harbour City");
        // Area names are joined with no separator, while room parts are joined with spaces.
        assertEquals("East ProvinceHarbour City", ((TextView) bind.findViewById(R.id.txt_bind_room_area)).getText().toString());
        choose(bind, R.id.lly_bind_room_community, "Garden Court");
        choose(bind, R.id.lly_bind_room_room, "Building 1", "Unit 1", "102");
        assertEquals("Building 1 Unit 1 102", ((TextView) bind.findViewById(R.id.txt_bind_room_room)).getText().toString());
        bind.findViewById(R.id.btn_bind_room_submit).performClick();
        idleUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Binding room 102 makes R2 the default room on the server and in the session, and moves
        // the session to the private host.
        assertEquals("R2", defaultRoom());
        assertEquals("R2", SessionCache.get().getCurRoom().getID());
        assertEquals(PRIVATE_URL, SessionCache.get().getPriUrl());
    }

    @Test
    public void bindRoomAsksForEachChoiceFirst() {
        BindRoomActivity bind = Robolectric.buildActivity(BindRoomActivity.class).setup().get();
        // The two arrays pair up by index: each control tapped out of order must show the matching
        // select-first message, and no activity may start.
        int[] rows = {R.id.lly_bind_room_community, R.id.lly_bind_room_room, R.id.btn_bind_room_submit};
        int[] msgs = {R.string.please_select_your_area_first, R.string.please_select_your_community_first, R.string.please_select_your_room_first};
        for (int i = 0; i < rows.length; i++) {
            bind.findViewById(rows[i]).performClick();
            // Runs the main looper so the toast for this tap is shown before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(bind.getString(msgs[i]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void switchRoomMakesTheChosenRoomTheDefault() throws Exception {
        loginResident();
        SwitchRoomActivity a = Robolectric.buildActivity(SwitchRoomActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_switch_room);
        // Waits for the resident's three rooms; position 2 is the third room, R3.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 0);
        idleUntil(() -> "R3".equals(defaultRoom()));
        idleUntil(() -> "R3".equals(SessionCache.get().getCurRoom().getID()));
        // getView builds row 2 again, so its radio button reflects the new default room.
        assertTrue(((RadioButton) list.getAdapter().getView(2, null, list).findViewById(R.id.radio_room_item)).isChecked());
    }

    @Test
    public void nicknameIsChangedOnTheServer() throws Exception {
        loginResident();
        UpdateUserInfoActivity a = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        EditText nick = a.findViewById(R.id.edt_info_nickname);
        assertEquals("Ming", nick.getText().toString());
        nick.setText("Mingo");
        a.findViewById(R.id.btn_info_submit).performClick();
        // The nickname change must reach the server's record first; the "Updated" toast is awaited
        // separately.
        idleUntil(() -> "Mingo".equals(Backend.record("houses", RESIDENT).get("NickName").getAsString()));
        idleUntil(() -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        // A new screen must read "Mingo", so the change is also kept in the session.
        a = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        assertEquals("Mingo", ((EditText) a.findViewById(R.id.edt_info_nickname)).getText().toString());
    }

    /** Taps through ChooseRoom to the last name, whose next level is empty: the rows stay, and tapping it again asks again. */
    private static void tapTwiceIntoAnEmptyLevel(int type, String id, String... names) throws Exception {
        // The type and id extras set where the picker starts; the tests below use type 1 without
        // an id for areas, and type 3 with a community id for building parts.
        ChooseRoomActivity c = Robolectric.buildActivity(ChooseRoomActivity.class, new Intent().putExtra("type", type).putExtra("id", id)).setup().get();
        ListView list = c.findViewById(R.id.list_choose_room);
        String none = c.getString(R.string.there_is_no_next_level_of_data);
        for (String name : names) {
            idleUntil(() -> indexOf(list, name) >= 0);
            list.performItemClick(null, indexOf(list, name), 0);
        }
        idleUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // Clears toasts, so the next wait can only pass on a toast from the second tap.
        ShadowToast.reset();
        // The rows stayed in place after the first tap, so the same name is still at its index.
        list.performItemClick(null, indexOf(list, names[names.length - 1]), 0);
        idleUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAreaWithoutChildrenCanBeTappedAgain() throws Exception {
        // Flipping IsLastLevel to false makes the city claim to have children while the level
        // below it is empty.
        seedWith("\"Level\": 2, \"IsLastLevel\": true", "\"Level\": 2, \"IsLastLevel\": false");
        tapTwiceIntoAnEmptyLevel(1, null, "East Province", "Harbour City");
    }

    @Test
    public void aBuildingPartWithoutChildrenCanBeTappedAgain() throws Exception {
        seedWith("\"Building 1 Unit 1\", \"IsLast\": true", "\"Building 1 Unit 1\", \"IsLast\": false");
        tapTwiceIntoAnEmptyLevel(3, "C1", "Building 1", "Unit 1");
    }

    @Test
    public void aLastBuildingPartWithoutRoomsCanBeTappedAgain() throws Exception {
        // Moving CS_ID to S9 leaves Block A with no rooms under it.
        seedWith("\"CS_ID\": \"S3\"", "\"CS_ID\": \"S9\"");
        tapTwiceIntoAnEmptyLevel(3, "C2", "Block A");
    }
}
