/*
 * Tests of the home tab hosted by MainActivity, run against the stub backend of BackendTest.
 * home() logs a resident in, grants the permissions the main screen asks for, builds MainActivity
 * and waits until the session cache holds the resident's doors and open-door type. Taps are then
 * checked through the intent the activity's shadow records. Other tests drive the older
 * HomeFragment by adding it to the same activity and check the ad adapter's insert notification.
 * The last tests check that HomePresenter stores a banner reply after its view is detached and
 * deletes only the ad logs it uploaded.
 */
package com.brirolor.iot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.brirolor.advertise.AdvertiseApi;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.http.BackendTest;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.MainActivity;
import com.brirolor.iot.adapter.homefragment.HomeHotAdvAdapterV2;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.presenter.HomePresenter;
import com.brirolor.iot.activity.QRCodeUnlockActivity;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallRecordActivity;
import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.brirolor.smartentry.activity.MsgCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentV2Test extends BackendTest {

    /**
     * Set by home(). opened() and oldHome() read it, so home() must run first in the same test.
     */
    private MainActivity main;

    private View home() throws Exception {
        loginResident();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.DISABLE_KEYGUARD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once both values are cached, so the taps that follow run against a screen
        // whose door data has arrived.
        idleUntil(() -> SessionCache.get().getU9Doors() != null && SessionCache.get().getOpenDoorType() != null);
        return main.getWindow().getDecorView();
    }

    private String opened() {
        // getNextStartedActivity removes the recorded intent, so each call sees only the activity
        // started by the latest tap; if nothing was started, getComponent is called on null and
        // throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void titleIsTheCommunityAndTheGridOpensItsScreens() throws Exception {
        View home = home();
        assertNotNull(withText(home, "Garden Court"));
        tap(home, "Call door");
        assertEquals(ChooseDoorActivity.class.getName(), opened());
        tap(home, "Call records");
        assertEquals(CallRecordActivity.class.getName(), opened());
        tap(home, "Messages");
        assertEquals(MsgCenterActivity.class.getName(), opened());
    }

    @Test
    public void otherUnlockOffersTheRoomsOpenDoorModes() throws Exception {
        tap(home(), "Other unlock");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "Open with dynamic password"));
        tap(dialog, "Open with QR code");
        assertEquals(QRCodeUnlockActivity.class.getName(), opened());
    }

    @Test
    public void anAppendedAdIsNotifiedAsInsertedAtTheEnd() {
        // Built with only a context, since no view is bound in this test.
        HomeHotAdvAdapterV2 adapter = new HomeHotAdvAdapterV2(RuntimeEnvironment.getApplication(), null, null, null);
        // One item is added before the observer is registered, so the insert that is checked
        // belongs to the second item. It is expected at position 1, the list size before the
        // append.
        adapter.addItem(new OpenAppAdvertise());
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        adapter.addItem(new OpenAppAdvertise());
        // A single insert at start 1 is required; a full data-set change would never reach
        // onItemRangeInserted and leave the list empty.
        assertEquals(List.of(1), inserted);
    }

    /**
     * Builds an ad with just a name and an image URL made from it, e.g. ad("Float") points at
     * .../img/Float.png.
     */
    private static OpenAppAdvertise ad(String name) {
        OpenAppAdvertise ad = new OpenAppAdvertise();
        ad.setName(name);
        ad.setFileURL("http://ad.cloudservice.example/img/" + name + ".png");
        return ad;
    }

    /** The first home screen (HomeFragment), hosted by the main screen. */
    private HomeFragment oldHome() throws Exception {
        home();
        HomeFragment old = HomeFragment.newInstance();
        // commitNow attaches the fragment and creates its view synchronously, so the show methods
        // called next can reach its views.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content_layout, old).commitNow();
        return old;
    }

    @Test
    public void oldHomeShowsTheFirstFourOfFiveConvenienceEntries() throws Exception {
        HomeFragment old = oldHome();
        List<OpenAppAdvertise> five = new ArrayList<>();
        for (int i = 1; i <= 5; i++) five.add(ad("Service" + i));
        // Five entries named Service1 to Service5 are passed, and the fourth one's label must
        // appear in the fragment's view.
        old.showFunctionAreaImgButton(five);
        assertNotNull(withText(old.getView(), "Service4"));
    }

    @Test
    public void oldHomeTakesItsFloatAdOffTheScreenWhenDestroyed() throws Exception {
        HomeFragment old = oldHome();
        // Overlays are allowed so showFlow can add a window view. The snapshot taken next
        // separates that view from any views already present.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        List<View> before = new ArrayList<>(wm.getViews());
        old.showFlow(ad("Float"));
        List<View> added = new ArrayList<>(wm.getViews());
        // What is left after removing the earlier views is what showFlow added, and exactly one
        // view is expected.
        added.removeAll(before);
        assertEquals(1, added.size());
        // Removing the fragment with commitNow runs its teardown at once, after which the float
        // view must no longer be held by the window manager.
        main.getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        assertFalse(wm.getViews().contains(added.get(0)));
    }

    @Test
    public void aBannerAnsweredAfterTheHomeClosedIsStillCached() throws Exception {
        AdvertiseApi.initAdvertiseUrl("http://ad.cloudservice.example");
        // Stored ads are cleared first, so the single row waited for below can only come from this
        // banner reply.
        SQLiteBasics.get().delete(OpenAppAdvertise.class);
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(oldHome());
        presenter.getBannerData(120.2, 30.1);
        presenter.detachView(); // the home screen closes before the reply
        // The presenter must still write the reply into the database after detachView; the wait is
        // satisfied only once exactly one ad is stored.
        idleUntil(() -> SQLiteBasics.get().quary(OpenAppAdvertise.class).quaryList() != null
                && SQLiteBasics.get().quary(OpenAppAdvertise.class).quaryList().size() == 1); // the banner is cached
    }

    @Test
    public void aBatchUploadDeletesOnlyTheLogsItSent() throws Exception {
        // Both helpers are inherited from BackendTest. With fifty-one logs stored and fifty sent
        // in one batch, only the one log not sent may remain.
        storeFiftyOneAdLogs();
        new HomePresenter().upLoadAdvertiseByDB(); // sends the first 50
        onlyTheUnsentAdLogIsLeft();
    }
}
