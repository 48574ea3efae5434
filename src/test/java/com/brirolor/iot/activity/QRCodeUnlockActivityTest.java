/*
 * Tests the QR-code unlock screen for the resident with doors that DoorScreenTest sets up. A code
 * is made at start with an expiry five minutes ahead, and tapping the image makes another one.
 * Each new code is detected by the growing shown-toast count. A second test checks that the screen
 * turns automatic brightness off while shown and turns it back on when stopped, even after a pause
 * and resume in between.
 */
package com.brirolor.iot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.widget.TextView;

import com.brirolor.iot.R;
import com.brirolor.smartentry.activity.DoorScreenTest;
import com.velravan.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class QRCodeUnlockActivityTest extends DoorScreenTest {

    @Test
    public void aQrCodeIsMadeWithItsExpiryAndTappingMakesANewOne() throws Exception {
        residentWithDoors();
        // Takes the time before the screen is built, and the check below also accepts an expiry
        // computed afterwards, in case the formatted hour and minute change in between.
        long now = System.currentTimeMillis();
        QRCodeUnlockActivity screen = Robolectric.buildActivity(QRCodeUnlockActivity.class).setup().get();
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        String info = ((TextView) screen.findViewById(R.id.activity_qrcode_unlock_info_time_textView)).getText().toString();
        // 5 * 60 * 1000 is 300000 ms, which is five minutes after the time taken before setup.
        String expiry = TimeUtil.getFormatTimeByHour(now + 5 * 60 * 1000);
        assertTrue(info, info.contains(expiry) || info.contains(TimeUtil.getFormatTimeByHour(System.currentTimeMillis() + 5 * 60 * 1000)));
        assertEquals("开锁二维码已刷新", ShadowToast.getTextOfLatestToast());

        // Tapping the image asks for a new code, and the second refresh toast confirms it was
        // made.
        click(screen, R.id.activity_qrcode_unlock_qrcode_imageView);
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("开锁二维码已刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void automaticBrightnessComesBackAfterAPauseAndResume() throws Exception {
        residentWithDoors();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // Mode 1 is automatic brightness; while the screen is shown, the mode is expected to be 0.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        ActivityController<QRCodeUnlockActivity> screen = Robolectric.buildActivity(QRCodeUnlockActivity.class).setup();
        idleUntil(() -> ShadowToast.shownToastCount() == 1); // the code made at start is shown
        assertEquals(0, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        // A pause and resume must not lose the saved mode, so the final stop still restores 1.
        screen.pause().resume(); // e.g. a dialog covered it
        screen.pause().stop();
        assertEquals(1, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }
}
