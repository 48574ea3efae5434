/*
 * Checks that the application class declared in the manifest is the one Robolectric created, and
 * that it has opened shared preferences and the database without any setup by the test. A saved
 * boolean reads back, and an inserted splash advert is found again by its plate id.
 */
package com.brirolor.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.global.KeyName;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.velravan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TcApplicationTest {

    @Test
    public void theManifestApplicationOpensPreferencesAndDatabase() {
        // The same object, so getInstance returns the application Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), TcApplication.getInstance());

        // the splash reads the privacy consent, then the cached splash advert
        SharedPreferencesUtil.saveBoolean(KeyName.AGREEPOLICY, true);
        assertTrue(SharedPreferencesUtil.getBoolean(KeyName.AGREEPOLICY));

        OpenAppAdvertise ad = new OpenAppAdvertise();
        ad.setName("spring");
        ad.setPlateId("AP170906000001");
        ad.setEndTime(20991231235959L);
        SQLiteBasics.get().insert(ad);
        // The where query must return exactly the one row inserted, with its name intact.
        List<OpenAppAdvertise> ads = SQLiteBasics.get().quary(OpenAppAdvertise.class)
                .where(Where.b("plateId", "=", "AP170906000001")).quaryList();
        assertEquals(1, ads.size());
        assertEquals("spring", ads.get(0).getName());
    }
}
