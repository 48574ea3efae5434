/*
 * Exercises the public-cloud calls in PublicApi against the in-process Backend: registration and
 * password reset with codes read back through Backend.lastCode, public login with the private-host
 * lookup, and the area-to-room picker. Each path runs in order because later calls take the ids or
 * codes that earlier ones produced. A last test checks that an empty account is refused by a
 * thrown TcException before any request is made.
 */
package com.brirolor.mobileapi.base;

import com.brirolor.http.BackendTest;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.mobileapi.pub.Area;
import com.brirolor.mobileapi.pub.CommunityStruct;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.mobileapi.pub.RoomView;

import com.google.gson.Gson;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PublicApiTest extends BackendTest {

    @Test
    public void registerWithTheSentCodeThenLogInPublicly() throws Exception {
        String mobile = "13700000009";
        assertTrue(await(PublicApi.getVerificationCode(mobile, PublicApi.VERIFICATION_CODE_REGISTRY)).isState());
        // The wrong code is rejected, and the real code stays usable for the retry on the next
        // line.
        assertFalse(await(PublicApi.toRegistry(mobile, "pw1", "wrong")).isState());
        ResultObj<House> reg = await(PublicApi.toRegistry(mobile, "pw1", Backend.lastCode(mobile)));
        assertTrue(reg.isState());
        assertEquals(mobile, reg.getData().getAccount());

        ResultObj<String> host = await(PublicApi.getPriUrl(mobile));
        assertTrue(host.isState());
        // A newly registered account has no private cloud yet, so both the lookup and the public
        // login report an empty string as host rather than null.
        assertEquals("", host.getData());
        ResultObj<Login> login = await(PublicApi.toLogin(mobile, "pw1"));
        assertTrue(login.isState());
        assertEquals("", login.getData().getPrivateHost());
        assertEquals(mobile, login.getData().getHouse().getAccount());

        // Gson maps the capitalised JSON names Account and Password onto House; the check after it
        // requires toString to leave out the password even when one was parsed.
        House house = new Gson().fromJson("{\"Account\":\"" + mobile + "\",\"Password\":\"pw1\"}", House.class);
        assertFalse(house.toString().contains("pw1")); // as a server that sends the password back
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        assertTrue(await(PublicApi.getVerificationCode(RESIDENT, PublicApi.VERIFICATION_CODE_FORGOT_PWD)).isState());
        assertTrue(await(PublicApi.updatePwdByForget(RESIDENT, "newpw", Backend.lastCode(RESIDENT))).isState());

        // The old password now fails with code 4, the same code as any wrong password.
        assertEquals(4, await(PublicApi.toLogin(RESIDENT, RESIDENT_PWD)).getCode());
        ResultObj<Login> login = await(PublicApi.toLogin(RESIDENT, "newpw"));
        assertTrue(login.isState());
        // The seeded resident, unlike a new account, has PRIVATE_URL as its private host.
        assertEquals(PRIVATE_URL, login.getData().getPrivateHost());
    }

    @Test
    public void roomPickerWalksFromAreasToRooms() throws Exception {
        ResultList<Area> roots = await(PublicApi.getArea(null));
        assertEquals("A1", roots.getData().get(0).getID());
        Area city = await(PublicApi.getArea("A1")).getData().get(0);
        assertTrue(city.getIsLastLevel());
        assertEquals(2, await(PublicApi.getCommunity(city.getID())).getData().size());
        CommunityStruct building = await(PublicApi.getCommunityStruct("C1", null)).getData().get(0);
        CommunityStruct unit = await(PublicApi.getCommunityStruct("C1", building.getID())).getData().get(0);
        assertTrue(unit.getIsLast());
        RoomView room = await(PublicApi.getRoom(unit.getID())).getData().get(0);
        assertEquals("R1", room.getID());
        // Each room carries the private host of its community.
        assertEquals(PRIVATE_URL, room.getPrivateHost());
    }

    @Test
    public void emptyAccountThrowsBeforeAnyRequest() {
        try {
            // Called without await, so the TcException must be thrown by getPriUrl itself,
            // synchronously.
            PublicApi.getPriUrl("");
            fail();
        } catch (TcException e) {
            assertEquals("Account/Mobile is null!", e.getMessage());
        }
    }
}
