/*
 * Tests the dynamic password screen for the resident with doors. The shown password must match the
 * one the backend issued for the resident, and a long press opens a popup whose copy button puts
 * that password on the clipboard. A request the server refuses shows an error toast, and a reply
 * that arrives after the screen is destroyed must not throw.
 */
package com.brirolor.iot.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.brirolor.iot.R;
import com.brirolor.smartentry.activity.DoorScreenTest;
import com.velravan.views.RandomPwdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class RandomPwdUnlockActivityTest extends DoorScreenTest {

    @Test
    public void theDynamicPasswordIsShownAndALongPressCopiesIt() throws Exception {
        residentWithDoors();
        RandomPwdUnlockActivity screen = Robolectric.buildActivity(RandomPwdUnlockActivity.class).setup().get();
        RandomPwdView pwd = screen.findViewById(R.id.random_pwd_unlock_view);
        // Checks for null first, because the backend has no password for the resident until the
        // screen's request arrives.
        idleUntil(() -> Backend.visitPwd(RESIDENT) != null && Backend.visitPwd(RESIDENT).equals(pwd.getRandomPwd()));

        pwd.performLongClick();
        // The popup is read from the application's shadow as the latest popup window shown.
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popupwindow_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Backend.visitPwd(RESIDENT), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRefusedRequestIsReportedInsteadOfShown() throws Exception {
        residentWithDoors();
        // Resetting the backend makes the token still held in the session invalid, so the request
        // is refused with the server's message.
        Backend.reset(); // the session's token is no longer valid
        Robolectric.buildActivity(RandomPwdUnlockActivity.class).setup();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取密码失败，请尝试重新获取：Token is invalid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        residentWithDoors();
        // Creates and destroys the screen without starting it, and settle then delivers the reply;
        // the test passes if nothing throws.
        Robolectric.buildActivity(RandomPwdUnlockActivity.class).create().destroy(); // closed before the reply
        settle();
    }
}
