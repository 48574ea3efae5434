/*
 * Checks that the message center screen, opened for the resident that residentWithDoors sets up,
 * lists two bulletins and shows the second one's summary title.
 */
package com.brirolor.smartentry.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.smartentry.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MsgCenterActivityTest extends DoorScreenTest {

    @Test
    public void theCommunityBulletinsAreListed() throws Exception {
        residentWithDoors();
        MsgCenterActivity screen = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_msg_center);
        // The list fills after setup, so the test waits with idleUntil until the adapter holds two
        // rows before it reads row 1.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.txt_bulletin_summary_title);
        assertEquals("Lift check", title.getText().toString());
    }
}
