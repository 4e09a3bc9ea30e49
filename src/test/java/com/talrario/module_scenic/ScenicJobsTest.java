/*
 * Drives the scenic-spot screens under Robolectric against a test server whose store the tests
 * fill and read directly. Before each test, setUp grants permissions and signs in a user. Each
 * test then seeds rows with author and spot and opens a screen the way the app routes to it. It
 * drives that screen with clicks, typed text and dialog choices, then polls with Await.until for
 * the matching store rows or on-screen texts. The helpers at the end walk view trees and fragment
 * dialogs to find views by text or id and climb to the nearest clickable ancestor. Screen results
 * are read from shadow activities instead of by real back navigation.
 */
package com.talrario.module_scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_scenic.activity.detail.ScenicDetailActivity;
import com.talrario.module_scenic.activity.drawer.ScenicDrawerActivity;
import com.talrario.module_scenic.activity.main.ScenicListActivity;
import com.talrario.module_scenic.activity.publish.PublishScenicActivity;
import com.allatro.stub.server.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S1–S9: a scenic spot seen, reacted to, shared, navigated to and published, listed by city, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScenicJobsTest {

    /**
     * The Robolectric application. Tests use it for permissions, the queue of started activities,
     * string resources, the clipboard and the package manager.
     */
    private Application app;
    /**
     * The signed-in user. Rows the app writes for this user's actions are matched against its id.
     */
    private UserInfoEntity me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants location and storage permissions up front, so screens that check them go ahead
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signs in before any screen opens, so every test starts with a known current user whose
        // id appears in browse, like, follow and report rows.
        me = Session.signIn("13900000001", "阿青");
    }

    /**
     * Fetches the store on every call instead of keeping it in a field, so it always follows the
     * server that ApiServerFreshStart currently returns.
     */
    private static Store store() {
        return ApiServerFreshStart.server().store();
    }

    /**
     * Inserts a user row whose account and phone are both the given phone, and returns the id the
     * store assigned, read back from the inserted row.
     */
    private int author(String phone, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("account", phone);
        u.addProperty("phone", phone);
        u.addProperty("user_name", name);
        return store().insert("user", u).get("id").getAsInt();
    }

    /**
     * Inserts a product row owned by userId with a fixed title, description, address, coordinates
     * and two image URLs, and returns the new id. openSpot waits for the address, s1 checks the
     * "1/2" counter from the two images, and s4 checks the latitude inside navigation intents.
     */
    private int spot(int userId, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", userId);
        p.addProperty("type", 11);
        p.addProperty("audit", 1);
        p.addProperty("name", name);
        p.addProperty("title", "城中最高的山");
        p.addProperty("desc", "沿石阶登顶可看海");
        p.addProperty("address", "东湖路一号");
        p.addProperty("lat", "22.58");
        p.addProperty("lng", "114.21");
        JsonArray images = new JsonArray();
        images.add("http://127.0.0.1/none/a.jpg");
        images.add("http://127.0.0.1/none/b.jpg");
        p.add("image_list", images);
        return store().insert("product", p).get("id").getAsInt();
    }

    /** Opens the spot as a feed row does (AppRouteUtils.launchScenicProductDetail) and waits for its data. */
    private ScenicDetailActivity openSpot(int id) throws Exception {
        // Routes with a null context, as a feed row would. Screen.next(app) then supplies the
        // started intent, and Screen.open builds the detail activity from it.
        AppRouteUtils.launchScenicProductDetail(null, id);
        ScenicDetailActivity detail = Screen.open(Screen.next(app));
        // The address only shows once the detail data is bound, so a ten-second wait for it means
        // the first load has finished. If it never shows, the test fails here.
        assertTrue(Await.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("东湖路一号"), Duration.ofSeconds(10)));
        return detail;
    }

    /**
     * True when the table holds at least one row with this user_id and target_id. Every row of the
     * table must carry both fields, because a missing one makes get return null before getAsInt.
     * Used for the browse, like, trample, collect and share tables.
     */
    private static boolean has(String table, int userId, int targetId) {
        return !store().find(table, r -> r.get("user_id").getAsInt() == userId && r.get("target_id").getAsInt() == targetId).isEmpty();
    }

    @Test
    public void s1_spotShowsItsInfoGalleryAndReviews() throws Exception {
        int owner = author("13900000002", "山海达人");
        int id = spot(owner, "梧桐山");
        JsonObject review = new JsonObject();
        // The review is stored before the screen opens, so it is part of what the screen loads.
        // Its author is the spot's owner, which is why the owner's name is expected among the
        // texts.
        review.addProperty("user_id", owner);
        review.addProperty("product_id", id);
        review.addProperty("audit", 1);
        review.addProperty("content", "山顶风景值得一去");
        review.addProperty("total_score", 4.5);
        store().insert("review", review);

        ScenicDetailActivity detail = openSpot(id);
        // Reviews are waited for separately, so the assertions below do not run before the review
        // list has been filled.
        assertTrue(Await.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("山顶风景值得一去"), Duration.ofSeconds(10)));
        List<String> texts = Screen.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("梧桐山"));
        assertTrue(texts.toString(), texts.contains("城中最高的山"));
        assertTrue(texts.toString(), texts.contains("山海达人"));
        // Two entries in image_list with the first one showing give the counter "1/2".
        assertTrue(texts.toString(), texts.contains("1/2"));
        // the server kept a browse record of this view
        assertTrue(has("browse", me.getId(), id));
    }

    @Test
    public void s2_likeTrampleCollectFollowThenOwnerDeletes() throws Exception {
        int owner = author("13900000002", "山海达人");
        int id = spot(owner, "梧桐山");
        ScenicDetailActivity detail = openSpot(id);

        detail.findViewById(R.id.ll_like).performClick();
        assertTrue(Await.until(() -> has("like", me.getId(), id), Duration.ofSeconds(10)));
        assertTrue(detail.findViewById(R.id.iv_like_marker).isSelected());

        detail.findViewById(R.id.ll_trample).performClick();
        // Waits for both conditions together: after trampling, the earlier like row must be gone
        // and the trample row present, so the two reactions exclude each other on the server.
        assertTrue(Await.until(() -> has("trample", me.getId(), id) && !has("like", me.getId(), id), Duration.ofSeconds(10)));
        // The like marker follows the server state, so after the trample it is no longer selected.
        assertFalse(detail.findViewById(R.id.iv_like_marker).isSelected());

        detail.findViewById(R.id.tv_tool_collect).performClick();
        assertTrue(Await.until(() -> has("collect", me.getId(), id), Duration.ofSeconds(10)));

        detail.findViewById(R.id.ib_concern).performClick();
        // Follow rows link fan_user_id (the signed-in user) to concern_user_id (the spot's owner),
        // not user_id and target_id, so has cannot be used here.
        assertTrue(Await.until(() -> !store().find("follow", f -> f.get("fan_user_id").getAsInt() == me.getId()
                && f.get("concern_user_id").getAsInt() == owner).isEmpty(), Duration.ofSeconds(10)));
        assertTrue(Await.answered(detail));
        // the title arrow hands the new state back to the list that opened the spot
        detail.findViewById(R.id.ib_title_back).performClick();
        // The extra defaults to 0, so a missing extra fails just like an uncollected state. The
        // value 1 comes from the collect tap earlier in this test.
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("extra_is_collect", 0));

        // my own spot: no follow button; delete in the share dialog removes it on the server and closes the screen
        int mine = spot(me.getId(), "我的小山");
        ScenicDetailActivity own = openSpot(mine);
        // On a spot owned by the signed-in user, the follow button is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.ib_concern).getVisibility());
        own.findViewById(R.id.ib_title_share).performClick();
        // Runs posted main-thread work so the share dialog is attached before its fragments are
        // searched for the delete text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View delete = findByText(own, "删除");
        assertNotNull("delete option in the share dialog", delete);
        clickRow(delete);
        // store().get returns null once the row is removed, so this waits for the delete request
        // to reach the server.
        assertTrue(Await.until(() -> store().get("product", mine) == null, Duration.ofSeconds(10)));
        assertTrue(Await.until(own::isFinishing, Duration.ofSeconds(10)));
    }

    @Test
    public void s3_shareToWechatCopyTheLinkAndReport() throws Exception {
        int id = spot(author("13900000002", "山海达人"), "梧桐山");
        ScenicDetailActivity detail = openSpot(id);

        detail.findViewById(R.id.ib_title_share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // clickRow is used because the matched label is not always the view that holds the click
        // listener.
        clickRow(findByText(detail, app.getString(R.string.text_wechat_friend)));
        assertTrue(Await.until(() -> has("share", me.getId(), id), Duration.ofSeconds(10)));

        detail.findViewById(R.id.ib_title_share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickRow(findByText(detail, app.getString(R.string.text_copy_link)));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Only the end of the copied text is checked: the share page path followed by this spot's
        // id.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("attractionShar.html?scenic_id=" + id));

        // someone else's spot: the dialog offers a report, which opens the report page for it
        detail.findViewById(R.id.ib_title_share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clears the application's queue of started activities, so an earlier start cannot be
        // mistaken for the report page.
        shadowOf(app).clearNextStartedActivities();
        clickRow(findByText(detail, app.getString(R.string.text_report_2)));
        Intent report = Screen.next(app);
        assertTrue(report.getComponent().getClassName().endsWith("SimpleReportActivity"));
        assertEquals(id, report.getIntExtra("target_id", -1));
        // The report page is opened with this spot's id and a fixed target type.
        assertEquals(102, report.getIntExtra("target_type", -1));
    }

    @Test
    public void s5_errorReportRefusesAnEmptyNameThenReachesTheServer() throws Exception {
        int id = spot(author("13900000002", "山海达人"), "梧桐山");
        // Removing the coordinates from the stored row before opening checks that the error-report
        // path works without them.
        store().get("product", id).remove("lat");   // a spot without coordinates
        store().get("product", id).remove("lng");
        ScenicDetailActivity detail = openSpot(id);
        detail.findViewById(R.id.ib_report).performClick();
        android.app.Activity report = Screen.open(Screen.next(app));
        EditText name = report.findViewById(R.id.et_name);
        // The report form arrives prefilled with the spot's current name.
        assertEquals("梧桐山", name.getText().toString());

        // A name that is only a space counts as empty, so the commit is refused. Idling the looper
        // first makes sure no posted request is still pending when the table is checked.
        name.setText(" ");
        report.findViewById(R.id.bt_commit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(store().table("product_error").isEmpty());

        name.setText("梧桐山风景区");
        report.findViewById(R.id.bt_commit).performClick();
        assertTrue(Await.until(() -> !store().table("product_error").isEmpty(), Duration.ofSeconds(10)));
        JsonObject row = store().table("product_error").get(0);
        assertEquals(id, row.get("product_id").getAsInt());
        assertEquals(me.getId(), row.get("user_id").getAsInt());
        // The error reason stored is 1. The saved name is the corrected one, not the prefilled
        // one.
        assertEquals(1, row.get("error_reason").getAsInt());
        assertEquals("梧桐山风景区", row.get("name").getAsString());
    }

    @Test
    public void s7_pickSpotsForAJourneyDayBySearch() throws Exception {
        int id = spot(author("13900000002", "山海达人"), "梧桐山");
        spot(author("13900000003", "路人"), "大梅沙");
        // A set-up drawer activity is the host that launches the selector for a result.
        ScenicDrawerActivity host = Robolectric.buildActivity(ScenicDrawerActivity.class).setup().get();
        // An empty SparseArray means no spots are selected yet.
        AppRouteUtils.launchScenicSelector2(host, new android.util.SparseArray<>());
        Intent started = Screen.next(app);
        // The selector is started for a result with request code 107.
        assertEquals(107, shadowOf(host).getNextStartedActivityForResult().requestCode);
        android.app.Activity selector = Screen.open(started);
        assertTrue(Await.answered((androidx.fragment.app.FragmentActivity) selector));   // its first search, for every spot

        EditText input = selector.findViewById(R.id.et_search_input);
        input.setText("梧桐");
        // Fires the keyboard's search action on the input, the same path a user's search key
        // takes.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        androidx.recyclerview.widget.RecyclerView list = selector.findViewById(R.id.rv_product);
        // The wait needs both the matching spot and the absence of the other spot, so it cannot
        // pass on the earlier unfiltered list.
        assertTrue(Await.until(() -> Screen.texts(list).contains("梧桐山") && !Screen.texts(list).contains("大梅沙"), Duration.ofSeconds(10)));
        // Exactly one search_log row exists after the typed search.
        assertEquals(1, store().table("search_log").size());

        View row = findText(list, "梧桐山");
        while (row.getParent() != list) row = (View) row.getParent();
        row.findViewById(R.id.iv_selector).performClick();
        selector.findViewById(R.id.bt_confirm).performClick();
        assertTrue(selector.isFinishing());
        Intent result = shadowOf(selector).getResultIntent();
        // The chosen spots come back as a parcelable list under "selected_scenic". Exactly one is
        // expected, with the picked id.
        java.util.ArrayList<com.talrario.lib_project_common.model.ProductEntity> picked = result.getParcelableArrayListExtra("selected_scenic");
        assertEquals(1, picked.size());
        assertEquals(id, picked.get(0).getId());
    }

    @Test
    public void s8_multiPickSpotsOfAChosenCity() throws Exception {
        int id = spot(author("13900000002", "山海达人"), "梧桐山");
        // Stored rows are changed in place after insert to give each spot a city id, as s5 and
        // inCity also do.
        store().get("product", id).addProperty("city_id", 440300);
        int other = spot(author("13900000003", "路人"), "越秀山");
        store().get("product", other).addProperty("city_id", 440100);
        ScenicDrawerActivity host = Robolectric.buildActivity(ScenicDrawerActivity.class).setup().get();
        // The page is launched with a list holding only the first spot's city id, plus the value
        // 5.
        AppRouteUtils.launchIncreaseScenicPageForResult(host, new java.util.ArrayList<>(java.util.Collections.singletonList(440300)), 5);
        android.app.Activity pick = Screen.open(Screen.next(app));
        androidx.recyclerview.widget.RecyclerView list = pick.findViewById(R.id.rv_data_container);
        assertTrue(Await.until(() -> Screen.texts(list).contains("梧桐山"), Duration.ofSeconds(10)));
        // The spot of the other city must not be listed.
        assertFalse(Screen.texts(list).contains("越秀山"));

        // nothing picked: confirming is refused and the screen stays
        pick.findViewById(R.id.bt_confirm).performClick();
        // Confirming with nothing picked leaves the screen open.
        assertFalse(pick.isFinishing());

        View row = findText(list, "梧桐山");
        while (row.getParent() != list) row = (View) row.getParent();
        // Ticks the picker icon inside the row for the first spot only.
        row.findViewById(R.id.iv_picker).performClick();
        pick.findViewById(R.id.bt_confirm).performClick();
        assertTrue(pick.isFinishing());
        java.util.ArrayList<com.talrario.lib_project_common.model.ProductEntity> picked =
                shadowOf(pick).getResultIntent().getParcelableArrayListExtra("selected_scenic");
        assertEquals(1, picked.size());
        assertEquals(id, picked.get(0).getId());
    }

    @Test
    public void s9_listShowsTheSpotsOfThePickedCity() throws Exception {
        int owner = author("13900000002", "山海达人");
        // Three spots, each in a different province and city. Only the spot whose city the screen
        // currently shows should appear.
        inCity(spot(owner, "故宫"), 110000, 110100);
        inCity(spot(owner, "洪崖洞"), 500000, 500100);
        inCity(spot(owner, "武侯祠"), 510000, 510100);

        // the home page's "more spots" entry; the AMap stand-in locates the user in 重庆市, whose name
        // the app reads as "zhongqing"
        System.setProperty("amap.location.province", "重庆市");
        System.setProperty("amap.location.city", "重庆市");
        // The try/finally clears the location properties even when an assertion fails, so they
        // cannot carry over to later tests in the same JVM.
        try {
            AppRouteUtils.launchScenicProductList(null);
            ScenicListActivity list = Screen.open(Screen.next(app));
            View root = list.getWindow().getDecorView();
            // first load: the located city's spots
            assertTrue(Await.until(() -> Screen.texts(root).contains("重庆市") && Screen.texts(root).contains("洪崖洞")
                    && !Screen.texts(root).contains("故宫"), Duration.ofSeconds(20)));

            // Changes the city through the picker. The list must then swap the first city's spot
            // for the chosen city's spot, and the label must show the new name.
            pickCity(list, "成都市");
            assertTrue(Await.until(() -> Screen.texts(root).contains("武侯祠") && !Screen.texts(root).contains("洪崖洞"), Duration.ofSeconds(20)));
            assertTrue(Screen.texts(root).contains("成都市"));
        } finally {
            System.clearProperty("amap.location.province");
            System.clearProperty("amap.location.city");
        }
    }

    @Test
    public void s4_navigateUsesAMapWhenInstalledElseOffersOtherMaps() throws Exception {
        int id = spot(author("13900000002", "山海达人"), "梧桐山");
        ScenicDetailActivity detail = openSpot(id);

        // no map app at all: the user is told so
        detail.findViewById(R.id.bt_guide).performClick();
        // With no map package installed, tapping guide starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Baidu only: the choice dialog opens
        install("com.baidu.BaiduMap");
        detail.findViewById(R.id.bt_guide).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The choice dialog is searched for among the screen's fragments and their dialogs, since
        // it is not part of the activity layout.
        View baidu = findDialogView(detail, R.id.tv_baidu_map);
        assertNotNull(baidu);
        assertEquals(View.VISIBLE, baidu.getVisibility());
        baidu.performClick();
        Intent toBaidu = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", toBaidu.getPackage());
        // The intent is addressed to the installed package, and its data carries the spot's
        // latitude.
        assertTrue(toBaidu.getDataString(), toBaidu.getDataString().contains("22.58"));

        // AMap installed: an intent for AMap's navigation goes out
        install("com.autonavi.minimap");
        // With "com.autonavi.minimap" installed as well, the tap starts that package's navigation
        // directly, without the dialog.
        detail.findViewById(R.id.bt_guide).performClick();
        Intent out = shadowOf(app).getNextStartedActivity();
        assertNotNull(out);
        assertEquals("com.autonavi.minimap", out.getPackage());
        assertTrue(out.getDataString(), out.getDataString().contains("lat=22.58"));
    }

    @Test
    public void s6_publishFromDrawerKeepsADraftAndRefusesMissingFields() throws Exception {
        ScenicDrawerActivity drawer = Robolectric.buildActivity(ScenicDrawerActivity.class).setup().get();
        drawer.findViewById(R.id.ll_publish_container).performClick();
        PublishScenicActivity publish = Screen.open(Screen.next(app));

        // nothing picked: publishing is refused and nothing reaches the server
        ((EditText) publish.findViewById(R.id.et_name)).setText("观澜湖");
        publish.findViewById(R.id.bt_publish).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(publish.isFinishing());
        // The product table starts empty in this test because nothing is seeded, so any insert
        // would show up here.
        assertTrue(store().table("product").isEmpty());
        // back after the refusal still asks about the draft
        publish.finish();   // back, or the toolbar arrow
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(publish.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // kept as a draft instead: the drawer counts it
        publish.findViewById(R.id.bt_draft).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(publish.isFinishing());
        // A new drawer instance loads the draft count, shown as "(1)".
        ScenicDrawerActivity again = Robolectric.buildActivity(ScenicDrawerActivity.class).setup().get();
        assertTrue(Await.until(() -> Screen.texts(again.getWindow().getDecorView()).toString().contains("(1)"), Duration.ofSeconds(10)));
    }

    /** Taps the city label of the list screen, picks the city in the picker and hands its result back (request 2). */
    private void pickCity(ScenicListActivity list, String name) throws Exception {
        // Clears earlier starts so Screen.next returns the picker intent from the tap below.
        shadowOf(app).clearNextStartedActivities();
        list.findViewById(R.id.tv_scenic_main_location).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent toPicker = Screen.next(app);
        android.app.Activity picker = Screen.open(toPicker);
        androidx.recyclerview.widget.RecyclerView cities = picker.findViewById(R.id.rv_cities_data);
        com.chad.library.adapter.base.BaseQuickAdapter<com.talrario.lib_project_common.model.LLocationEntity, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<com.talrario.lib_project_common.model.LLocationEntity, ?>) cities.getAdapter();
        // Waits until the adapter holds more than one entry, meaning the city data has arrived and
        // not just a first entry.
        assertTrue(Await.until(() -> adapter.getData().size() > 1, Duration.ofSeconds(20)));
        int at = -1;
        // Starts at index 1, so entry 0 is never matched. If the name appears more than once, the
        // last match wins; if it never appears, at stays -1.
        for (int i = 1; i < adapter.getData().size(); i++) {
            if (name.equals(adapter.getData().get(i).getName())) at = i;
        }
        // Adds the header count to turn the data index into an adapter position. For example, data
        // index 3 with one header is row 4.
        Screen.row(cities, at + adapter.getHeaderLayoutCount()).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not send a finished activity's result back to its caller. The picker's
        // result intent is therefore passed to the list by hand, with RESULT_OK.
        shadowOf(list).receiveResult(toPicker, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A spot of the private list (the first sort tab) in a province / city. */
    private static void inCity(int productId, int provinceId, int cityId) {
        // The product row is changed in place after insert, the same way s8 sets its city ids.
        JsonObject p = store().get("product", productId);
        p.addProperty("private_collect", 1);
        p.addProperty("province_id", provinceId);
        p.addProperty("city_id", cityId);
    }


    /**
     * Registers a minimal PackageInfo that has only a package name, so package-manager lookups for
     * that name find it. Each call adds to what earlier calls installed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Returns the first match across the activity's fragments. Each fragment's own view is
     * searched first, then the dialog of a DialogFragment; null means no fragment holds the id.
     */
    private static View findDialogView(ScenicDetailActivity a, int id) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                View v = ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * For a DialogFragment that has a dialog, searches the dialog's decor view instead of the
     * fragment's view. Fragments are tried in the order the manager lists them, and the first
     * match is returned.
     */
    private static View findByText(ScenicDetailActivity a, String text) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            View root = f.getView();
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null)
                root = ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
            View v = root == null ? null : findText(root, text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Searches depth-first, checking a view before its children, and compares trimmed text
     * exactly. A label showing " 删除 " therefore matches "删除", but "删除吗" does not. TextView
     * subclasses such as Button also match.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Climbs from the matched label until it reaches a view with click listeners, since a row's
     * container often holds the listener instead of its label. If the root is passed with no
     * listener found, v becomes null and the assertion fails.
     */
    private static void clickRow(View v) {
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull("clickable option", v);
        v.performClick();
    }

    /**
     * A local wrapper for assertNull, because the static imports above cover only assertEquals,
     * assertFalse, assertNotNull and assertTrue.
     */
    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}
