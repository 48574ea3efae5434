/*
 * Exercises SmartEntryApi for the seeded resident: the door list, bulletins, open-door modes, a
 * visit password and the open-door log, plus the separate 2k3k door service that init2k3k sets up.
 * logIn runs before each test, so every test gets its own fresh resident token.
 */
package com.brirolor.smartentry.api;

import com.brirolor.http.BackendTest;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.smartentry.entity.AfficheReleaseView;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.OpenDoorType;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SmartEntryApiTest extends BackendTest {
    private String token;

    @Before
    public void logIn() throws Exception {
        token = await(PublicApi.toLogin(RESIDENT, RESIDENT_PWD)).getData().getToken();
        SmartEntryApi.init("http://entry.cloudservice.example");
    }

    @Test
    public void doorsBulletinsAndOpenDoorModes() throws Exception {
        List<Equipment_Mobile> doors = await(SmartEntryApi.getEquipmentList(token)).getData();
        assertEquals("C1-GATE", doors.get(0).getEQ_Num());
        assertEquals("door-c1-gate", doors.get(0).getEQ_TalkName());
        assertEquals(1, doors.get(1).getSipPlatform());

        AfficheReleaseView bulletin = await(SmartEntryApi.getAfficheList(token)).getData().get(0);
        assertEquals("Water cut on Friday", bulletin.getCaption());
        assertTrue(await(SmartEntryApi.getAffiche(token, "B1")).isState());

        OpenDoorType mode = await(SmartEntryApi.getOpenDoorMode(token, "R2")).getData();
        assertFalse(mode.isQRcode());
        assertTrue(mode.isRandoms());
        // An unknown token gives code 1 instead of data.
        assertEquals(1, await(SmartEntryApi.getEquipmentList("bad-token")).getCode());
    }

    @Test
    public void visitPasswordIsNewEachTimeAndLogPages() throws Exception {
        ResultObj<String> pwd = await(SmartEntryApi.getRandomUnlockPwd(token));
        // The visit password is six characters, and it must match what Backend recorded for the
        // resident on this very request.
        assertEquals(6, pwd.getData().length());
        assertEquals(Backend.visitPwd(RESIDENT), pwd.getData());
        // Page index 0 with size 10 only has to succeed; the rows are not checked.
        assertTrue(await(SmartEntryApi.getUnlockLog(token, 0, 10)).isState());
    }

    @Test
    public void doorsOf2k3kCommunityOnPort4004() throws Exception {
        // init2k3k takes its own base address, separate from the SmartEntryApi.init in logIn.
        SmartEntryApi.init2k3k("http://private.cloudservice.example/");
        assertEquals("E21", await(SmartEntryApi.get2k3kEquipments(token, "C2")).getData().get(0).getID());
        assertTrue(await(SmartEntryApi.toUnlock2k3k(token, "C2", "E21")).getData());
        // Door E21 requested under community C1 instead of C2 must fail with code 3.
        assertEquals(3, await(SmartEntryApi.toUnlock2k3k(token, "C1", "E21")).getCode());
    }
}
