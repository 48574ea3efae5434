/*
 * Covers the video call screen in both directions: an outgoing call to door-c1-gate started with
 * the is_call_out and call_client extras, and an incoming ring built by DoorScreenTest. The checks
 * cover the tips text, the remote video view, the mic and speakerphone toggles, and unlocking the
 * door during a call. A final test checks that a hang-up from the door ends the call, closes the
 * screen and leaves a call record for house H1.
 */
package com.brirolor.smartentry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.CallRecord;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Backend;

public class CallVideoActivityTest extends DoorScreenTest {

    private static String tips(CallVideoActivity screen) {
        return ((TextView) screen.findViewById(R.id.txt_call_tips)).getText().toString();
    }

    private ActivityController<CallVideoActivity> incoming() throws Exception {
        residentWithDoors();
        return Robolectric.buildActivity(CallVideoActivity.class, ring("door-c1-gate", CallType.VIDEO)).setup();
    }

    @Test
    public void anOutgoingCallDialsTheDoorAndAnswerUnmutesTheMic() throws Exception {
        residentWithDoors();
        // Starts the call services so the screen can dial as it is created, which produces the
        // non-empty call id checked next.
        startCallServices(false);
        Intent intent = new Intent().putExtra("is_call_out", true).putExtra("call_client", "door-c1-gate");
        CallVideoActivity screen = Robolectric.buildActivity(CallVideoActivity.class, intent).setup().get();
        assertNotEquals("", UCSCall.getCurrentCallId());
        assertEquals("Monitoring Main gate", tips(screen));
        // An outgoing call shows the remote view at once, before any answer, but keeps the mic off
        // until answer is clicked.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.lly_call_remote)).getChildCount());
        assertFalse(CloudCall.isMicOn());
        click(screen, R.id.btn_call_answer);
        assertTrue(CloudCall.isMicOn());
    }

    @Test
    public void anIncomingCallRingsAndAnswerShowsTheDoor() throws Exception {
        CallVideoActivity screen = incoming().get();
        assertEquals("Main gate is calling you", tips(screen));
        click(screen, R.id.btn_call_answer);
        assertEquals("Calling Main gate…", tips(screen));
        // The remote view already exists before answering; answering leaves it and the speaker
        // button visible.
        View video = ((LinearLayout) screen.findViewById(R.id.lly_call_remote)).getChildAt(0);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_call_speaker).getVisibility());
    }

    @Test
    public void unlockDuringACallOpensThatDoor() throws Exception {
        CallVideoActivity screen = incoming().get();
        click(screen, R.id.btn_call_unlock);
        idleUntil(() -> Backend.lastPublished("C1-GATE") != null);
    }

    @Test
    public void speakerTogglesTheSpeakerphone() throws Exception {
        CallVideoActivity screen = incoming().get();
        click(screen, R.id.btn_call_answer);
        // Reads the state after answering, so the check holds whichever way answering left the
        // speakerphone.
        boolean on = CloudCall.isSpeakerphoneOn(screen);
        click(screen, R.id.btn_call_speaker);
        assertEquals(!on, CloudCall.isSpeakerphoneOn(screen));
    }

    @Test
    public void theDoorHangingUpEndsTheCallAndSavesARecord() throws Exception {
        ActivityController<CallVideoActivity> controller = incoming();
        CallVideoActivity screen = controller.get();
        // Ends the call outside the screen, as the door hanging up would.
        UCSCall.hangUp("");
        idleFor(1);
        // The call service's reason code 300226 is shown after call_ended, in brackets_value.
        assertEquals(screen.getString(R.string.call_ended) + screen.getString(R.string.brackets_value, 300226), tips(screen));
        idleFor(1);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Records outlive a test, so the test takes the last record listed for H1 rather than
        // assuming it is the only one.
        List<CallRecord> records = SQLiteBasics.get().quary(CallRecord.class).where(Where.b("uid", "=", "H1")).quaryList();
        assertNotNull(records);
        assertEquals("Main gate", records.get(records.size() - 1).getDoor_name());
    }
}
