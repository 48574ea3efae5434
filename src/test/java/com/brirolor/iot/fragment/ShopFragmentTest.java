/*
 * Tests of the shop tab, whose page lives in a WebView found anywhere in MainActivity's window.
 * After tapping the tab, the tests wait for that WebView to appear and then use its Robolectric
 * shadow. They check the loaded mall address and the refresh button's reload. They also check that
 * a back key with page history goes back in the page, both when sent to the activity and when sent
 * to ShopFragment.onKeyDown.
 */
package com.brirolor.iot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class ShopFragmentTest extends BackendTest {

    /**
     * Searches the view tree depth first and returns the first WebView met, or null if there is
     * none. The loop condition also stops at leaf views that are not ViewGroups.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void mallPageLoadsReloadsAndGoesBack() throws Exception {
        loginResident();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.app_tab_shop_button).performClick();
        View root = a.getWindow().getDecorView();
        // The WebView may be created after the tab tap returns, so the test waits for it before
        // taking its shadow.
        idleUntil(() -> webView(root) != null);
        ShadowWebView web = shadowOf(webView(root));
        assertEquals("http://mall.cloudservice.example/", web.getLastLoadedUrl());
        root.findViewById(R.id.toolbar_refresh_button).performClick();
        assertEquals(1, web.getReloadInvocations());
        // Two history entries give the page somewhere to go back to, so back should call goBack
        // once instead of leaving.
        web.pushEntryToHistory("http://mall.cloudservice.example/");
        web.pushEntryToHistory("http://mall.cloudservice.example/points"); // a link followed on the page
        // The key is sent to the activity, which must hand it on to the shop page for goBack to be
        // counted.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void backInPageHistoryIsConsumedByTheShop() throws Exception {
        loginResident();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.app_tab_shop_button).performClick();
        View root = a.getWindow().getDecorView();
        idleUntil(() -> webView(root) != null);
        shadowOf(webView(root)).pushEntryToHistory("http://mall.cloudservice.example/");
        shadowOf(webView(root)).pushEntryToHistory("http://mall.cloudservice.example/points");
        // Only ShopFragment instances are asked. If none is present, the loop asserts nothing, but
        // the goBack count below still fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof ShopFragment)
                assertTrue(((ShopFragment) f).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView(root)).getGoBackInvocations());
    }
}
