package com.brirolor.iot.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.http.BackendTest;
import com.brirolor.mobileapi.pri.Extras;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.activity.MsgCenterActivity;
import com.brirolor.smartentry.api.SmartEntryApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiverTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String id, String extras) {
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_MSG_ID, id)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Notice " + id)
                .putExtra(JPushInterface.EXTRA_ALERT, "Body " + id)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedBulletinPushOpensTheMessageCentreWithTheBulletins() throws Exception {
        loginResident();
        SmartEntryApi.init("http://entry.cloudservice.example"); // as the main screen does from GetSubSystems
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m1", "{\"exAction\":\"107\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brirolor.smartentry.activity.MsgCenterActivity", started.getAction());
        ListView list = Robolectric.buildActivity(MsgCenterActivity.class, started).setup().get().findViewById(R.id.list_msg_center);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertNull(SQLiteBasics.get().quaryById(Extras.class, "m1"));
    }

    @Test
    public void arrivedPushOfAnotherActionIsSavedForTheResident() throws Exception {
        String houseId = loginResident().getHouse().getID();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "m2", "{\"exAction\":\"104\"}");

        Extras saved = SQLiteBasics.get().quaryById(Extras.class, "m2");
        assertEquals("Notice m2", saved.getTitle());
        assertEquals(houseId, saved.getUid());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
