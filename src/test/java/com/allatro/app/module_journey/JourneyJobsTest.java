/*
 * Drives the journey-planning screens under Robolectric against an in-process API server whose
 * store the tests both seed and inspect. setUp signs a user in, and each test writes journey, day,
 * entry and product rows straight into the server tables. It then opens a screen through a routing
 * helper or a tap and asserts on the view hierarchy and on the stored rows. The helpers build on
 * one another: seedJourney, seedEntry and seedProduct fill tables; openDayJourney and openDay open
 * the outline or a day's plan and wait for their lists; entryRow and rowShows find and read rows;
 * dialogOf and confirmDialog drive dialog fragments. Screens the app starts are taken one at a
 * time through Screen.next, so a test has to consume them in the order the app starts them.
 */
package com.allatro.app.module_journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.allatro.app.module_journey.activity.config.JourneyConfigActivity;
import com.allatro.app.module_journey.activity.day_journey.DayJourneyActivity;
import com.allatro.app.module_journey.activity.mode.JourneyModeActivity;
import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.PLocationUtils;
import com.talrario.module_location.activity.CityPickerActivity2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1–J8: planning a journey, from the publish menu / home journey card to its days, entries and map. */
@RunWith(RobolectricTestRunner.class)
public class JourneyJobsTest {

    /**
     * Upper bound for every polling wait in this class, both the Await.until calls and nextOf's
     * loop; a condition still unmet after it fails the test.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);

    /**
     * The Robolectric application of the current test, used to read recorded activity starts and
     * to install packages or grant permissions.
     */
    private Application app;
    /**
     * The account signed in by setUp; seeded journeys and products carry its id as user_id, and j2
     * checks that the created journey belongs to it.
     */
    private UserInfoEntity user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Location and storage permissions are granted before any screen opens, so any runtime
        // check for them in the app passes without a request flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signing in before each test gives every seeded row a real user id to point at.
        user = Session.signIn("13800000001", "旅人");
        // pages of earlier tests are never destroyed here, so they would stay in the app's static list
        com.talrario.lib_project_common.utils.AppLogicHelper.removeAllRelatedPage();
    }

    /**
     * Runs after every test, including failed ones.
     */
    @org.junit.After
    public void tearDown() {
        // The j4 tests set this bus-line property; clearing it keeps later tests from inheriting
        // their route data.
        System.clearProperty("amap.route.bus.lines");
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> table(String name) {
        // Returns the server store's rows for one table; tests read counts and fields from it
        // after the app has made its requests.
        return ApiServerFreshStart.server().store().table(name);
    }

    /**
     * Builds one city_list element the way a day row stores it: the id of the first city
     * PLocationUtils finds for the keyword, the name as given and an alias of the first two
     * characters, so "杭州市" gets alias "杭州". The keyword must match at least one city, or get(0)
     * throws IndexOutOfBoundsException.
     */
    private static JsonObject city(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", PLocationUtils.queryCitiesByKeyword(name).get(0).getId());
        c.addProperty("name", name);
        c.addProperty("alias", name.substring(0, 2));
        return c;
    }

    /** A journey of the signed-in user leaving from 深圳市, one day per given city. */
    private int seedJourney(String... dayCities) {
        JsonObject j = new JsonObject();
        j.addProperty("user_id", user.getId());
        j.addProperty("departure_city", "深圳市");
        j.addProperty("departure_date", 1767225600);   // 2026-01-01
        // insert hands back the stored row with its assigned id, which every day row below points
        // to through journey_id.
        int id = ApiServerFreshStart.server().store().insert("journey", j).get("id").getAsInt();
        // Days get sort values from 1 upward in argument order, so seedJourney("杭州市", "成都市")
        // stores 杭州 with sort 1 and 成都 with sort 2; the reorder checks in j3 and j8 depend on
        // this.
        int sort = 0;
        for (String c : dayCities) {
            JsonObject d = new JsonObject();
            d.addProperty("journey_id", id);
            d.addProperty("sort", ++sort);
            JsonArray cities = new JsonArray();
            cities.add(city(c));
            d.add("city_list", cities);
            ApiServerFreshStart.server().store().insert("day_journey", d);
        }
        return id;
    }

    /**
     * Substring match over every text Screen.texts collects under the activity's decor view, so
     * "杭州" also matches a label like "深圳市 - 杭州".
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
     * Advances the main looper's clock by the given milliseconds and runs every task posted to be
     * due within that span; used where the app posts delayed work.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /**
     * Returns the first DialogFragment the fragment manager lists, whatever its type; if a loading
     * dialog is listed first, that is the one returned. The 10 ms idle first lets a just-committed
     * show transaction run. Throws AssertionError when there is none.
     */
    private static DialogFragment dialogOf(FragmentActivity a) {
        idle(10);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** The showing dialog fragment of this type (a loading dialog may be showing too). */
    private static <D extends DialogFragment> D dialogOf(FragmentActivity a, Class<D> type) {
        idle(10);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments that are detached or still listed while being removed are skipped, so a
            // dialog that was just dismissed is never returned in place of the one showing.
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The next started activity of this class; starts of other screens recorded on the way are passed over. */
    private Intent nextOf(Class<? extends Activity> type) throws Exception {
        // The deadline comes from System.nanoTime, so changes to the wall clock cannot shorten or
        // stretch the wait.
        long end = System.nanoTime() + WAIT.toNanos();
        while (System.nanoTime() < end) {
            // Every intent read here is consumed, including ones for other classes, so those
            // starts are gone for any later Screen.next call; a null result just means nothing new
            // has been recorded yet, and the loop asks again.
            Intent next = Screen.next(app);
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /**
     * Cold-starts the app from its launcher intent and returns the main container once its tabs
     * have loaded.
     */
    private ContainerActivity openContainer() throws Exception {
        // Both statuses are stored as 1 before launch; with them set, the next recorded start
        // after the launcher is expected to be the main container opened below.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity's class is resolved by name from the package's launch intent, so
        // the test does not depend on which activity the manifest marks as launcher.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        // Three seconds of looper time lets the launcher's posted or delayed work run, so its
        // start of the main screen is recorded before Screen.next reads it.
        idle(3000);
        ContainerActivity main = Screen.open(Screen.next(app));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        return main;
    }

    /**
     * Opens the outline of a journey and waits for its days to load. The list holds one row per
     * day plus one trailing add-day row, so a count above 1 means at least one day has arrived;
     * one day gives 2 rows and three days give 4.
     */
    private DayJourneyActivity openDayJourney(int journeyId) throws Exception {
        AppRouteUtils.launchDayJourney(null, journeyId);
        DayJourneyActivity days = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> ((RecyclerView) days.findViewById(R.id.rv_journey)).getAdapter().getItemCount() > 1, WAIT));
        return days;
    }

    // ---------------------------------------------------------------- J1, J2: plan and create

    @Test
    public void j1_publishMenuPicksDestinationCitiesForTheConfig() throws Exception {
        ContainerActivity main = openContainer();
        // The publish tab opens the issue menu, and its first child leads to the city picker.
        main.findViewById(com.talrario.bl_ixdetia.R.id.ll_tab_issue).performClick();
        ((ViewGroup) main.findViewById(com.talrario.bl_ixdetia.R.id.layout_issue_menu)).getChildAt(0).performClick();
        idle(200);
        CityPickerActivity2 picker = Screen.open(Screen.next(app));

        RecyclerView rv = picker.findViewById(com.talrario.module_location.R.id.rv_cities_data);
        com.chad.library.adapter.base.BaseQuickAdapter<LLocationEntity, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<LLocationEntity, ?>) rv.getAdapter();
        // Each city is found by a linear scan that keeps the last matching index; the tap goes
        // through the adapter's click listener rather than a view click, so the row does not have
        // to be laid out.
        for (String name : new String[]{"杭州市", "成都市"}) {
            int index = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (name.equals(adapter.getData().get(i).getName())) {
                    index = i;
                }
            }
            adapter.getOnItemClickListener().onItemClick(adapter, null, index);   // a tap on the city's row
        }
        assertTrue(shows(picker, "杭州") && shows(picker, "成都"));

        // Confirming the picker starts the config screen with the chosen cities, which is opened
        // from the next recorded start.
        picker.findViewById(com.talrario.module_location.R.id.tv_confirm).performClick();
        JourneyConfigActivity config = Screen.open(Screen.next(app));
        RecyclerView destinations = config.findViewById(R.id.rv_cities_data);
        assertTrue(Await.until(() -> destinations.getAdapter().getItemCount() == 3, WAIT));   // 2 cities + "more cities"
    }

    @Test
    public void j2_configDaysDepartureAndDateThenCreateTheJourney() throws Exception {
        // The config screen is launched directly with 杭州, the way the city picker's confirm would
        // launch it, which skips the container and picker.
        ArrayList<LLocationEntity> cities = new ArrayList<>();
        cities.add(PLocationUtils.queryCitiesByKeyword("杭州市").get(0));
        AppRouteUtils.launchJourneyConfig(null, cities);       // the city picker's confirm
        JourneyConfigActivity config = Screen.open(Screen.next(app));
        RecyclerView rv = config.findViewById(R.id.rv_cities_data);
        assertTrue(Await.until(() -> rv.getAdapter().getItemCount() == 2, WAIT));   // 杭州 + footer

        // edit cities: the picker opens with 杭州 chosen, 成都 is added and comes back (request 106)
        config.findViewById(R.id.bt_more_cities).performClick();
        // A one-element array lets the lambda below store the intent it polled, for use after the
        // wait.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Polls the config's for-result starts until one with request code 106 shows up; any
        // earlier start with another code is consumed and dropped.
        assertTrue(Await.until(() -> (started[0] = shadowOf(config).getNextStartedActivityForResult()) != null && started[0].requestCode == 106, WAIT));
        CityPickerActivity2 picker = Screen.open(started[0].intent);
        RecyclerView list = picker.findViewById(com.talrario.module_location.R.id.rv_cities_data);
        com.chad.library.adapter.base.BaseQuickAdapter<LLocationEntity, ?> cityAdapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<LLocationEntity, ?>) list.getAdapter();
        int chengdu = -1;
        for (int i = 0; i < cityAdapter.getData().size(); i++) {
            if ("成都市".equals(cityAdapter.getData().get(i).getName())) {
                chengdu = i;
            }
        }
        cityAdapter.getOnItemClickListener().onItemClick(cityAdapter, null, chengdu);
        picker.findViewById(com.talrario.module_location.R.id.tv_confirm).performClick();
        // The picker finishes with its result set; receiveResult below hands that intent to the
        // config screen as its onActivityResult would receive it.
        assertTrue(picker.isFinishing());
        shadowOf(config).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Three rows: 杭州, 成都 and the footer.
        assertTrue(Await.until(() -> rv.getAdapter().getItemCount() == 3, WAIT));

        // Row 0 is 杭州; one tap takes it from 1 to 2 days, so with 成都's single day the planned
        // total becomes 3, which the next line checks as the plan label, the number and the day
        // label joined.
        Screen.row(rv, 0).findViewById(R.id.ib_day_increase).performClick();   // 杭州 2 days, 成都 1 day
        assertTrue(shows(config, config.getString(R.string.text_planed_play) + 3 + config.getString(R.string.text_day)));
        config.findViewById(R.id.tv_departure_city).performClick();
        // The departure city selector is confirmed with its default choice, which is enough to
        // fill the field.
        dialogOf(config, com.talrario.lib_project_common.widget.dialog.PCDSelectorDialog.class)
                .requireView().findViewById(com.talrario.lib_project_common.R.id.bt_confirm).performClick();
        config.findViewById(R.id.tv_departure_date).performClick();
        // The date selector is likewise confirmed with its default date.
        dialogOf(config, com.talrario.lib_project_common.widget.dialog.YMDSelectorDialog.class)
                .requireView().findViewById(com.talrario.lib_project_common.R.id.bt_confirm).performClick();
        // Lets the date dialog's dismissal and the field update run before the form is submitted.
        idle(10);
        config.findViewById(R.id.bt_confirm).performClick();

        // nextOf passes over any other screen started on the way to the mode screen.
        JourneyModeActivity mode = Screen.open(nextOf(JourneyModeActivity.class));
        assertTrue(shows(mode, "共3天"));
        mode.findViewById(R.id.ll_mode_self).performClick();

        // the new journey's outline opens once the server has answered
        Intent outline = nextOf(DayJourneyActivity.class);
        // Exactly one journey is stored, and the outline was started for that journey's id.
        assertEquals(1, table("journey").size());
        JsonObject journey = table("journey").get(0);
        assertEquals(journey.get("id").getAsInt(), outline.getIntExtra("journey_id", 0));
        assertEquals(user.getId(), journey.get("user_id").getAsInt());
        assertEquals(1, journey.get("self").getAsInt());               // 自由行
        assertEquals(3, journey.get("play_day_count").getAsInt());
        // A positive id shows the default departure city chosen in the dialog was resolved and
        // sent.
        assertTrue(journey.get("departure_city_id").getAsInt() > 0);
        // Two destinations for three days: one per city, not one per day.
        assertEquals(2, journey.getAsJsonArray("journey_destination_list").size());
        // One day row per planned day: 杭州 twice and 成都 once.
        assertEquals(3, table("day_journey").size());
        // Both the config and the mode screens are closed once the outline opens.
        assertTrue(config.isFinishing() && mode.isFinishing());
    }

    @Test
    public void j2_configWithoutDepartureCityIsRefused() throws Exception {
        ArrayList<LLocationEntity> cities = new ArrayList<>();
        cities.add(PLocationUtils.queryCitiesByKeyword("杭州市").get(0));
        AppRouteUtils.launchJourneyConfig(null, cities);
        JourneyConfigActivity config = Screen.open(Screen.next(app));
        // Waits until the screen's requests have been answered, so a late start cannot slip in
        // after the check.
        assertTrue(Await.answered(config));
        config.findViewById(R.id.bt_confirm).performClick();
        idle(100);
        // A null next start means the confirm opened no screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(table("journey").isEmpty());
    }

    // ---------------------------------------------------------------- J3 outline

    @Test
    public void j3_outlineAddsDeletesReordersDaysAndDeletesTheJourney() throws Exception {
        // Two days, 杭州 then 成都, leaving from 深圳市 as seedJourney sets.
        int id = seedJourney("杭州市", "成都市");
        DayJourneyActivity days = openDayJourney(id);
        assertTrue(shows(days, "深圳市 - 杭州"));
        assertTrue(shows(days, "成都"));
        assertTrue(shows(days, "D2"));

        // one more day
        RecyclerView rv = days.findViewById(R.id.rv_journey);
        ((ViewGroup) Screen.row(rv, 2)).getChildAt(0).performClick();
        // Position 2 is the add-day row after the two days; once the day is added there are 3
        // stored days and 4 rows.
        assertTrue(Await.until(() -> table("day_journey").size() == 3 && rv.getAdapter().getItemCount() == 4, WAIT));
        assertTrue(shows(days, "D3"));

        // drag 成都 (day 2) above 杭州: the new order reaches the server
        int chengduId = ApiServerFreshStart.server().store().find("day_journey", d -> d.toString().contains("成都")).get(0).get("id").getAsInt();
        // The outline's drag callback is read from its private field, since the test drives the
        // drag directly instead of through touch events.
        com.allatro.app.module_journey.utils.JourneyItemTouchCallback callback = callbackOf(days);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = rv.findViewHolderForAdapterPosition(1);
        // The calls follow what ItemTouchHelper does during a drag: flags are asked for, the row
        // at position 1 moves onto position 0, and clearView marks the drop; the wait below
        // expects 成都's stored sort to become 1.
        callback.getMovementFlags(rv, second);
        callback.onMove(rv, second, first);
        callback.clearView(rv, second);
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().get("day_journey", chengduId).get("sort").getAsInt() == 1, WAIT));
        // Waits for the reorder request and any reload to be answered before the next tap.
        assertTrue(Await.answered(days));

        // delete day 3 from its row
        Screen.row(rv, 2).findViewById(R.id.ib_delete).performClick();
        // Two days remain, and the list shrinks to two day rows plus the add-day row.
        assertTrue(Await.until(() -> table("day_journey").size() == 2 && rv.getAdapter().getItemCount() == 3, WAIT));

        // delete the journey after confirming
        days.findViewById(R.id.bt_delete_journey).performClick();
        // The confirmation dialog's right button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(com.talrario.lib_project_common.R.id.bt_right).performClick();
        assertTrue(Await.until(() -> table("journey").isEmpty() && days.isFinishing(), WAIT));
        // Deleting the journey also removes its day rows from the store.
        assertTrue(table("day_journey").isEmpty());
    }

    @Test
    public void j3_theLastDayCannotBeDeleted() throws Exception {
        // A journey with a single day, whose delete must be refused.
        int id = seedJourney("杭州市");
        DayJourneyActivity days = openDayJourney(id);
        Screen.row(days.findViewById(R.id.rv_journey), 0).findViewById(R.id.ib_delete).performClick();
        idle(200);
        // The day stays stored and the list still holds that day plus the add-day row.
        assertEquals(1, table("day_journey").size());
        assertEquals(2, ((RecyclerView) days.findViewById(R.id.rv_journey)).getAdapter().getItemCount());
    }

    /**
     * Reads the outline's private "callback" field; if the field is renamed or its type changes,
     * this throws and the drag tests fail before any assertion.
     */
    private static com.allatro.app.module_journey.utils.JourneyItemTouchCallback callbackOf(DayJourneyActivity a) throws Exception {
        java.lang.reflect.Field f = DayJourneyActivity.class.getDeclaredField("callback");
        f.setAccessible(true);
        return (com.allatro.app.module_journey.utils.JourneyItemTouchCallback) f.get(a);
    }

    /**
     * getDeclaredField looks only at the activity's own class, so the named field must be declared
     * there, not in a superclass.
     */
    private static com.allatro.app.module_journey.utils.JourneyEventItemTouchCallback dragOf(Activity a, String name) throws Exception {
        java.lang.reflect.Field f = a.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (com.allatro.app.module_journey.utils.JourneyEventItemTouchCallback) f.get(a);
    }

    // ---------------------------------------------------------------- J4 a day's plan

    private JsonObject seedEntry(int dayId, int type, String name, double lat, double lng, int sign) {
        JsonObject e = new JsonObject();
        e.addProperty("day_journey_id", dayId);
        e.addProperty("type", type);
        e.addProperty("cn_name", name);
        e.addProperty("city", "杭州市");
        e.addProperty("lat", String.valueOf(lat));
        e.addProperty("lng", String.valueOf(lng));
        e.addProperty("sign", sign);
        e.addProperty("sort", table("day_journey_details").size() + 1);
        return ApiServerFreshStart.server().store().insert("day_journey_details", e);
    }

    /** The day's plan as the outline's first row opens it. */
    private com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity openDay(int journeyId, String... entries) throws Exception {
        DayJourneyActivity days = openDayJourney(journeyId);
        // A tap on the first outline row's content opens that day's plan.
        Screen.row(days.findViewById(R.id.rv_journey), 0).findViewById(R.id.ll_content).performClick();
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = Screen.open(Screen.next(app));
        RecyclerView rv = day.findViewById(R.id.rv_details);
        // Each given name must either show on screen or appear in the adapter's data; the data
        // check covers entries whose rows are not currently bound to views.
        assertTrue(Await.until(() -> java.util.Arrays.stream(entries).allMatch(e -> shows(day, e)
                || detailsAdapter(day).getData().stream().anyMatch(d -> e.equals(d.getCn_name()))), WAIT));
        return day;
    }

    /** A journey to 杭州市 whose one day has one stop, 断桥残雪: that day's plan, open. */
    private com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity openHangzhouDayWithOneStop() throws Exception {
        int id = seedJourney("杭州市");
        // The journey has one day, so the table's first day row is that day.
        int dayId = table("day_journey").get(0).get("id").getAsInt();
        seedEntry(dayId, 11, "断桥残雪", 30.2590, 120.1510, 0);
        return openDay(id, "断桥残雪");
    }

    @SuppressWarnings("unchecked")
    private static com.chad.library.adapter.base.BaseQuickAdapter<com.talrario.lib_project_common.model.DayJourneyDetailEntity, ?> detailsAdapter(Activity day) {
        // The cast is unchecked; the plan's list adapter is taken to hold DayJourneyDetailEntity
        // items.
        return (com.chad.library.adapter.base.BaseQuickAdapter<com.talrario.lib_project_common.model.DayJourneyDetailEntity, ?>)
                ((RecyclerView) day.findViewById(R.id.rv_details)).getAdapter();
    }

    /** The day's "+" dialog: chooses the kind at this position (景点, 酒店, 餐饮, 交通). */
    private static void addEntryOfKind(Activity day, int position) {
        day.findViewById(R.id.ib_add_item).performClick();
        // The kind list sits in the latest dialog the "+" button showed, and the position is
        // passed straight to its click listener.
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_item);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> kinds = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) items.getAdapter();
        kinds.getOnItemClickListener().onItemClick(kinds, null, position);
    }

    /** The row of the entry with this name. */
    private static View entryRow(Activity day, String name) {
        com.chad.library.adapter.base.BaseQuickAdapter<com.talrario.lib_project_common.model.DayJourneyDetailEntity, ?> adapter = detailsAdapter(day);
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (name.equals(adapter.getData().get(i).getCn_name())) {
                // Data index i is shifted by the adapter's header count to get the list position;
                // with one header, data index 1 is list row 2. Throws AssertionError below when no
                // entry has the name.
                return Screen.row(day.findViewById(R.id.rv_details), i + adapter.getHeaderLayoutCount());
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Same substring test as shows, limited to the texts under one row or view.
     */
    private static boolean rowShows(View row, String text) {
        for (String t : Screen.texts(row)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void j4_dayPlanRoutesNavigatesChecksInAndDeletes() throws Exception {
        // The bus leg asserted below shows 7路, the first line in this property.
        System.setProperty("amap.route.bus.lines", "7路;51路");
        int id = seedJourney("杭州市");
        int dayId = table("day_journey").get(0).get("id").getAsInt();
        seedEntry(dayId, 11, "断桥残雪", 30.2590, 120.1510, 0);
        // 白堤's id is kept to read its sign field from the store after check-in and cancel.
        int causeway = seedEntry(dayId, 11, "白堤", 30.2578, 120.1503, 0).get("id").getAsInt();
        seedEntry(dayId, 11, "岳王庙", 30.2580, 120.1370, 0);
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openDay(id, "断桥残雪", "白堤", "岳王庙");

        // route to the next stop: walking for 150 m, the bus for 1.35 km
        entryRow(day, "断桥残雪").findViewById(R.id.bt_traffic_guidance).performClick();
        // The short hop from 断桥残雪 to 白堤 shows walking advice in metres.
        assertTrue(Await.until(() -> rowShows(entryRow(day, "断桥残雪"), "建议步行") && rowShows(entryRow(day, "断桥残雪"), "米"), WAIT));
        entryRow(day, "白堤").findViewById(R.id.bt_traffic_guidance).performClick();
        // The longer hop from 白堤 to 岳王庙 shows a bus line and a distance in kilometres.
        assertTrue(Await.until(() -> rowShows(entryRow(day, "白堤"), "7路") && rowShows(entryRow(day, "白堤"), "公里"), WAIT));

        // navigate from 断桥残雪 to the next stop in the AMap app
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        entryRow(day, "断桥残雪").findViewById(R.id.bt_navigation).performClick();
        Intent map = Screen.next(app);
        assertEquals("com.autonavi.minimap", map.getPackage());
        // The destination name in the map intent's data is URI-encoded, so the expected part is
        // encoded the same way.
        assertTrue(map.getDataString().contains("dname=" + android.net.Uri.encode("白堤")));
        assertTrue(map.getDataString().endsWith("t=2"));             // walking distance

        // check in 白堤: it leaves the plan for the checked-in list below it
        RecyclerView rv = day.findViewById(R.id.rv_details);
        entryRow(day, "白堤").findViewById(R.id.bt_sign).performClick();
        // After check-in the store has sign 1 for 白堤, the plan's data drops to 2 entries, and one
        // footer appears that holds the checked-in list.
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().get("day_journey_details", causeway).get("sign").getAsInt() == 1
                && detailsAdapter(day).getData().size() == 2 && detailsAdapter(day).getFooterLayoutCount() == 1, WAIT));
        // The last list row is that footer, which holds 白堤 with its cancel button.
        View signed = Screen.row(rv, rv.getAdapter().getItemCount() - 1);
        assertTrue(rowShows(signed, "白堤") && rowShows(signed, "取消签到"));

        // cancel the check-in there: 白堤 is back in the plan
        signed.findViewById(R.id.bt_cancel_sign).performClick();
        // Cancelling sets sign back to 0, returns the plan to 3 entries and removes the footer.
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().get("day_journey_details", causeway).get("sign").getAsInt() == 0
                && detailsAdapter(day).getData().size() == 3 && detailsAdapter(day).getFooterLayoutCount() == 0, WAIT));
        assertTrue(rowShows(entryRow(day, "白堤"), "白堤"));

        // drag 岳王庙 above 白堤: the plan shows the new order
        com.allatro.app.module_journey.utils.JourneyEventItemTouchCallback drag = dragOf(day, "callback");
        RecyclerView.ViewHolder temple = rv.getChildViewHolder(entryRow(day, "岳王庙"));
        // Moves the row at position 2, 岳王庙, onto position 1 and then drops it; the data order is
        // checked right after, without waiting for the server.
        drag.onMoved(rv, temple, 2, rv.findViewHolderForAdapterPosition(1), 1, 0, 0);
        drag.clearView(rv, temple);
        assertEquals("岳王庙", detailsAdapter(day).getData().get(1).getCn_name());

        // delete 岳王庙 from its row
        entryRow(day, "岳王庙").findViewById(R.id.ib_delete).performClick();
        // The store and the plan both drop to 2 entries once the delete is answered.
        assertTrue(Await.until(() -> table("day_journey_details").size() == 2 && detailsAdapter(day).getData().size() == 2, WAIT));
        assertTrue(detailsAdapter(day).getData().stream().noneMatch(d -> "岳王庙".equals(d.getCn_name())));

    }

    @Test
    public void j4_aRowBoundAgainShowsItsOwnTravelNotes() throws Exception {
        int id = seedJourney("杭州市");
        int dayId = table("day_journey").get(0).get("id").getAsInt();
        // Each stop gets one mood row whose content is that stop's note.
        for (String[] stop : new String[][]{{"断桥残雪", "雪后的断桥"}, {"白堤", "白堤的桃花"}}) {
            JsonObject mood = new JsonObject();
            mood.addProperty("day_journey_details_id", seedEntry(dayId, 11, stop[0], 30.2590, 120.1510, 0).get("id").getAsInt());
            mood.addProperty("content", stop[1]);
            ApiServerFreshStart.server().store().insert("mood", mood);
        }
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openDay(id, "断桥残雪", "白堤");
        // Opening 白堤's notes loads them into its row.
        entryRow(day, "白堤").findViewById(R.id.bt_travel_notes).performClick();   // its notes open
        assertTrue(Await.until(() -> rowShows(entryRow(day, "白堤"), "白堤的桃花"), WAIT));
        RecyclerView rv = day.findViewById(R.id.rv_details);
        // The holder of the first row and the list position of the second row are taken for the
        // rebinding below.
        RecyclerView.ViewHolder bridge = rv.getChildViewHolder(entryRow(day, "断桥残雪"));
        int causeway = rv.getChildAdapterPosition(entryRow(day, "白堤"));

        // the list recycles the first row's holder for the second entry, whose notes were filled already
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Binding 断桥残雪's holder at 白堤's position mimics the list recycling it; the notes shown
        // must be 白堤's only, with the notes container visible.
        adapter.onBindViewHolder(bridge, causeway);
        View notes = bridge.itemView.findViewById(R.id.ll_notes_data_container);
        assertTrue(rowShows(notes, "白堤的桃花"));
        assertFalse(rowShows(notes, "雪后的断桥"));
        assertEquals(View.VISIBLE, bridge.itemView.findViewById(R.id.travel_notes_container).getVisibility());
    }

    @Test
    public void j4_aRowBoundAgainShowsNoOtherRowsBusSteps() throws Exception {
        System.setProperty("amap.route.bus.lines", "7路;51路");
        int id = seedJourney("杭州市");
        int dayId = table("day_journey").get(0).get("id").getAsInt();
        seedEntry(dayId, 11, "白堤", 30.2578, 120.1503, 0);
        seedEntry(dayId, 11, "岳王庙", 30.2580, 120.1370, 0);
        seedEntry(dayId, 11, "灵隐寺", 0, 0, 0).remove("lat");   // no place: no route to it
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openDay(id, "白堤", "岳王庙", "灵隐寺");
        entryRow(day, "白堤").findViewById(R.id.bt_traffic_guidance).performClick();
        // 白堤's route shows a bus line from the property set above.
        assertTrue(Await.until(() -> rowShows(entryRow(day, "白堤"), "7路"), WAIT));
        entryRow(day, "岳王庙").findViewById(R.id.bt_traffic_guidance).performClick();
        // Lets 岳王庙's failed route search settle before its row is rebound.
        idle(50);
        RecyclerView rv = day.findViewById(R.id.rv_details);
        RecyclerView.ViewHolder causeway = rv.getChildViewHolder(entryRow(day, "白堤"));

        // the list recycles 白堤's holder for 岳王庙, whose route was not found
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Binding 白堤's holder at 岳王庙's position mimics recycling it.
        adapter.onBindViewHolder(causeway, rv.getChildAdapterPosition(entryRow(day, "岳王庙")));
        assertEquals(View.VISIBLE, causeway.itemView.findViewById(R.id.tv_not_found_tips).getVisibility());
        assertFalse(rowShows(causeway.itemView, "7路"));
    }

    @Test
    public void j4_navigationWithoutAnyMapAppSaysSo() throws Exception {
        int id = seedJourney("杭州市");
        int dayId = table("day_journey").get(0).get("id").getAsInt();
        seedEntry(dayId, 11, "断桥残雪", 30.2590, 120.1510, 0);
        seedEntry(dayId, 11, "白堤", 30.2578, 120.1503, 0);
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openDay(id, "断桥残雪", "白堤");
        entryRow(day, "断桥残雪").findViewById(R.id.bt_navigation).performClick();
        idle(50);
        // A null next start means navigation opened nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- J5 scenic spots, J6 hotel

    private JsonObject seedProduct(int type, String name, double lat, double lng) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", user.getId());
        p.addProperty("type", type);
        p.addProperty("audit", 1);
        p.addProperty("name", name);
        p.addProperty("cover", "http://127.0.0.1/none/" + type + ".jpg");
        JsonArray images = new JsonArray();
        images.add("http://127.0.0.1/none/" + type + ".jpg");
        p.add("image_list", images);
        p.addProperty("province", "浙江省");
        p.addProperty("city", "杭州市");
        p.addProperty("district", "西湖区");
        p.addProperty("address", "西湖区" + name);
        p.addProperty("lat", String.valueOf(lat));
        p.addProperty("lng", String.valueOf(lng));
        return ApiServerFreshStart.server().store().insert("product", p);
    }

    @Test
    public void j5_scenicSpotsChosenInTheSelectorAreAddedToTheDay() throws Exception {
        int id = seedJourney("杭州市");
        int dayId = table("day_journey").get(0).get("id").getAsInt();
        seedEntry(dayId, 11, "断桥残雪", 30.2590, 120.1510, 0);
        ArrayList<com.talrario.lib_project_common.model.ProductEntity> picked = new ArrayList<>();
        // The selector's result is built from stored products converted with Gson, so each carries
        // the id the server gave it.
        for (JsonObject p : new JsonObject[]{seedProduct(11, "白堤", 30.2578, 120.1503), seedProduct(11, "岳王庙", 30.2580, 120.1370)}) {
            picked.add(new com.google.gson.Gson().fromJson(p, com.talrario.lib_project_common.model.ProductEntity.class));
        }
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openDay(id, "断桥残雪");

        addEntryOfKind(day, 0);          // 景点
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Choosing the scenic kind starts the selector for result with request code 107.
        assertTrue(Await.until(() -> (started[0] = shadowOf(day).getNextStartedActivityForResult()) != null && started[0].requestCode == 107, WAIT));
        assertEquals(107, started[0].requestCode);

        // the scenic selector returns two spots
        Intent result = new Intent().putParcelableArrayListExtra("selected_scenic", picked);
        shadowOf(day).receiveResult(started[0].intent, Activity.RESULT_OK, result);
        // One seeded stop plus the two chosen spots makes 3 stored entries.
        assertTrue(Await.until(() -> table("day_journey_details").size() == 3 && shows(day, "白堤") && shows(day, "岳王庙"), WAIT));
        // Every entry, including the seeded one, has type 11 and belongs to the same day.
        for (JsonObject e : table("day_journey_details")) {
            assertEquals(11, e.get("type").getAsInt());
            assertEquals(dayId, e.get("day_journey_id").getAsInt());
        }
    }

    @Test
    public void j6_hotelEntryIsEditedWithoutANewPhoto() throws Exception {
        int id = seedJourney("杭州市");
        int dayId = table("day_journey").get(0).get("id").getAsInt();
        // A hotel product of type 12 and a plan entry with the same name and place.
        JsonObject hotel = seedProduct(12, "西湖国宾馆", 30.2460, 120.1450);
        JsonObject entry = seedEntry(dayId, 12, "西湖国宾馆", 30.2460, 120.1450, 0);
        entry.addProperty("product_id", hotel.get("id").getAsInt());
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openDay(id, "西湖国宾馆");

        // A tap on the hotel row's content opens the hotel form for editing.
        entryRow(day, "西湖国宾馆").findViewById(R.id.rl_content).performClick();
        com.allatro.app.module_journey.activity.hotel.PublishHotelActivity edit = Screen.open(Screen.next(app));
        android.widget.EditText name = edit.findViewById(R.id.et_name);
        // Waits until the form has been filled from the saved hotel before renaming it.
        assertTrue(Await.until(() -> "西湖国宾馆".equals(name.getText().toString()), WAIT));
        name.setText("西湖国宾馆二号楼");
        edit.findViewById(R.id.bt_confirm).performClick();

        // The form closes once the edit is saved; the product is renamed in place, no new entry is
        // added, and the plan shows the new name.
        assertTrue(Await.until(edit::isFinishing, WAIT));
        assertEquals("西湖国宾馆二号楼", ApiServerFreshStart.server().store().get("product", hotel.get("id").getAsInt()).get("name").getAsString());
        assertEquals(1, table("day_journey_details").size());
        assertTrue(Await.until(() -> shows(day, "西湖国宾馆二号楼"), WAIT));
    }

    @Test
    public void j6_newHotelWithoutPhotoIsRefused() throws Exception {
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openHangzhouDayWithOneStop();
        addEntryOfKind(day, 1);          // 酒店
        com.allatro.app.module_journey.activity.hotel.PublishHotelActivity hotel = Screen.open(Screen.next(app));
        ((android.widget.EditText) hotel.findViewById(R.id.et_name)).setText("湖滨客栈");
        hotel.findViewById(R.id.bt_confirm).performClick();
        idle(200);
        // The form stays open, no product is stored, and only the seeded stop remains.
        assertTrue(!hotel.isFinishing());
        assertTrue(table("product").isEmpty());
        assertEquals(1, table("day_journey_details").size());
    }

    @Test
    public void j6_newRestaurantKeepsOnlyTheUploadedPhoto() throws Exception {
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openHangzhouDayWithOneStop();
        addEntryOfKind(day, 2);          // 餐饮
        Activity restaurant = Screen.open(Screen.next(app));
        ((android.widget.EditText) restaurant.findViewById(R.id.et_name)).setText("楼外楼");

        // a photo from the phone, as the picker returns it (request 102)
        restaurant.findViewById(R.id.iv_add_media).performClick();
        // The media picker's start is taken from the recorded starts, and the chosen photo is
        // delivered back as its result.
        Intent picker = Await.startedActivity(app, WAIT);
        // A small real file stands in the cache dir so the chosen media points at an existing
        // path.
        java.io.File photo = new java.io.File(app.getCacheDir(), "dish.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setMimeType("image/jpeg");
        // PictureSelector.putIntentResult builds the result intent in the picker library's own
        // format.
        shadowOf(restaurant).receiveResult(picker, Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new ArrayList<>(java.util.Collections.singletonList(media))));
        // the place, as the location search answers it (request 110)
        restaurant.findViewById(R.id.bt_location).performClick();
        Intent search = Await.startedActivity(app, WAIT);
        com.talrario.lib_project_common.model.LocationEntity place = new com.talrario.lib_project_common.model.LocationEntity();
        place.setPlace("楼外楼");
        place.setCity("杭州市");
        place.setLatitude(30.2530);
        place.setLongitude(120.1460);
        // The cast to Parcelable picks the Parcelable overload of putExtra for the location.
        shadowOf(restaurant).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("extra_location", (android.os.Parcelable) place));
        restaurant.findViewById(R.id.bt_confirm).performClick();

        // the entry keeps the uploaded address only, also as its cover
        assertTrue(Await.until(() -> !table("product").isEmpty() && table("product").get(0).has("cover"), WAIT));
        JsonObject saved = table("product").get(0);
        // The row's JSON is the failure message; one image and a cover starting with "http" mean
        // the uploaded address replaced the local path.
        assertEquals(saved.toString(), 1, saved.getAsJsonArray("image_list").size());
        assertTrue(saved.toString(), saved.get("cover").getAsString().startsWith("http"));
    }

    // ---------------------------------------------------------------- J8 map

    @Test
    public void j8_journeyOnTheMapShowsEveryStopAndDeletesADay() throws Exception {
        // Three days: day 1 has two stops, day 2 has one and day 3 has none.
        int id = seedJourney("杭州市", "成都市", "丽江市");
        int day1 = table("day_journey").get(0).get("id").getAsInt();
        int day2 = table("day_journey").get(1).get("id").getAsInt();
        seedEntry(day1, 11, "断桥残雪", 30.2590, 120.1510, 0);
        seedEntry(day1, 11, "白堤", 30.2578, 120.1503, 0);
        seedEntry(day2, 11, "宽窄巷子", 30.6698, 104.0556, 0);
        DayJourneyActivity days = openDayJourney(id);
        days.findViewById(R.id.ib_map_mode).performClick();
        com.allatro.app.module_journey.activity.map.JourneyMapActivity map = Screen.open(Screen.next(app));
        // The map's AMap instance lets the test count the markers on screen.
        com.amap.api.maps.AMap amap = ((com.amap.api.maps.MapView) map.findViewById(R.id.mv_map)).getMap();
        // day 1 is shown first: its two stops, then "all": every stop
        assertTrue(Await.until(() -> amap.getMapScreenMarkers().size() == 2 && shows(map, "D1"), WAIT));
        assertTrue(shows(map, "断桥残雪") && shows(map, "白堤"));
        RecyclerView bottom = map.findViewById(R.id.rv_day_journey_bottom);
        ((ViewGroup) Screen.row(bottom, 0)).getChildAt(0).performClick();
        assertTrue(Await.until(() -> amap.getMapScreenMarkers().size() == 3, WAIT));

        // back on day 1, drag day 2 above it: the stops shown stay day 1's, and a deleted one is day 1's
        map.findViewById(R.id.bt_edit).performClick();
        RecyclerView left = map.findViewById(R.id.rv_day_journey_left);
        Screen.row(left, 0).findViewById(R.id.ll_root).performClick();
        assertTrue(Await.until(() -> amap.getMapScreenMarkers().size() == 2, WAIT));
        // The left list's drag callback, "l_callback", reorders days.
        com.allatro.app.module_journey.utils.JourneyEventItemTouchCallback drag = dragOf(map, "l_callback");
        RecyclerView.ViewHolder second = left.getChildViewHolder(Screen.row(left, 1));
        // Moves the day at position 1, 成都, onto position 0 and drops it; the store then gives day
        // 2 sort 1.
        drag.onMoved(left, second, 1, left.findViewHolderForAdapterPosition(0), 0, 0, 0);
        drag.clearView(left, second);
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().get("day_journey", day2).get("sort").getAsInt() == 1, WAIT));
        assertTrue(Await.answered(map));
        // The bottom strip's row 0 is the "all" item, so day rows start at 1 and row 2 is now 杭州.
        assertTrue(rowShows(Screen.row(bottom, 2), "杭州"));   // the strip's D2 is the day a tap on it selects
        // both day lists number the days in the order shown, as the day screen does
        assertTrue(rowShows(Screen.row(bottom, 1), "D1") && rowShows(Screen.row(bottom, 2), "D2") && rowShows(Screen.row(left, 0), "D1"));

        // a refused reorder (the server can't be reached) puts 杭州 back second, still the day acted on
        System.setProperty("app.api.base_url", "http://127.0.0.1:1");
        second = left.getChildViewHolder(Screen.row(left, 1));
        drag.onMoved(left, second, 1, left.findViewHolderForAdapterPosition(0), 0, 0, 0);
        drag.clearView(left, second);
        System.setProperty("app.api.base_url", ApiServerFreshStart.server().url());
        // After the refusal 杭州 is back at left position 1.
        assertTrue(Await.until(() -> rowShows(Screen.row(left, 1), "杭州"), WAIT));

        // drag 白堤 above 断桥残雪: the list shows the new order, and 断桥残雪's row deletes 断桥残雪
        RecyclerView stops = map.findViewById(R.id.rv_day_journey_detail);
        RecyclerView.ViewHolder baidi = stops.getChildViewHolder(Screen.row(stops, 1));
        dragOf(map, "r_callback").onMoved(stops, baidi, 1, stops.findViewHolderForAdapterPosition(0), 0, 0, 0);
        dragOf(map, "r_callback").clearView(stops, baidi);
        assertTrue(Await.answered(map));
        // After the drag 白堤 is first and 断桥残雪 second.
        assertTrue(rowShows(Screen.row(stops, 1), "断桥残雪"));
        Screen.row(stops, 1).findViewById(R.id.ib_delete).performClick();
        // Two entries are left in the store, 白堤 and 宽窄巷子, and the stop list holds one row.
        assertTrue(Await.until(() -> table("day_journey_details").size() == 2 && stops.getAdapter().getItemCount() == 1, WAIT));
        assertTrue(table("day_journey_details").stream().noneMatch(e -> "断桥残雪".equals(e.get("cn_name").getAsString())));

        // delete day 2, now first in the day list: day 1's remaining stop is still the one shown
        Screen.row(left, 0).findViewById(R.id.ib_delete).performClick();
        // Two days remain, only 白堤 is left in the store, and the left list holds two days.
        assertTrue(Await.until(() -> table("day_journey").size() == 2 && table("day_journey_details").size() == 1
                && left.getAdapter().getItemCount() == 2, WAIT));
        assertTrue(rowShows(Screen.row(left, 1), "D2") && rowShows(Screen.row(bottom, 2), "D2"));   // 丽江, loaded as D3
        // The one stop still listed is 白堤, day 1's; deleting it leaves no entries at all.
        Screen.row(stops, 0).findViewById(R.id.ib_delete).performClick();
        assertTrue(Await.until(() -> table("day_journey_details").isEmpty(), WAIT));
    }

    // ---------------------------------------------------------------- J7 traffic

    /** Taps the confirm button of the dialog that is showing. */
    private static void confirmDialog(FragmentActivity a) {
        // Uses whatever dialog fragment dialogOf finds first. A fragment that builds its dialog
        // without a content view has no getView, so the button is then looked up in the dialog
        // window's decor view.
        DialogFragment f = dialogOf(a);
        View root = f.getView() != null ? f.getView() : f.getDialog().getWindow().getDecorView();
        root.findViewById(com.talrario.lib_project_common.R.id.bt_confirm).performClick();
        // Lets the dismissal and the form update run before the next tap.
        idle(50);
    }

    @Test
    public void j7_trafficEntryIsFilledInAndAddedToTheDay() throws Exception {
        com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity day = openHangzhouDayWithOneStop();
        addEntryOfKind(day, 3);          // 交通
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Choosing the traffic kind starts the traffic form for result with request code 109, and
        // that intent opens the form.
        assertTrue(Await.until(() -> (started[0] = shadowOf(day).getNextStartedActivityForResult()) != null && started[0].requestCode == 109, WAIT));
        assertEquals(109, started[0].requestCode);
        com.allatro.app.module_journey.activity.traffic.PublishTrafficActivity traffic = Screen.open(started[0].intent);

        // a number alone is not enough
        ((android.widget.EditText) traffic.findViewById(R.id.et_traffic_code)).setText("MU5101");
        // With only a number filled in, confirm leaves the form open.
        traffic.findViewById(R.id.bt_confirm).performClick();
        assertTrue(!traffic.isFinishing());

        // Both dates and both cities are set by confirming each selector with its default value.
        traffic.findViewById(R.id.ll_departure_date).performClick();
        confirmDialog(traffic);
        traffic.findViewById(R.id.ll_destination_date).performClick();
        confirmDialog(traffic);
        traffic.findViewById(R.id.ll_departure_city).performClick();
        confirmDialog(traffic);
        traffic.findViewById(R.id.ll_destination_city).performClick();
        confirmDialog(traffic);
        traffic.findViewById(R.id.bt_location).performClick();               // the arrival address, on the map
        org.robolectric.shadows.ShadowActivity.IntentForResult[] search = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // The location button starts the search for result with request code 100, and the airport
        // is delivered as its answer.
        assertTrue(Await.until(() -> (search[0] = shadowOf(traffic).getNextStartedActivityForResult()) != null && search[0].requestCode == 100, WAIT));
        assertEquals(100, search[0].requestCode);
        com.talrario.lib_project_common.model.LocationEntity airport = new com.talrario.lib_project_common.model.LocationEntity();
        airport.setLatitude(30.2336);
        airport.setLongitude(120.4340);
        airport.setCity("杭州市");
        airport.setAddress("萧山国际机场");
        shadowOf(traffic).receiveResult(search[0].intent, Activity.RESULT_OK, new Intent().putExtra("extra_location", (android.os.Parcelable) airport));
        assertTrue(shows(traffic, "萧山国际机场"));

        // With every field filled, confirm finishes the form; its result is passed back to the day
        // screen.
        traffic.findViewById(R.id.bt_confirm).performClick();
        assertTrue(traffic.isFinishing());
        shadowOf(day).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(traffic).getResultIntent());
        // The seeded stop plus one departure row and one arrival row make 3 entries.
        assertTrue(Await.until(() -> table("day_journey_details").size() == 3, WAIT));
        // Rows 1 and 2 are the new traffic rows: both have type 14 and the same number, and only
        // the arrival row, index 2, carries the airport address.
        for (JsonObject e : table("day_journey_details").subList(1, 3)) {
            assertEquals(14, e.get("type").getAsInt());
            assertEquals("MU5101", e.get("traffic_number").getAsString());
        }
        assertEquals("萧山国际机场", table("day_journey_details").get(2).get("address").getAsString());
        // the arrival is paired to the departure, and the flight is shown in the day's plan after 断桥残雪
        assertEquals(table("day_journey_details").get(1).get("id").getAsInt(), table("day_journey_details").get(2).get("pair_id").getAsInt());
        com.chad.library.adapter.base.BaseQuickAdapter<com.talrario.lib_project_common.model.DayJourneyDetailEntity, ?> plan = detailsAdapter(day);
        // The plan shows the two stored traffic rows as one item after the stop, which holds the
        // arrival row's address.
        assertTrue(Await.until(() -> plan.getData().size() == 2 && plan.getData().get(1).isTraffic(), WAIT));
        assertEquals("萧山国际机场", plan.getData().get(1).getDay_journey_details().getAddress());
        // The flight's list row is data index 1 shifted by the header count.
        View flight = Screen.row(day.findViewById(R.id.rv_details), 1 + plan.getHeaderLayoutCount());
        assertTrue(rowShows(flight, "MU5101"));
        JsonObject arrival = table("day_journey_details").get(2);   // its arrival side shows the arrival's city and time
        // The arrival side shows the arrival row's name as its city and its end_datetime, given in
        // seconds and scaled by 1000 to milliseconds, in the simple time format.
        assertEquals(arrival.get("cn_name").getAsString(), ((android.widget.TextView) flight.findViewById(R.id.tv_destination_city)).getText().toString());
        assertEquals(com.talrario.lib_project_common.utils.DateUtils.format2SimpleTime(new java.util.Date(arrival.get("end_datetime").getAsLong() * 1000L)),
                ((android.widget.TextView) flight.findViewById(R.id.tv_destination_time)).getText().toString());

        // editing it from its row shows the saved cities and arrival time
        flight.findViewById(R.id.rl_content).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] edit = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Editing from the row starts the form for result with request code 4, and that intent
        // opens the form.
        assertTrue(Await.until(() -> (edit[0] = shadowOf(day).getNextStartedActivityForResult()) != null && edit[0].requestCode == 4, WAIT));
        com.allatro.app.module_journey.activity.traffic.PublishTrafficActivity again = Screen.open(edit[0].intent);
        // Waits until the form has been filled from the saved rows, then checks both cities and
        // the arrival date in the "M月dd HH:mm" format.
        assertTrue(Await.until(() -> arrival.get("cn_name").getAsString().equals(valueOf(again, R.id.ll_destination_city)), WAIT));
        assertEquals(table("day_journey_details").get(1).get("cn_name").getAsString(), valueOf(again, R.id.ll_departure_city));
        assertEquals(com.talrario.lib_project_common.utils.DateUtils.formatDate(new java.util.Date(arrival.get("end_datetime").getAsLong() * 1000L), "M月dd HH:mm"),
                valueOf(again, R.id.ll_destination_date));
    }

    /** The value text of a traffic form row (its second child). */
    private static String valueOf(Activity a, int rowId) {
        // Assumes each form row is a ViewGroup whose child at index 1 is a TextView; another
        // layout makes this cast throw.
        return ((android.widget.TextView) ((ViewGroup) a.findViewById(rowId)).getChildAt(1)).getText().toString();
    }
}
