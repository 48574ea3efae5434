/*
 * Robolectric tests that build single screens and a dialog on their own and check what they show
 * or report. The web screens must load the URL from their intent, and the about screen must show
 * the installed version and, when given update info, the newer version with its note. The privacy
 * dialog must route each of its four taps to the matching listener method, both WXEntryActivity
 * classes must be finishing right after setup, and a share thumbnail must come out as a THUMB_SIZE
 * square.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.brirolor.iot.R;
import com.brirolor.iot.dialog.PrivacyDialog;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.velravan.tencent.WeiXinApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static final String PAGE = "http://ad.cloudservice.example/page/1";

    /**
     * Reads back the URL the screen's WebView was given. The cast to the SDK WebView type means
     * the view behind R.id.webview must be that class, or the cast throws.
     */
    private static String shownUrl(android.app.Activity a) {
        return ((WebView) a.findViewById(R.id.webview)).getUrl();
    }

    @Test
    public void h5AndAdvertPagesShowTheirUrl() {
        // H5Activity takes its address from the extra "Url" with a capital U, while
        // AdvertiseDetailActivity uses "url". The other three extras only fill out the advert
        // screen's intent, and just the URL is checked.
        assertEquals(PAGE, shownUrl(Robolectric.buildActivity(H5Activity.class,
                new Intent().putExtra("Url", PAGE)).setup().get()));
        assertEquals(PAGE, shownUrl(Robolectric.buildActivity(AdvertiseDetailActivity.class,
                new Intent().putExtra("url", PAGE).putExtra("share_title", "Spring sale")
                        .putExtra("share_img_url", "http://ad.cloudservice.example/img/splash.png")
                        .putExtra("is_open_ad", true)).setup().get()));
    }

    @Test
    public void aboutShowsTheVersionAndTheNewerVersionsNote() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // This first build has no extras, so only the installed version's label is checked, and it
        // passes only while that label contains "1.2.7".
        assertTrue(((TextView) a.findViewById(R.id.txt_about_version)).getText().toString().contains("1.2.7"));
        // The update info is parsed by Gson from JSON, so the keys VersionName and Note must match
        // the field names UpdateAppInfo maps.
        UpdateAppInfo info = new Gson().fromJson("{\"VersionName\":\"1.2.8\",\"Note\":\"Bug fixes\"}", UpdateAppInfo.class);
        a = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("update_info", info)).setup().get();
        String text = ((TextView) a.findViewById(R.id.txt_about_new_version)).getText().toString();
        // The shown text is passed as the failure message, so a miss reports what was actually
        // displayed.
        assertTrue(text, text.contains("1.2.8") && text.contains("Bug fixes"));
    }

    @Test
    public void privacyDialogHandsEveryTapToItsListener() {
        List<String> heard = new ArrayList<>();
        PrivacyDialog d = new PrivacyDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                new PrivacyDialog.OnPrivacyListener() {
                    public void onConfirm() { heard.add("confirm"); }
                    public void onCancel() { heard.add("cancel"); }
                    public void onClickUserAgreement() { heard.add("agreement"); }
                    public void onClickPrivacyPolicy() { heard.add("policy"); }
                });
        d.show();
        // Taps run in a fixed order, so the order of the recorded names proves which view calls
        // which listener method; crossed wiring would show up as a reordered string.
        for (int id : new int[]{R.id.tvUserAgreement, R.id.tvPrivacyPolicy, R.id.btn_cancel, R.id.btn_confirm}) {
            d.findViewById(id).performClick();
        }
        assertEquals("[agreement, policy, cancel, confirm]", heard.toString());
    }

    @Test
    public void bothWeChatEntriesStart() {
        WeiXinApi.init(RuntimeEnvironment.getApplication());
        // Each entry activity must already be finishing when setup returns.
        assertTrue(Robolectric.buildActivity(com.brirolor.iot.wxapi.WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(com.velravan.tencent.wxapi.WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aShareThumbnailIsScaledToTheThumbSize() {
        // A 1200x900 bitmap is 4:3, so a square result shows both sides are scaled to THUMB_SIZE
        // rather than keeping the photo's ratio.
        byte[] thumb = WeiXinApi.bmpToByteArray(Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888), true); // a photo
        Bitmap sent = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // Width and height are joined into one string, so a failure reports both sides at once.
        assertEquals(WeiXinApi.THUMB_SIZE + "x" + WeiXinApi.THUMB_SIZE, sent.getWidth() + "x" + sent.getHeight());
    }
}
