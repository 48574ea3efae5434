/*
 * Exercises the private-cloud calls in PrivateApi against the in-process Backend that BackendTest
 * provides, with await unwrapping each returned task into a ResultObj or ResultList. Most tests
 * begin with logIn, which signs the seeded resident in on PRIVATE_URL and keeps only the token
 * that later calls take. Some steps read Backend's side records to check effects that the API
 * results don't show: the last verification code, the last published message, push ids and
 * uploads.
 */
package com.brirolor.mobileapi.base;

import com.brirolor.http.BackendTest;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.UpdateHouse;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrivateApiTest extends BackendTest {

    /**
     * Logs in as an Android phone with the seeded resident's credentials and returns only the
     * token from the login data.
     */
    private String logIn() throws Exception {
        return await(PrivateApi.toLogin(RESIDENT, RESIDENT_PWD, PrivateApi.DEVICE_ANDROID_PHONE, PRIVATE_URL)).getData().getToken();
    }

    @Test
    public void priUrlThenLoginGivesTokenAndSwitchesService() throws Exception {
        String url = await(PublicApi.getPriUrl(RESIDENT)).getData();
        assertEquals(PRIVATE_URL, url);
        // Points the private service at an unreachable host first, so the room list and token
        // checks below pass only if toLogin switched the service to the url it was given.
        PrivateApi.initPri("http://nowhere.example");

        // A wrong password yields state false with code 4, the same code updatePwd returns further
        // down for a wrong old password.
        ResultObj<HouseAndRoom> wrong = await(PrivateApi.toLogin(RESIDENT, "bad", PrivateApi.DEVICE_ANDROID_PHONE, url));
        assertFalse(wrong.isState());
        assertEquals(4, wrong.getCode());
        ResultObj<HouseAndRoom> login = await(PrivateApi.toLogin(RESIDENT, RESIDENT_PWD, PrivateApi.DEVICE_ANDROID_PHONE, url));
        assertEquals("R1", login.getData().getPriRoomView().getID());
        String token = login.getData().getToken();
        // getRoomList takes the token but no url, so it depends on the host the successful login
        // selected.
        assertEquals(3, await(PrivateApi.getRoomList(token)).getData().size());
        assertTrue(await(PrivateApi.checkToken(token)).isState());
        // An unknown token comes back as code 1 rather than as a thrown error, so checkToken's
        // outcome is read from its code.
        assertEquals(1, await(PrivateApi.checkToken("bad-token")).getCode());
    }

    /**
     * Registers a fresh mobile with the code Backend recorded, then binds it to room R3 on the
     * private cloud; the bound result carries both the room view and a usable token.
     */
    @Test
    public void newAccountBindsARoom() throws Exception {
        String mobile = "13700000008";
        await(PublicApi.getVerificationCode(mobile, PublicApi.VERIFICATION_CODE_REGISTRY));
        await(PublicApi.toRegistry(mobile, "pw", Backend.lastCode(mobile)));
        UpdateHouse house = new UpdateHouse();
        house.setAccount(mobile);
        house.setPassword("pw");
        house.setDefaultRoomId("R3");
        ResultObj<HouseAndRoom> bound = await(PrivateApi.toBindPri(house, PRIVATE_URL));
        assertEquals("Lake View", bound.getData().getPriRoomView().getCOName());
        // The token from binding works at once: the first community it lists has EqSerial 1.
        assertEquals(1, await(PrivateApi.getUserCommunities(bound.getData().getToken())).getData().get(0).getEqSerial());
    }

    /**
     * The password steps run last and in sequence: a wrong old password is refused with code 4,
     * the correct one changes it to pw2, and the forgotten-password reset then sets pw3, so the
     * closing login with pw3 shows the reset replaced the changed password.
     */
    @Test
    public void accountChanges() throws Exception {
        String token = logIn();
        UpdateHouse nick = new UpdateHouse();
        nick.setNickName("Mingming");
        assertEquals("Mingming", await(PrivateApi.updateUserInfo(nick, token)).getData().getNickName());
        assertEquals("R3", await(PrivateApi.setDefRoom(token, "R3")).getData().getDefaultRoomId());
        // R9 is not one of the resident's rooms, so making it the default fails with state false.
        assertFalse(await(PrivateApi.setDefRoom(token, "R9")).isState());

        assertEquals(4, await(PrivateApi.updatePwd("bad", "pw2", token)).getCode());
        assertTrue(await(PrivateApi.updatePwd(RESIDENT_PWD, "pw2", token)).isState());
        await(PublicApi.getVerificationCode(RESIDENT, PublicApi.VERIFICATION_CODE_FORGOT_PWD));
        // Unlike PublicApi.updatePwdByForget, this variant takes the private url as its first
        // argument.
        assertTrue(await(PrivateApi.updatePwdByForget(PRIVATE_URL, RESIDENT, "pw3", Backend.lastCode(RESIDENT))).isState());
        assertTrue(await(PrivateApi.toLogin(RESIDENT, "pw3", PrivateApi.DEVICE_ANDROID_PHONE, PRIVATE_URL)).isState());
    }

    @Test
    public void subSystemsCallAccountAndUnlock() throws Exception {
        String token = logIn();
        assertEquals("http://entry.cloudservice.example", await(PrivateApi.getSubSystemList()).getData().get(0).getSubSystemHost());
        assertEquals(2, await(PrivateApi.getUserCommunities(token)).getData().size());
        // getSubSystemConfig returns a plain boolean rather than a task, and on success leaves the
        // call account h1-talk in SessionCache, which the next line reads.
        assertTrue(PrivateApi.getSubSystemConfig(token, 0));
        assertEquals("h1-talk", SessionCache.get().getCloudTalk_id());

        assertTrue(await(PrivateApi.toUnlock("C1-GATE", "H1", token)).isState());
        // The unlock is delivered as a message published under the device number, and its payload
        // must equal what PublishMsgUtil builds for house H1.
        assertEquals(PublishMsgUtil.getUnlockMsg("H1"), Backend.lastPublished("C1-GATE"));
        // A device number the backend does not know gives code 3.
        assertEquals(3, await(PrivateApi.toUnlock("NO-DOOR", "H1", token)).getCode());
        assertTrue(await(PrivateApi.bindJPush(token, "push-1")).isState());
        // bindJPush stores the push id against the resident's account, as Backend.pushId shows.
        assertEquals("push-1", Backend.pushId(RESIDENT));
    }

    @Test
    public void appVersionFeedbackAndMall() throws Exception {
        String token = logIn();
        assertEquals("1.2.8", await(PrivateApi.getLatestVersion("com.brirolor.iot")).getData().getVersionName());
        assertTrue(await(PrivateApi.sendSuggestMessage(token, "Lift is slow", "13800000001")).isState());
        // The suggestion is kept as exactly one upload under the name feedback.
        assertEquals(1, Backend.uploads("feedback").size());
        assertEquals("http://mall.cloudservice.example/", await(PrivateApi.getIntegralMall(token)).getData().getMallUrl());
    }
}
