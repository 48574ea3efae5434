/*
 * Sends push broadcasts to the app and checks how the receiver treats them by exAction. An opened
 * notification with action 107 starts the message centre without storing the push. A received one
 * with action 104 is stored as Extras under its message id, tied to the resident's house, and
 * starts nothing.
 */
package com.brirolor.iot.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.http.BackendTest;
import com.brirolor.mobileapi.pri.Extras;
import com.brirolor.smartentry.activity.MsgCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiverTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a broadcast whose title and alert come from the id, e.g. id m2 gives title "Notice
     * m2". It then idles the main looper so the receiver has run before the caller checks.
     */
    private void push(String action, String id, String extras) {
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_MSG_ID, id)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Notice " + id)
                .putExtra(JPushInterface.EXTRA_ALERT, "Body " + id)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedBulletinPushOpensTheMessageCentre() throws Exception {
        loginResident();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m1", "{\"exAction\":\"107\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        // The activity is started by an action string rather than a class, so resolving the intent
        // through the package manager checks that the manifest maps it to MsgCenterActivity.
        assertEquals("com.brirolor.smartentry.activity.MsgCenterActivity", started.getAction());
        // The message centre lists the bulletins: MsgCenterActivityTest
        assertEquals(MsgCenterActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // An opened push is not saved, so a lookup by its id finds nothing.
        assertNull(SQLiteBasics.get().quaryById(Extras.class, "m1"));
    }

    @Test
    public void arrivedPushOfAnotherActionIsSavedForTheResident() throws Exception {
        String houseId = loginResident().getHouse().getID();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "m2", "{\"exAction\":\"104\"}");

        Extras saved = SQLiteBasics.get().quaryById(Extras.class, "m2");
        assertEquals("Notice m2", saved.getTitle());
        // The stored uid is the house id returned by loginResident.
        assertEquals(houseId, saved.getUid());
        // A received push only stores the message and starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
