/*
 * Runs the audio call screen on an incoming ring from the door talk name door-c1-gate, built with
 * the DoorScreenTest helpers, and checks the tips text, speakerphone state, in-call unlock and
 * hang-up teardown. The ring arrives on the loudspeaker and answering moves it off; hanging up
 * clears the call and shows call_ended before the screen finishes.
 */
package com.brirolor.smartentry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.smartentry.R;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

public class CallAudioActivityTest extends DoorScreenTest {

    /**
     * The resident and doors are set up before the ring, so the talk name resolves to the door
     * name Main gate shown in the tips.
     */
    private ActivityController<CallAudioActivity> incoming() throws Exception {
        residentWithDoors();
        return Robolectric.buildActivity(CallAudioActivity.class, ring("door-c1-gate", CallType.AUDIO)).setup();
    }

    private static String tips(CallAudioActivity screen) {
        return ((TextView) screen.findViewById(R.id.txt_call_tips)).getText().toString();
    }

    @Test
    public void answerTakesTheCallOffTheLoudspeaker() throws Exception {
        CallAudioActivity screen = incoming().get();
        assertEquals("Main gate is calling you", tips(screen));
        assertTrue(CloudCall.isSpeakerphoneOn(screen));
        click(screen, R.id.btn_call_answer);
        assertEquals("Calling Main gate…", tips(screen));
        assertEquals(false, CloudCall.isSpeakerphoneOn(screen));
    }

    @Test
    public void unlockDuringACallOpensThatDoor() throws Exception {
        CallAudioActivity screen = incoming().get();
        click(screen, R.id.btn_call_unlock);
        // Passes once Backend records a publish for C1-GATE, the device behind the calling talk
        // name.
        idleUntil(() -> Backend.lastPublished("C1-GATE") != null);
    }

    @Test
    public void speakerTogglesTheSpeakerphone() throws Exception {
        CallAudioActivity screen = incoming().get();
        click(screen, R.id.btn_call_speaker);
        // The speakerphone is on while ringing, so one click turns it off.
        assertEquals(false, CloudCall.isSpeakerphoneOn(screen));
    }

    @Test
    public void hangUpEndsTheCallAndTheScreenClosesCleanly() throws Exception {
        ActivityController<CallAudioActivity> controller = incoming();
        CallAudioActivity screen = controller.get();
        click(screen, R.id.btn_call_hangup);
        assertEquals("", UCSCall.getCurrentCallId());
        assertEquals(screen.getString(R.string.call_ended), tips(screen));
        // The screen finishes only after a delay; two idle seconds let it close.
        idleFor(2);
        assertTrue(screen.isFinishing());
        // Runs the rest of the lifecycle so the teardown after an ended call is exercised too.
        controller.pause().stop().destroy();
    }
}
