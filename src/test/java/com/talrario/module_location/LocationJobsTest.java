/*
 * Drives the location screens end to end under Robolectric. Each test fixes the device position
 * through the amap.location.* system properties and, where it needs them, nearby places through
 * amap.poi.places. It then starts the app from its launch intent and walks the city picker, the
 * map place search, the nearby-place marker or the navigation screen, checking the result intent
 * each screen returns. setUp must run before any screen opens, because the properties and the
 * granted permissions have to be in place first. tearDown clears every key in PROPS, so one test's
 * places cannot leak into the next.
 */
package com.talrario.module_location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_location.activity.CityPickerActivity;
import com.talrario.module_location.activity.LocationMarkActivity;
import com.talrario.module_location.activity.LocationNavigateActivity;
import com.talrario.module_location.activity.LocationSearchActivity;
import com.talrario.module_location.activity.search.SearchCityActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LO1–LO4: picking a city, a place on the map, a nearby POI, and showing a target point, on the AMap stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    /**
     * Upper bound passed to each Await.until poll in this class.
     */
    private static final Duration WAIT = Duration.ofSeconds(10);
    /**
     * Every system property a test may set; tearDown clears exactly these, so a new key must be
     * added here or it will survive into later tests.
     */
    private static final String[] PROPS = {"amap.location.lat", "amap.location.lng", "amap.location.province",
            "amap.location.city", "amap.location.district", "amap.location.poi", "amap.poi.places"};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity starts, so permission checks
        // already see location and storage as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone stands in 杭州 (西湖边)
        System.setProperty("amap.location.lat", "30.2590");
        System.setProperty("amap.location.lng", "120.1510");
        System.setProperty("amap.location.province", "浙江省");
        System.setProperty("amap.location.city", "杭州市");
        System.setProperty("amap.location.district", "西湖区");
        // amap.poi.places is left unset here; the tests that need nearby places set it themselves.
        System.setProperty("amap.location.poi", "断桥残雪");
    }

    @After
    public void tearDown() {
        for (String p : PROPS) {
            System.clearProperty(p);
        }
    }

    /**
     * Substring match over every text under the decor view, so "杭州市" also matches a view reading
     * "浙江省杭州市"; returns false when no text contains it.
     */
    private static boolean shows(Activity a, String text) {
        for (String t : Screen.texts(a.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, so posted and delayed
     * tasks run without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /** Whether the place list is shown whole at the top of the map area, right under the search box. */
    private static boolean underSearchBox(RecyclerView list, View mapArea) {
        // True only when the list is visible, its top y equals the map's top y, and its bottom
        // stays within the map; e.g. map at y=200 with height 800 and list at y=200 with height
        // 300 gives 500 ≤ 1000, true, while a list at y=210 fails.
        int[] at = new int[2], area = new int[2];
        list.getLocationOnScreen(at);
        mapArea.getLocationOnScreen(area);
        return list.isShown() && at[1] == area[1] && at[1] + list.getHeight() <= area[1] + mapArea.getHeight();
    }

    /**
     * Row 0 holds the picker's search header; the cast assumes that row is a ViewGroup and throws
     * ClassCastException otherwise.
     */
    private static View headerOf(RecyclerView rv) {
        return ((android.view.ViewGroup) Screen.row(rv, 0)).getChildAt(0);
    }

    private ContainerActivity openContainer() throws Exception {
        // Both statuses are stored before the launch, so the launcher does not stop on the privacy
        // or guide steps.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the package's launch intent rather than named, so the
        // test follows whichever activity the manifest declares as its entry.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        // Three seconds of looper time let the launcher move on to the main screen before
        // Screen.next is read.
        idle(3000);
        ContainerActivity main = Screen.open(Screen.next(app));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        return main;
    }

    /** The city picker as the home / discover title opens it (request 106). */
    private CityPickerActivity openCityPicker() throws Exception {
        ContainerActivity main = openContainer();
        AppRouteUtils.launchCityPicker4Result(main);
        return Screen.open(Screen.next(app));
    }

    private static LLocationEntity returnedCity(Activity a) {
        // Finishing and RESULT_OK are asserted first, so a test fails here rather than on a
        // missing extra.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getParcelableExtra("extra_location");
    }

    // ---------------------------------------------------------------- LO1 pick a city

    @Test
    public void lo1_locatedCityAndTheAtoZListAreReturned() throws Exception {
        CityPickerActivity picker = openCityPicker();
        assertTrue(Await.until(() -> shows(picker, "杭州市"), WAIT));   // row 0: the located city
        RecyclerView rv = picker.findViewById(R.id.rv_cities_data);
        // Screen rows count the search header, so data item 0, the located city, sits at row 1.
        Screen.row(rv, 1).performClick();
        assertEquals("杭州市", returnedCity(picker).getName());

        // a second pick from the A–Z list
        CityPickerActivity again = openCityPicker();
        assertTrue(Await.until(() -> shows(again, "杭州市"), WAIT));
        RecyclerView list = again.findViewById(R.id.rv_cities_data);
        com.chad.library.adapter.base.BaseQuickAdapter<LLocationEntity, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<LLocationEntity, ?>) list.getAdapter();
        // Starts at 1 to skip data item 0, the located city; if the name appeared twice, the last
        // match would win.
        int chengdu = -1;
        for (int i = 1; i < adapter.getData().size(); i++) {
            if ("成都市".equals(adapter.getData().get(i).getName())) {
                chengdu = i;
            }
        }
        // A value above 0 proves the city was found past the located-city item.
        assertTrue(chengdu > 0);
        // String.valueOf and toUpperCase let a lower-case first letter still compare equal to "C".
        assertEquals("C", String.valueOf(adapter.getData().get(chengdu).getFirst_letter()).toUpperCase());
        // Data index plus header count gives the screen row; e.g. index 25 with one header is row
        // 26.
        Screen.row(list, chengdu + adapter.getHeaderLayoutCount()).performClick();
        assertEquals("成都市", returnedCity(again).getName());
    }

    @Test
    public void lo1_searchedCityComesBackThroughThePicker() throws Exception {
        CityPickerActivity picker = openCityPicker();
        RecyclerView rv = picker.findViewById(R.id.rv_cities_data);
        headerOf(rv).performClick();                   // the search header
        // The intent is kept so the search's result can be delivered to the picker against this
        // same request below.
        Intent searchIntent = Screen.next(app);
        SearchCityActivity search = Screen.open(searchIntent);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("桂林");
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        // Setting the text alone is what starts the search; the wait ends once the matching city
        // shows.
        assertTrue(Await.until(() -> shows(search, "桂林市"), WAIT));
        Screen.row(results, 0).performClick();
        assertTrue(search.isFinishing());

        // Robolectric does not route the search's result back by itself, so the test hands the
        // picker the search's result intent for the request it made, as the system would on
        // return.
        shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("桂林市", returnedCity(picker).getName());
    }

    @Test
    public void lo1_searchWithNoMatchSaysSo() throws Exception {
        CityPickerActivity picker = openCityPicker();
        headerOf(picker.findViewById(R.id.rv_cities_data)).performClick();
        SearchCityActivity search = Screen.open(Screen.next(app));
        ((EditText) search.findViewById(R.id.et_input)).setText("不存在的城");
        // A 10 ms idle lets the text change be handled; the empty state is then checked at once,
        // with no wait for results that never come.
        idle(10);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_result)).getAdapter().getItemCount());
        assertTrue(search.findViewById(R.id.tv_search_empty).isShown());
        // The search screen stays open when nothing matches.
        assertTrue(!search.isFinishing());
    }

    // ---------------------------------------------------------------- LO2 a place on the map

    @Test
    public void lo2_publishScreenGetsThePlaceUnderTheMapCentre() throws Exception {
        // Three places, each written as name,lat,lng and separated by semicolons; the first sits
        // exactly at the device position set in setUp.
        System.setProperty("amap.poi.places", "断桥残雪,30.2590,120.1510;北山街,30.2620,120.1540;孤山,30.2560,120.1440");
        ContainerActivity main = openContainer();
        AppRouteUtils.launchSearchLocation(main, null);     // as the publish screens call it (request 110)
        LocationSearchActivity search = Screen.open(Screen.next(app));
        // Before any typing, the address under the map centre joins the province, city, district
        // and poi from setUp.
        assertTrue(Await.until(() -> shows(search, "浙江省杭州市西湖区断桥残雪"), WAIT));

        // a keyword lists the matching places under the search box, and so does the next one
        EditText input = search.findViewById(R.id.et_input);
        RecyclerView tips = search.findViewById(R.id.rv_search_result);
        View mapArea = search.findViewById(R.id.mv_map);
        // "山" matches 北山街 and 孤山 but not 断桥残雪, which gives two tips; "孤山" then narrows them to
        // one.
        input.setText("山");
        assertTrue(Await.until(() -> tips.getAdapter().getItemCount() == 2 && underSearchBox(tips, mapArea), WAIT));
        input.setText("孤山");
        assertTrue(Await.until(() -> tips.getAdapter().getItemCount() == 1 && underSearchBox(tips, mapArea), WAIT));
        assertTrue(Screen.texts(tips).contains("孤山"));
        // tapping it moves the map there
        tips.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.widget.TextView address = search.findViewById(R.id.tv_location_address);
        // The tap moves the map and sets the address to the tapped place, and the tip list hides.
        assertTrue(Await.until(() -> address.getText().toString().endsWith("西湖区孤山") && !tips.isShown(), WAIT));
        input.setText("北山");                            // after a hide the list comes back to the same place
        assertTrue(Await.until(() -> Screen.texts(tips).contains("北山街") && underSearchBox(tips, mapArea), WAIT));
        input.setText("抚仙湖");                          // no place matches: the list goes, the address stays
        assertTrue(Await.until(() -> tips.getAdapter().getItemCount() == 0 && !tips.isShown(), WAIT));
        // A keyword with no match leaves the last chosen address as it was.
        assertTrue(address.getText().toString().endsWith("西湖区孤山"));

        // the user pans the map to another place: the address under the centre follows
        com.amap.api.maps.MapView map = search.findViewById(R.id.mv_map);
        // The camera is moved in code to 北山街's exact listed coordinates, so that place's name
        // becomes the address under the centre.
        map.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(30.2620, 120.1540)));
        assertTrue(Await.until(() -> shows(search, "西湖区北山街"), WAIT));

        search.findViewById(R.id.bt_confirm).performClick();
        assertTrue(search.isFinishing());
        // The confirmed place comes back under extra_location with the centre's coordinates,
        // checked to 1e-6 degrees, and the matched place name.
        LocationEntity picked = shadowOf(search).getResultIntent().getParcelableExtra("extra_location");
        assertEquals(30.2620, picked.getLatitude(), 1e-6);
        assertEquals(120.1540, picked.getLongitude(), 1e-6);
        assertEquals("杭州市", picked.getCity());
        assertTrue(picked.getAddress().endsWith("北山街"));
        assertEquals("北山街", picked.getPlace());
    }

    // ---------------------------------------------------------------- LO3 mark a nearby POI

    @Test
    public void lo3_nearbyPoisAreListedAndTheChosenOneReturned() throws Exception {
        // Signs in before the app starts, unlike the other tests in this class.
        Session.signIn("13800000002", "标记者");
        // 白堤 lies close to the device position and 岳王庙 lies far from it; only the near one should
        // be listed.
        System.setProperty("amap.poi.places", "白堤,30.2578,120.1503;岳王庙,30.2580,120.1370");
        ContainerActivity main = openContainer();
        // Opened through its ARouter path, with request code 1, from the main screen.
        ARouter.getInstance().build("/module_location/LocationMarkActivity").navigation(main, 1);
        LocationMarkActivity mark = Screen.open(Screen.next(app));
        RecyclerView rv = mark.findViewById(R.id.rv_location);
        assertTrue(Await.until(() -> shows(mark, "白堤"), WAIT));
        // 断桥残雪, the device's own poi from setUp, is listed as well.
        assertTrue(shows(mark, "断桥残雪"));
        assertTrue(!shows(mark, "岳王庙"));                 // 1.35 km away: not nearby

        com.chad.library.adapter.base.BaseQuickAdapter<LocationEntity, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<LocationEntity, ?>) rv.getAdapter();
        // The index of 白堤 in the adapter data is used directly as the screen row, which assumes
        // this list shows no header rows.
        int towers = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("白堤".equals(adapter.getData().get(i).getPlace())) {
                towers = i;
            }
        }
        Screen.row(rv, towers).performClick();                      // select it (the map moves there)
        // Lets the map move from the first tap run before the second tap.
        idle(50);
        assertTrue(!mark.isFinishing());
        Screen.row(rv, towers).performClick();                      // tap again: mark it
        assertTrue(mark.isFinishing());
        LocationEntity marked = shadowOf(mark).getResultIntent().getParcelableExtra("extra_location");
        assertEquals("白堤", marked.getPlace());
        assertEquals(30.2578, marked.getLatitude(), 1e-6);
    }

    // ---------------------------------------------------------------- LO4 a target point

    @Test
    public void lo4_targetPointShowsItsAddressAndOpensAMapApp() throws Exception {
        // A single place at exactly the target coordinates, so the address shown for the target
        // names it.
        System.setProperty("amap.poi.places", "断桥残雪,30.2590,120.1510");
        // Registers a package under the AMap app's package name so the navigation dialog can offer
        // that app.
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);

        android.os.Bundle target = new android.os.Bundle();        // as ScenicDetailPresenter.launchNavigationActivity
        target.putDouble("extra_target_latitude", 30.2590);
        target.putDouble("extra_target_longitude", 120.1510);
        com.talrario.lib_project_common.arouter.ARouterUtils.navigation("/module_location/LocationNavigationActivity", target);
        LocationNavigateActivity navigate = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(navigate, "杭州市西湖区断桥残雪"), WAIT));

        navigate.findViewById(R.id.imv_navigation).performClick();
        idle(10);
        // Keeps the last DialogFragment the activity holds; if none is found, the next use of
        // dialog throws NullPointerException.
        androidx.fragment.app.DialogFragment dialog = null;
        for (androidx.fragment.app.Fragment f : navigate.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                dialog = (androidx.fragment.app.DialogFragment) f;
            }
        }
        View amapRow = dialog.getDialog().findViewById(R.id.tv_amap);
        assertTrue(amapRow.isShown());
        amapRow.performClick();
        Intent open = Screen.next(app);
        assertEquals("com.autonavi.minimap", open.getPackage());
        // The URI shows 30.259 and 120.151 because the trailing zeros of 30.2590 and 120.1510 are
        // dropped when the doubles become text.
        assertTrue(open.getDataString().contains("lat=30.259&") && open.getDataString().contains("lon=120.151"));
    }
}
