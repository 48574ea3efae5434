/*
 * Fills the call record table and checks that CallRecordActivity lists only the logged-in
 * resident's records, that a menu item narrows the list to missed calls shown in red, and that
 * another restores the full list.
 */
package com.brirolor.smartentry.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.CallRecord;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallRecordActivityTest extends DoorScreenTest {

    /**
     * Inserts one record directly through SQLiteBasics; answered false marks a missed call.
     */
    private static void record(String uid, String door, String start, boolean answered) {
        CallRecord r = new CallRecord();
        r.setUid(uid);
        r.setDoor_name(door);
        r.setStart_time(start);
        r.setAnswer(answered);
        SQLiteBasics.get().insert(r);
    }

    private static TextView name(ListView list, int row) {
        // Builds a fresh row view from the adapter, so the text reflects what the adapter holds at
        // that moment.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.txt_record_name);
    }

    @Test
    public void theResidentsRecordsAreListedAndMissedOnesFilteredInRed() throws Exception {
        residentWithDoors();
        SQLiteBasics.get().delete(CallRecord.class); // the database outlives a test
        record("H1", "Building 1", "2024-05-02 08:00:00", false);
        record("H1", "Main gate", "2024-05-01 09:00:00", true);
        // Belongs to house H9, not the resident's H1, so it must stay out of the list.
        record("H9", "Other house", "2024-05-01 10:00:00", true);
        CallRecordActivity screen = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_call_record);
        assertEquals(2, list.getAdapter().getCount());
        // The Main gate record, which has the earlier start time, is expected first even though it
        // was inserted second.
        assertEquals("Main gate", name(list, 0).getText().toString());
        assertEquals("Building 1", name(list, 1).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.action_missed);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Building 1", name(list, 0).getText().toString());
        // The missed call's name is drawn in red.
        assertEquals(Color.RED, name(list, 0).getCurrentTextColor());

        shadowOf(screen).clickMenuItem(R.id.action_all);
        // action_all brings both of the resident's records back.
        assertEquals(2, list.getAdapter().getCount());
    }
}
