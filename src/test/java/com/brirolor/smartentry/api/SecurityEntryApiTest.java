/*
 * Drives the guard API through SecurityEntryApi: a failed and a good login, a password change that
 * the next login must accept, a profile update, then the guard's communities and doors and a
 * reboot message published to one door. Each test logs in itself, because every later call needs
 * the token that a login returns.
 */
package com.brirolor.smartentry.api;

import com.brirolor.http.BackendTest;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.smartentry.entity.SecurityLoginBean;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SecurityEntryApiTest extends BackendTest {

    @Before
    public void init() {
        SecurityEntryApi.init("http://entry-api.example");
    }

    @Test
    public void guardLogsInAndChangesPassword() throws Exception {
        // A wrong password must give code 4, not just a false state.
        assertEquals(4, await(SecurityEntryApi.Login("guard01", "bad")).getCode());
        ResultObj<SecurityLoginBean> login = await(SecurityEntryApi.Login("guard01", "654321"));
        SecurityLoginBean.DGuardHouse guard = login.getData().getGuardHouse();
        assertTrue(guard.isAudited());
        assertEquals("g1-talk", guard.getTalkAccount());

        String token = login.getData().getToken();
        assertTrue(await(SecurityEntryApi.updatePsw("654321", "pw2", token)).isState());
        assertTrue(await(SecurityEntryApi.Login("guard01", "pw2")).isState());

        // Gson builds a guard object with only Mobile set, so the update carries just that field.
        SecurityLoginBean.DGuardHouse info = new Gson().fromJson("{\"Mobile\":\"13900000002\"}", SecurityLoginBean.DGuardHouse.class);
        assertEquals("13900000002", await(SecurityEntryApi.updateInfo(token, info)).getData().getMobile());
        // Backend stores each guardUpdate entry with the request's parameters, so the token must
        // show up there as a parameter.
        assertTrue(Backend.uploads("guardUpdate").get(0).contains("token=" + token)); // the part the server reads
    }

    @Test
    public void guardSeesDoorsAndRebootsOne() throws Exception {
        String token = await(SecurityEntryApi.Login("guard01", "654321")).getData().getToken();
        assertEquals("C1", await(SecurityEntryApi.getCommunities(token)).getData().get(0).getID());
        assertEquals(2, await(SecurityEntryApi.searchEquipment(token)).getData().size());
        assertEquals("Building 1", await(SecurityEntryApi.getEquipmentByCoid(token, "C1")).getData().get(1).getEQ_Name());

        String reboot = PublishMsgUtil.getRebootMsg("G1");
        assertTrue(await(SecurityEntryApi.publish(token, "C1-B1", reboot)).isState());
        // Backend keeps the last message per channel, so it must equal the reboot message exactly.
        assertEquals(reboot, Backend.lastPublished("C1-B1"));
        // The same channel and message sent with an unknown token must fail.
        assertFalse(await(SecurityEntryApi.publish("bad-token", "C1-B1", reboot)).isState());
    }
}
