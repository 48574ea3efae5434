/*
 * Tests the video screen for calls that arrive through JPCallManager: platformLogin signs the
 * client in, and doorCalls makes door-c1-b1 ring and builds the activity the app started for it.
 * The first test answers the call, checks the remote view and that system sound effects are
 * switched off, ends the call with reason 7, and checks that closing the screen restores the
 * setting and unregisters the headset receiver. The second checks a repeat call from the same door
 * while the first still rings.
 */
package com.brirolor.smartentry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.smartentry.R;
import com.brirolor.ucloud.juphone.manage.JPCallManager;
import com.brirolor.ucloud.juphone.manage.JPClientManager;
import com.brirolor.ucloud.juphone.util.JPCallUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class CallJuPhoneVideoActivityTest extends DoorScreenTest {

    /** The logged-in resident's platform door calls: the screen it starts, set up. */
    private static ActivityController<CallJuPhoneVideoActivity> doorCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // receive simulates the incoming call; the app reacts by starting an activity, which is
        // taken from the application's record of started activities rather than created directly.
        JPCallManager.getInstance().mCall.receive("door-c1-b1", true); // the door calls the resident
        return Robolectric.buildActivity(CallJuPhoneVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static void platformLogin() throws Exception {
        residentWithDoors();
        // Gives every media source an empty media info so the ringtone's MediaPlayer can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the ringtone
        // The client is initialised before it logs in with the resident's talk id.
        JPClientManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        JPClientManager.getInstance().client.login("h1-talk", "pwd", "http:cn.router.justalkcloud.com:8080", null);
    }

    @Test
    public void aSecondPlatformCallShowsTheDoorAndEndsWithTheReason() throws Exception {
        platformLogin();
        Application app = RuntimeEnvironment.getApplication();
        // WRITE_SETTINGS lets the screen change SOUND_EFFECTS_ENABLED, and setting it to 1 first
        // gives a known value to watch go off and come back.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
        ActivityController<CallJuPhoneVideoActivity> controller = doorCalls();
        CallJuPhoneVideoActivity screen = controller.get();
        TextView tips = screen.findViewById(R.id.txt_call_tips);
        assertEquals("Building 1 is calling you", tips.getText().toString());

        click(screen, R.id.btn_call_answer);
        // Answering adds exactly one remote video view.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.lly_call_remote)).getChildCount());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));

        JPCallManager.getInstance().mCall.term(JPCallUtils.getActiveCall(), 7, null); // the door hangs up
        idleFor(1);
        // The tips read door_is_no_answer followed by the end reason 7, formatted with
        // brackets_value.
        assertEquals(screen.getString(R.string.door_is_no_answer) + screen.getString(R.string.brackets_value, 7), tips.getText().toString());
        idleFor(1);
        // After another idle second the screen has finished by itself.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // the closed screen turns the sound effects back on and hears no more broadcasts
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).isEmpty());
    }

    @Test
    public void aDoorCallingAgainWhileItsFirstCallRingsRingsToo() throws Exception {
        platformLogin();
        // Applies to every player created from here on, so both ringtones are covered.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)); // as on a device
        doorCalls();
        // The second doorCalls builds a new screen for the same door while the first call is
        // unanswered, and that screen must show the same incoming tips.
        TextView tips = doorCalls().get().findViewById(R.id.txt_call_tips); // no answer yet: it rings again
        assertEquals("Building 1 is calling you", tips.getText().toString());
    }
}
