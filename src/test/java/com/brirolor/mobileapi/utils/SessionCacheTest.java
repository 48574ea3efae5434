/*
 * Checks that SessionCache keeps a private login in shared preferences under the key SessionCache,
 * and that it derives the current community and the call account from what it holds. freshStart
 * clears that key before each test, and restart drops the singleton, so the next
 * SessionCache.get() rebuilds from stored data as a new process would.
 */
package com.brirolor.mobileapi.utils;

import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velravan.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionCacheTest {
    /**
     * A private login reply: token t1, house H1 for account acc, and current room R3 in community
     * C2 with RHIsAudited set.
     */
    private static final String LOGIN = "{\"Token\":\"t1\",\"House\":{\"ID\":\"H1\",\"Account\":\"acc\"},"
            + "\"PriRoomView\":{\"ID\":\"R3\",\"CO_ID\":\"C2\",\"RHIsAudited\":true}}";

    @Before
    public void freshStart() throws Exception {
        // Preferences are initialised before the remove, and the remove runs before restart, so
        // the next get() finds no stored session.
        SharedPreferencesUtil.init(RuntimeEnvironment.getApplication(), "test");
        SharedPreferencesUtil.remove("SessionCache");
        restart();
    }

    /** Forgets the in-memory session, as a new process would. */
    private static void restart() throws Exception {
        // Nulls the static singleton by reflection, so get() has to create a new instance.
        Field instance = SessionCache.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void loginSurvivesRestartAndLogoutEndsIt() throws Exception {
        SessionCache.get().loginPriSuccessful(new Gson().fromJson(LOGIN, HouseAndRoom.class), "http://pri", "acc", "pw");
        restart();
        SessionCache cache = SessionCache.get();
        assertEquals("t1", cache.getToken());
        assertEquals("pw", cache.getPwd());
        assertEquals("http://pri", cache.getPriUrl());
        // Completeness and authorisation are judged from the login data read back after the
        // restart.
        assertTrue(cache.checkCacheIsComplete());
        assertTrue(cache.isAuthorized());

        cache.logout();
        restart();
        // Logout drops the token and password but keeps the account, and the room binding no
        // longer counts.
        assertNull(SessionCache.get().getToken());
        assertNull(SessionCache.get().getPwd());
        assertEquals("acc", SessionCache.get().getAccount());
        assertFalse(SessionCache.get().hasBoundRoom());
    }

    @Test
    public void communityTypeFollowsTheCurrentRoomAndTalkIdIsTheCallAccount() {
        SessionCache cache = SessionCache.get();
        cache.loginPriSuccessful(new Gson().fromJson(LOGIN, HouseAndRoom.class), "http://pri", "acc", "pw");
        List<MyCommunity> communities = new Gson().fromJson("[{\"ID\":\"C1\",\"EqSerial\":3},{\"ID\":\"C2\",\"EqSerial\":1}]",
                new TypeToken<List<MyCommunity>>() { }.getType());
        cache.setCommunities(communities);
        // The current community is picked by the room's CO_ID C2, not by list position, so the
        // type is C2's EqSerial 1 rather than C1's 3.
        assertEquals("C2", cache.getCurCommunity().getID());
        assertEquals(1, cache.getCurCommunityType());

        // The talk id is stored as JSON, and getCloudTalk_id gives back only its Account field.
        cache.setCloudTalk_id("{\"Account\":\"h1-talk\",\"PassWord\":\"x\"}");
        assertEquals("h1-talk", cache.getCloudTalk_id());
    }
}
