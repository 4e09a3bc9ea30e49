/*
 * Drives the app's personal centre through Robolectric as a signed-in user: each test puts rows
 * into the server's store, opens a screen from the mine tab or a route helper, acts on its views,
 * and then polls the store and the shown texts until the expected change appears. setUp signs two
 * users in and keeps the store that all assertions read. mineTab must build the container before
 * any click on the mine tab, and fromMine calls it lazily once per test. Screens started by a
 * click are taken from the application's next started intent and opened through Screen.
 */
package com.talrario.module_personal_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.allatro.stub.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.bl_ixdetia.function.main.fragment.mime.MineMainFragment;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import lee.gokho.lib_common.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P1–P15: the personal centre as a signed-in user meets it from the mine tab, with data put into the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobsTest {

    /**
     * View id clicked in the container to switch to the mine tab; mineTab clicks it before looking
     * for MineMainFragment.
     */
    private static final int B = com.talrario.bl_ixdetia.R.id.ll_tab_mine;

    /**
     * Robolectric's application: used to grant permissions, to take the next started intent, and
     * as the cache directory for picked photos.
     */
    private Application app;
    /**
     * Store of the server started fresh in setUp; tests insert rows into it and read it back to
     * check what the app sent.
     */
    private Store store;
    /**
     * Signed in last, so the tests treat this user as the current one: its name and rows are what
     * the mine tab and the records lists show.
     */
    private UserInfoEntity me;
    /**
     * A second user who owns the moods, products and reviews that the current user browses, likes,
     * follows or comments on.
     */
    private UserInfoEntity other;
    /**
     * Container built by mineTab; it stays null until the first mineTab call in each test, which
     * fromMine relies on to build it only once.
     */
    private ContainerActivity main;
    /**
     * Root view of MineMainFragment, found after the mine tab is clicked; fromMine clicks its
     * child views by id.
     */
    private View mine;

    /**
     * Runs before every test, so each test starts with a fresh store. Storage and camera
     * permissions are granted up front so the photo pickers in the avatar and feedback tests are
     * not held up by a permission prompt. The second user signs in first so that the current
     * user's sign-in comes last.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        store = ApiServerFreshStart.server().store();
        other = Session.signIn("13900000002", "山海达人");
        me = Session.signIn("13900000001", "旅行者小周");
    }

    /**
     * Builds a store row from alternating key/value pairs: Number values become numeric properties
     * and every other value is cast to String. For example, row("user_id", 5, "content", "x")
     * gives {"user_id":5,"content":"x"}. An odd count of arguments runs past the array, and a
     * value that is neither a Number nor a String fails the cast.
     */
    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    /**
     * Reads the "id" the store put on an inserted row; used to link rows such as a review to its
     * product.
     */
    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    /**
     * Fetches the user's row from the store on every call, so polling lambdas see the app's latest
     * update rather than a stale copy.
     */
    private JsonObject user(int id) {
        return store.get("user", id);
    }

    /**
     * Returns null when the key is absent or holds JSON null, so a wait such as str(...) != null
     * treats both as "not yet set".
     */
    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The container with the mine tab shown, its statistics loaded. */
    private ContainerActivity mineTab() throws Exception {
        // Both statuses are stored before the activity is built, so they are already in place when
        // the container starts.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        // setup() takes the activity through create, start and resume; idling then advances the
        // main looper's clock 300 ms so posted work and short delays run.
        main = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        // Switches to the mine tab; the next idle lets the fragment transaction commit so its view
        // exists.
        main.findViewById(B).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The last MineMainFragment with a view wins; if none is found, mine stays null and the
        // next line fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineMainFragment) mine = f.getView();
        }
        // The home-page entry becoming visible is used as the sign that the user's statistics have
        // loaded.
        View homePage = mine.findViewById(com.talrario.bl_ixdetia.R.id.tv_home_page);
        // On timeout the failure message carries the latest toast and every text on screen, which
        // shows why loading stopped.
        assertTrue(ShadowToast.getTextOfLatestToast() + shown(main), Await.until(() -> homePage.getVisibility() == View.VISIBLE, Duration.ofSeconds(10)));
        return main;
    }

    /** Clicks a view of the mine tab and opens the screen it starts. */
    private <A extends Activity> A fromMine(int id) throws Exception {
        // Builds the container only on the first call in a test; later calls reuse the same mine
        // tab, as the fans and clause tests do.
        if (main == null) mineTab();
        mine.findViewById(id).performClick();
        return Screen.open(Screen.next(app));
    }

    /**
     * Same as fromMine but clicks a view of any open screen, for screens reached from another
     * screen rather than the mine tab.
     */
    private <A extends Activity> A clickOpen(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return Screen.open(Screen.next(app));
    }

    /**
     * Joins every text under the window's decor view with "|", so dialogs and fragments in that
     * window count too; the result doubles as an assertion message.
     */
    private static String shown(Activity a) {
        return String.join("|", Screen.texts(a.getWindow().getDecorView()));
    }

    /**
     * Substring match on the joined texts, so a text that is only part of a longer label also
     * counts as shown.
     */
    private static boolean shows(Activity a, String text) {
        return shown(a).contains(text);
    }

    /**
     * Passes only when every given text is on screen at the same time within 10 seconds; otherwise
     * it fails with the full screen text as the message.
     */
    private static void waitShows(Activity a, String... texts) throws InterruptedException {
        boolean ok = Await.until(() -> {
            for (String t : texts) if (!shows(a, t)) return false;
            return true;
        }, Duration.ofSeconds(10));
        assertTrue(shown(a), ok);
    }

    /**
     * Waits up to 5 seconds for the holder at that adapter position to be laid out, then reads it
     * again; a position still not laid out ends in a NullPointerException.
     */
    private static View row(RecyclerView rv, int position) throws InterruptedException {
        Await.until(() -> rv.findViewHolderForAdapterPosition(position) != null, Duration.ofSeconds(5));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Falls back to the RecyclerView itself when row 0 has no holder, so a text comparison still
     * works while the list is empty or being laid out.
     */
    private static View row0(RecyclerView rv) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        return holder == null ? rv : holder.itemView;
    }

    /**
     * Polls the condition for up to 10 seconds and fails the test if it never holds; most store
     * checks go through this.
     */
    private static void until(java.util.function.BooleanSupplier cond) throws InterruptedException {
        assertTrue(Await.until(cond, Duration.ofSeconds(10)));
    }

    /**
     * Idles first so a just-committed DialogFragment is attached; it returns the first one that
     * has a view and throws if none is showing.
     */
    private static View dialogFragmentView(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no dialog fragment shown");
    }

    // ------------------------------------------------------------------ P1–P4 profile

    @Test
    public void editBirthdayGenderAndResidence() throws Exception {
        // The user name on the mine tab opens the profile editor; its title text must appear
        // exactly once on that screen.
        FragmentActivity info = fromMine(com.talrario.bl_ixdetia.R.id.tv_user_name);
        assertEquals(shown(info), 1, Collections.frequency(Screen.texts(info.getWindow().getDecorView()), "编辑资料"));

        // The gender picker is a plain Dialog, so it is found through ShadowDialog; picking female
        // must store sex 2 for the current user.
        info.findViewById(R.id.rl_item_gender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        until(() -> user(me.getId()).has("sex") && user(me.getId()).get("sex").getAsInt() == 2);
        waitShows(info, "女");

        // Confirming the birthday picker without changing it still sends a date; the store's
        // formatted value is then expected on the screen.
        info.findViewById(R.id.rl_item_birthday).performClick();
        dialogFragmentView(info).findViewById(R.id.bt_confirm).performClick();
        until(() -> str(user(me.getId()), "birth_day_fmt") != null);
        waitShows(info, str(user(me.getId()), "birth_day_fmt"));   // the answer is handled: its loading dialog is gone

        // The residence picker is a DialogFragment confirmed with its default choice, which must
        // store a positive province_id.
        info.findViewById(R.id.rl_item_residence).performClick();
        dialogFragmentView(info).findViewById(R.id.bt_confirm).performClick();
        until(() -> user(me.getId()).has("province_id") && user(me.getId()).get("province_id").getAsInt() > 0);
    }

    /**
     * Picks a photo through the avatar screen's picker and checks that the avatar stored on the
     * server is a .png path.
     */
    @Test
    public void changeAvatarUploadsThePickedPhoto() throws Exception {
        Activity info = fromMine(com.talrario.bl_ixdetia.R.id.tv_user_name);
        Activity avatar = clickOpen(info, R.id.rl_item_avatar);

        // An 8x8 PNG is written into the cache directory so the picker result points at a real
        // image file.
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        avatar.findViewById(R.id.btn_select_photo).performClick();
        // The picker is never really shown: its request intent is taken from the shadow and the
        // selection is fed back as its RESULT_OK data.
        Intent picker = shadowOf(avatar).getNextStartedActivityForResult().intent;
        shadowOf(avatar).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        until(() -> str(user(me.getId()), "avatar") != null);
        assertTrue(str(user(me.getId()), "avatar"), str(user(me.getId()), "avatar").endsWith(".png"));
    }

    @Test
    public void nicknameIsSavedAndAnEmptyOneRefused() throws Exception {
        Activity info = fromMine(com.talrario.bl_ixdetia.R.id.tv_user_name);
        Activity name = clickOpen(info, R.id.rl_item_nickname);
        EditText et = name.findViewById(R.id.et_name);

        // Spaces only: the screen must stay open and the stored name must remain the sign-in name,
        // so blank input counts as empty.
        et.setText("   ");
        name.findViewById(R.id.bt_text_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!name.isFinishing());
        assertEquals("旅行者小周", str(user(me.getId()), "user_name"));

        // A real name is then sent; the wait ends when the store holds it.
        et.setText("海边的风");
        name.findViewById(R.id.bt_text_btn).performClick();
        until(() -> "海边的风".equals(str(user(me.getId()), "user_name")));
    }

    @Test
    public void signatureIsSaved() throws Exception {
        Activity info = fromMine(com.talrario.bl_ixdetia.R.id.tv_user_name);
        Activity sign = clickOpen(info, R.id.rl_item_idiograph);
        ((EditText) sign.findViewById(R.id.et_idiograph)).setText("一路向南");
        sign.findViewById(R.id.bt_text_btn).performClick();
        until(() -> "一路向南".equals(str(user(me.getId()), "idiograph")));
        until(sign::isFinishing);
        // the profile screen shows the saved signature
        until(() -> "一路向南".equals(((TextView) info.findViewById(R.id.tv_idiograph)).getText().toString()));
    }

    // ------------------------------------------------------------------ P5, P7, P13 people

    @Test
    public void myHomePageShowsStatsAndPostsAndDeletesOwn() throws Exception {
        // One audited mood by the current user plus one fan gives the home page a post and
        // non-zero statistics to show.
        store.insert("mood", row("user_id", me.getId(), "audit", 1, "content", "我的梧桐山游记"));
        store.insert("follow", row("fan_user_id", other.getId(), "concern_user_id", me.getId()));
        Activity home = fromMine(com.talrario.bl_ixdetia.R.id.tv_home_page);
        waitShows(home, "旅行者小周", "我的梧桐山游记");

        RecyclerView rv = home.findViewById(R.id.rv_data);
        // Deleting row 0, which is the only post, must empty the mood table and remove the post's
        // text from the screen.
        row(rv, 0).findViewById(R.id.ib_delete).performClick();
        until(() -> store.table("mood").isEmpty());
        until(() -> !shows(home, "我的梧桐山游记"));
    }

    @Test
    public void anotherUsersHomePageFollowAndLike() throws Exception {
        // A mood and an article by the other user; the publish count is expected to be 1, so only
        // the mood counts.
        store.insert("mood", row("user_id", other.getId(), "audit", 1, "content", "七娘山的日出"));
        store.insert("article", row("user_id", other.getId(), "audit", 1, "title", "深圳周末登山指南"));   // listed on no publish record
        mineTab();
        // Opens the other user's home page through the route helper, which needs the container as
        // its starting activity.
        AppRouteUtils.launchUserHomePage((BaseActivity) main, other.getId());
        Activity home = Screen.open(Screen.next(app));
        waitShows(home, "山海达人", "七娘山的日出");
        // The first child of ll_publish holds the count text.
        until(() -> "1".equals(((TextView) ((android.view.ViewGroup) home.findViewById(R.id.ll_publish)).getChildAt(0)).getText().toString()));

        // Following must create exactly one follow row with the current user as fan and the other
        // user as the one followed.
        home.findViewById(R.id.bt_concern).performClick();
        until(() -> store.find("follow", f -> f.get("fan_user_id").getAsInt() == me.getId()
                && f.get("concern_user_id").getAsInt() == other.getId()).size() == 1);

        RecyclerView rv = home.findViewById(R.id.rv_data);
        // Liking row 0, the mood, must store exactly one like by the current user.
        row(rv, 0).findViewById(R.id.ll_like).performClick();
        until(() -> store.find("like", l -> l.get("user_id").getAsInt() == me.getId()).size() == 1);
    }

    @Test
    public void reviewAuthorsHomePageShowsNameStatsPostsAndFans() throws Exception {
        // A scenic spot, a review of it and a mood, all by the other user, give a publish count of
        // 3; the follow row makes the current user that user's single fan.
        int spot = id(store.insert("product", row("user_id", other.getId(), "type", 11, "audit", 1, "name", "梧桐山", "title", "梧桐山")));
        int review = id(store.insert("review", row("user_id", other.getId(), "product_id", spot, "audit", 1, "content", "山顶风景值得一去", "total_score", 4)));
        store.insert("mood", row("user_id", other.getId(), "audit", 1, "content", "七娘山的日出"));
        store.insert("follow", row("fan_user_id", me.getId(), "concern_user_id", other.getId()));
        // Launched with a null starting activity; the review detail is then opened from the next
        // started intent.
        AppRouteUtils.launchReviewDetail(null, review);
        Activity detail = Screen.open(Screen.next(app));
        waitShows(detail, "山顶风景值得一去", "山海达人");

        // The author name on the review detail must lead to UserHomePageActivity for that author.
        detail.findViewById(com.ixdetia.module_review.R.id.tv_user_name).performClick();
        Activity home = Screen.open(Screen.next(app));
        assertTrue(home instanceof com.talrario.module_personal_center.activity.home_page.UserHomePageActivity);
        waitShows(home, "山海达人", "七娘山的日出");
        until(() -> "3".equals(((TextView) ((android.view.ViewGroup) home.findViewById(R.id.ll_publish)).getChildAt(0)).getText().toString())
                && "1".equals(((TextView) ((android.view.ViewGroup) home.findViewById(R.id.ll_fans)).getChildAt(0)).getText().toString()));

        // The fans entry opens the fan list, which must show the current user.
        Activity fans = clickOpen(home, R.id.ll_fans);
        waitShows(fans, "旅行者小周");
    }

    @Test
    public void fansListFollowBackAndFollowsList() throws Exception {
        // Fans 900 to 909 plus the other user make 11, so the list needs a second page: 10 rows
        // first, then 1 more.
        for (int k = 0; k < 10; k++) store.insert("follow", row("fan_user_id", 900 + k, "concern_user_id", me.getId()));   // 11 fans: two pages of 10
        store.insert("follow", row("fan_user_id", other.getId(), "concern_user_id", me.getId()));
        Activity fans = fromMine(com.talrario.bl_ixdetia.R.id.ll_my_fans);
        waitShows(fans, "山海达人");
        RecyclerView fansList = fans.findViewById(R.id.rv_data_container);
        // getData returns the adapter's list itself, so the wait below sees rows the second page
        // adds.
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) fansList.getAdapter()).getData();
        // Scrolling to the last of the first 10 rows triggers loading the next page; exactly 11
        // rows must result, so the page is added once.
        fansList.scrollToPosition(fansList.getAdapter().getItemCount() - 1);   // scrolled to the end, the second page is added once
        until(() -> rows.size() > 10);
        assertEquals(11, rows.size());
        Screen.row(fansList, 0);

        // Following back from row 0 must create one follow with the current user as fan; the
        // follows list must then show the other user, the fan added last.
        row(fans.findViewById(R.id.rv_data_container), 0).findViewById(R.id.ib_concern).performClick();
        until(() -> store.find("follow", f -> f.get("fan_user_id").getAsInt() == me.getId()).size() == 1);

        // fromMine reuses the mine tab built for the fans screen.
        Activity follows = fromMine(com.talrario.bl_ixdetia.R.id.ll_my_concern);
        waitShows(follows, "山海达人");
    }

    @Test
    public void masterUsersListAndFollow() throws Exception {
        // The master user list is reached through the route helper from the container; following
        // row 0 must store one follow to the other user.
        mineTab();
        AppRouteUtils.launchMasterUserList((BaseActivity) main);
        Activity masters = Screen.open(Screen.next(app));
        waitShows(masters, "山海达人");
        row(masters.findViewById(R.id.rv_master_user), 0).findViewById(R.id.ib_concern).performClick();
        until(() -> store.find("follow", f -> f.get("fan_user_id").getAsInt() == me.getId()
                && f.get("concern_user_id").getAsInt() == other.getId()).size() == 1);
    }

    // ------------------------------------------------------------------ P8–P12 records

    private int othersMood(String content) {
        // Inserts an audited mood by the other user and returns its id for a record row to point
        // at.
        return id(store.insert("mood", row("user_id", other.getId(), "audit", 1, "content", content)));
    }

    private void record(String table, int moodId) {
        // One row in the given record table: the current user, acting on the other user's mood,
        // using target_type 101 as every mood target in these tests does, and not yet browsed.
        store.insert(table, row("user_id", me.getId(), "target_id", moodId, "target_type", 101, "target_user_id", other.getId(), "is_browse", 0));
    }

    /** Row 0's mood opened from the list, liked (or unliked) there, left by the title arrow as the system hands back: the row's like count. */
    private String likeCountAfterDetail(Activity list, RecyclerView rv) throws Exception {
        // Row 0's root opens the mood detail; the intent is kept so the result can be given back
        // to the list that started it.
        row(rv, 0).findViewById(R.id.rl_root).performClick();
        Intent request = Screen.next(app);
        Activity detail = Screen.open(request);
        waitShows(detail, "山海达人");
        // Counts likes before the click and waits for the count to change, so the same helper
        // works whether the click likes or unlikes.
        int likes = store.table("like").size();
        detail.findViewById(com.talrario.module_mood.R.id.ll_tool_like).performClick();
        until(() -> store.table("like").size() != likes);
        detail.findViewById(com.talrario.module_mood.R.id.iv_title_back).performClick();
        // The list is handed the same result code and data the detail set, as it would receive on
        // return, and must update row 0's like count from them.
        shadowOf(list).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        return ((TextView) Screen.row(rv, 0).findViewById(R.id.tv_like_count)).getText().toString();
    }

    @Test
    public void browseHistoryDeleteOneAndBatchDelete() throws Exception {
        // Three browsed moods; no likes exist yet, so liking one in its detail must show a count
        // of 1 on its row.
        record("browse", othersMood("七娘山的日出"));
        record("browse", othersMood("马峦山的瀑布"));
        record("browse", othersMood("梧桐山的云海"));
        Activity browse = fromMine(com.talrario.bl_ixdetia.R.id.ll_browse_record);
        waitShows(browse, "七娘山的日出", "马峦山的瀑布", "梧桐山的云海");
        RecyclerView rv = browse.findViewById(R.id.rv_data);
        assertEquals("1", likeCountAfterDetail(browse, rv));   // liked in its detail: the row shows it

        // Row 0's texts are kept so the wait below can tell when the row shown first has changed.
        java.util.List<String> first = Screen.texts(row(rv, 0));
        row(rv, 0).findViewById(R.id.iv_delete).performClick();
        until(() -> store.table("browse").size() == 2);
        // Waits until row 0 shows other texts and no layout is pending, so later row lookups see
        // the list after the removal.
        until(() -> !Screen.texts(row0(rv)).equals(first) && !rv.isLayoutRequested());   // the list has dropped it

        // Edit mode: pick row 0, cancel, then pick only row 1 and delete; exactly one record must
        // go, so the cancelled pick is not carried over.
        browse.findViewById(R.id.bt_edit).performClick();
        until(() -> rv.getAdapter().getItemCount() >= 2);
        row(rv, 0).findViewById(R.id.rl_root).performClick();
        browse.findViewById(R.id.bt_cancel).performClick();   // a pick given up is not deleted
        browse.findViewById(R.id.bt_edit).performClick();
        row(rv, 1).findViewById(R.id.rl_root).performClick();
        browse.findViewById(R.id.bt_delete).performClick();
        until(() -> store.table("browse").size() == 1);
    }

    @Test
    public void collectionsUncollectAndBatchDelete() throws Exception {
        // Same flow as the browse history, on collected moods, with rows picked through their
        // selector marker.
        record("collect", othersMood("七娘山的日出"));
        record("collect", othersMood("马峦山的瀑布"));
        record("collect", othersMood("梧桐山的云海"));
        Activity collect = fromMine(com.talrario.bl_ixdetia.R.id.tv_my_collect);
        waitShows(collect, "七娘山的日出", "马峦山的瀑布", "梧桐山的云海");
        RecyclerView rv = collect.findViewById(R.id.rv_data);
        assertEquals("1", likeCountAfterDetail(collect, rv));   // liked in its detail: the row shows it

        java.util.List<String> first = Screen.texts(row(rv, 0));
        row(rv, 0).findViewById(R.id.iv_delete).performClick();
        until(() -> store.table("collect").size() == 2);
        until(() -> !Screen.texts(row0(rv)).equals(first) && !rv.isLayoutRequested());   // the list has dropped it

        collect.findViewById(R.id.bt_edit).performClick();
        row(rv, 0).findViewById(R.id.iv_selector_marker).performClick();
        collect.findViewById(R.id.bt_cancel).performClick();   // a pick given up is not deleted
        collect.findViewById(R.id.bt_edit).performClick();
        row(rv, 1).findViewById(R.id.iv_selector_marker).performClick();
        collect.findViewById(R.id.bt_delete).performClick();
        until(() -> store.table("collect").size() == 1);
    }

    @Test
    public void likesAndTramplesListAndUndo() throws Exception {
        // One liked mood and one trampled product with target_type 102; both must be listed.
        record("like", othersMood("七娘山的日出"));
        int product = id(store.insert("product", row("user_id", other.getId(), "type", 11, "audit", 1, "name", "马峦山的瀑布", "title", "马峦山的瀑布")));
        store.insert("trample", row("user_id", me.getId(), "target_id", product, "target_type", 102, "target_user_id", other.getId(), "is_browse", 0));
        Activity lnt = fromMine(com.talrario.bl_ixdetia.R.id.tv_my_like);
        waitShows(lnt, "七娘山的日出", "马峦山的瀑布");
        RecyclerView rv = lnt.findViewById(R.id.rv_data_container);

        // The liked row is found by its text, since the test does not fix whether the like or the
        // trample comes first.
        View liked = Screen.texts(row(rv, 0)).contains("七娘山的日出") ? row(rv, 0) : row(rv, 1);
        liked.findViewById(R.id.iv_delete).performClick();
        until(() -> store.table("like").isEmpty());
        until(() -> !shows(lnt, "七娘山的日出"));

        // undoing the trample takes it off the server too
        row(rv, 0).findViewById(R.id.iv_delete).performClick();
        until(() -> store.table("trample").isEmpty());

        // a liked mood unliked in its detail: back in the list, the row shows the detail's count
        until(() -> !shows(lnt, "马峦山的瀑布"));
        record("like", othersMood("梧桐山的云海"));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) lnt.findViewById(R.id.srl_refresh)).autoRefresh();
        waitShows(lnt, "梧桐山的云海");
        // That mood starts liked, so the like click in its detail removes the like and the row
        // must show 0.
        assertEquals("0", likeCountAfterDetail(lnt, rv));
    }

    @Test
    public void publicationsShowAuditStatusAndTheFailReason() throws Exception {
        // A spot that failed audit, with a reason stored in audit_content, plus an audited mood;
        // the first tab must show both titles.
        store.insert("product", row("user_id", me.getId(), "type", 11, "audit", -1, "audit_content", "图片不清晰", "name", "七娘山", "title", "七娘山"));
        store.insert("mood", row("user_id", me.getId(), "audit", 1, "content", "我的梧桐山游记"));
        Activity publish = fromMine(com.talrario.bl_ixdetia.R.id.tv_my_publish);
        waitShows(publish, "七娘山", "我的梧桐山游记");

        // the audit state shows on my scenic spots' tab
        ((com.google.android.material.tabs.TabLayout) publish.findViewById(R.id.tl_tab)).getTabAt(2).select();
        waitShows(publish, "审核失败");
        RecyclerView rv = publish.findViewById(R.id.rv_data);
        // The reason may appear in a fragment's view or in a plain dialog, so both are searched
        // before asserting.
        row(rv, 0).findViewById(R.id.ll_audit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean seen = false;
        for (Fragment f : ((FragmentActivity) publish).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && Screen.texts(f.getView()).contains("图片不清晰")) seen = true;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && Screen.texts(d.getWindow().getDecorView()).contains("图片不清晰")) seen = true;
        assertTrue(seen);
    }

    @Test
    public void myCommentsListAndDelete() throws Exception {
        int mood = othersMood("七娘山的日出");
        // A comment by the current user on the other user's mood; the list shows the comment and
        // the mood's content, and deleting row 0 must empty the table.
        store.insert("comment", row("user_id", me.getId(), "target_id", mood, "target_type", 101, "target_user_id", other.getId(),
                "content", "下次一起去", "is_browse", 0));
        Activity comments = fromMine(com.talrario.bl_ixdetia.R.id.tv_my_comment);
        waitShows(comments, "下次一起去", "七娘山的日出");

        row(comments.findViewById(R.id.rv_data_container), 0).findViewById(R.id.ib_delete).performClick();
        until(() -> store.table("comment").isEmpty());
    }

    // ------------------------------------------------------------------ P14, P15

    @Test
    public void feedbackWithPhotoIsSentAndEmptyTextRefused() throws Exception {
        // Title and phone are filled but the feedback text is left empty, so confirming must store
        // nothing.
        Activity publish = fromMine(com.talrario.bl_ixdetia.R.id.tv_feedback);
        ((EditText) publish.findViewById(R.id.et_title)).setText("闪退");
        ((EditText) publish.findViewById(R.id.et_mobile)).setText("13900000001");
        publish.findViewById(R.id.bt_confirm).performClick();      // no feedback text
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.table("feedback").isEmpty());

        ((EditText) publish.findViewById(R.id.et_feedback)).setText("打开游记就闪退");
        File photo = new File(app.getCacheDir(), "bug.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        // A MIME type is set on this picked image; the preview list's first row holds the add
        // button that starts the picker.
        media.setMimeType("image/png");
        RecyclerView previews = publish.findViewById(R.id.rv_preview_container);
        row(previews, 0).findViewById(R.id.iv_footer).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Idling lets the preview list take the picked image before the form is sent.
        shadowOf(Looper.getMainLooper()).idle();

        // The stored feedback must carry the entered text and exactly one image in image_list.
        publish.findViewById(R.id.bt_confirm).performClick();
        until(() -> store.table("feedback").size() == 1);
        JsonObject sent = store.table("feedback").get(0);
        assertEquals("打开游记就闪退", str(sent, "content"));
        assertEquals(1, sent.getAsJsonArray("image_list").size());
    }

    @Test
    public void feedbackListAndItsReply() throws Exception {
        // A stored feedback with one reply in reply_list; opening it from the list must show both
        // the feedback and the reply.
        JsonObject fb = row("user_id", me.getId(), "title", "闪退", "content", "打开游记就闪退", "telephone", "13900000001");
        JsonArray replies = new JsonArray();
        replies.add(row("author", "客服小林", "content", "已修复，请更新", "create_time", 1700000000));
        fb.add("reply_list", replies);
        int fbId = id(store.insert("feedback", fb));

        Activity list = fromMine(com.talrario.bl_ixdetia.R.id.tv_feedback);
        waitShows(list, "闪退");
        row(list.findViewById(R.id.rv_feedback), 0).performClick();
        Intent next = Screen.next(app);
        // The list must pass the stored row's id as the feedback_id extra; -1 is the default read
        // when the extra is absent.
        assertEquals(fbId, next.getIntExtra("feedback_id", -1));
        Activity detail = Screen.open(next);
        waitShows(detail, "打开游记就闪退", "已修复，请更新");
    }

    @Test
    public void platformClausesShowTheirText() throws Exception {
        // fromMine is called twice; the second call reuses the mine tab and opens the privacy
        // screen, which must show its text.
        Activity clause = fromMine(com.talrario.bl_ixdetia.R.id.ll_service);
        waitShows(clause, "平台服务条款");
        Activity privacy = fromMine(com.talrario.bl_ixdetia.R.id.ll_privacy);
        assertNotNull(privacy);
        waitShows(privacy, "隐私");
    }
}
