/*
 * Checks against the seeded backend that the advert API parses an image plate's list (code, end
 * time, file address) and a web plate's advert id. It then uploads one browse log and confirms the
 * backend recorded exactly one upload under adLogs. Each call goes through BackendTest.await,
 * which runs the main looper until the reply is delivered.
 */
package com.brirolor.advertise;

import com.brirolor.http.BackendTest;
import com.brirolor.http.result.ResultForList;
import com.brirolor.model.AdLog;
import com.brirolor.model.AdvertOfImage;
import com.brirolor.model.PublishAdvert;

import org.junit.Test;

import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;

public class AdvertiseApiTest extends BackendTest {

    @Test
    public void advertsOfAPlateAndBrowseLogUpload() throws Exception {
        // Set before the calls below; the image address asserted afterwards begins with this same
        // host.
        AdvertiseApi.initAdvertiseUrl("http://ad.cloudservice.example");
        ResultForList<PublishAdvert<AdvertOfImage>> images =
                await(AdvertiseApi.getAdvertiseImage(30.1, 120.2, AdvertiseApi.PLATE_ID_OPEN));
        assertEquals(0, images.getCode());
        assertEquals("2099-12-31 23:59:59", images.getData().get(0).getEndTime());
        assertEquals("http://ad.cloudservice.example/img/splash.png", images.getData().get(0).getAdvert().getFileURL());
        assertEquals("W1", await(AdvertiseApi.getAdvertiseWeb(30.1, 120.2, AdvertiseApi.PLATE_ID_HOT_WEB)).getData().get(0).getAdvert().getId());

        AdLog log = new AdLog();
        log.setPublishId("P1");
        log.setBrowseType(2);
        assertEquals(0, await(AdvertiseApi.uploadImgAdLogs(Collections.singletonList(log))).getCode());
        // Counts what the backend actually received, so the test proves the request arrived, not
        // only that code 0 came back.
        assertEquals(1, Backend.uploads("adLogs").size());
    }
}
