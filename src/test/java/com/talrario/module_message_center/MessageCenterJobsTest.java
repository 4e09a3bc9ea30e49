/*
 * Reaches the message centre the way a signed-in user does, through the main container's mine tab
 * and its message icon, after seeding store rows that another user caused. It checks the centre's
 * counts, the screens its rows and tabs open, where taps inside those screens lead, and what is
 * written back to the store. setUp signs in the other user and then me, and inserts one mood of
 * mine; tests add their rows before openFromMineTab so the first fetch sees them, plus some rows
 * afterwards to test what a later fetch picks up. Navigation follows the intents Screen.next
 * captures, and waits use Await with timeouts.
 */
package com.talrario.module_message_center;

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

import androidx.recyclerview.widget.RecyclerView;

import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonObject;
import com.allatro.stub.server.Store;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.module_message_center.notification.MessageCenterActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MC1–MC6: the message centre as a signed-in user meets it from the mine tab, with messages other users caused. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {

    private Application app;
    private Store store;
    private UserInfoEntity me;
    private UserInfoEntity other;
    private int myMood;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        store = ApiServerFreshStart.server().store();
        // me is signed in last; the tests use me as the viewer and other as the one who reacts.
        other = Session.signIn("13900000002", "山海达人");
        me = Session.signIn("13900000001", "旅行者小周");
        myMood = id(store.insert("mood", row("user_id", me.getId(), "audit", 1, "content", "我的梧桐山游记")));
    }

    /**
     * Keys and values alternate: a Number value is added as a number and any other value is cast
     * to String, so an odd count or a value of another type throws.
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

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    /** The other user likes, tramples and comments on my mood, as the server's record routes keep them. */
    private void otherReacts() {
        // is_browse 0 leaves both rows unread, which the centre's counts of one rely on.
        store.insert("like", row("user_id", other.getId(), "target_id", myMood, "target_type", 101, "target_user_id", me.getId(), "is_browse", 0));
        store.insert("comment", row("user_id", other.getId(), "target_id", myMood, "target_type", 101, "target_user_id", me.getId(),
                "content", "拍得真好", "comment_content", "拍得真好", "is_browse", 0));
    }

    /** Mine tab → message icon → the message centre (MC1 entry). */
    private MessageCenterActivity openFromMineTab() throws Exception {
        // Both stored statuses are set before the container is built.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        ContainerActivity main = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        // The mine tab is clicked only after the container's first requests have been answered.
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        main.findViewById(com.talrario.bl_ixdetia.R.id.ll_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.talrario.bl_ixdetia.R.id.ib_message).performClick();
        // The screen opened is whichever intent the message icon fired.
        return Screen.open(Screen.next(app));
    }

    private static String shown(Activity a) {
        return String.join("|", Screen.texts(a.getWindow().getDecorView()));
    }

    private static boolean shows(Activity a, String text) {
        return shown(a).contains(text);
    }

    private static View row(RecyclerView rv, int position) throws InterruptedException {
        // The wait's result is ignored; if the holder never appears, the next line throws a
        // NullPointerException.
        Await.until(() -> rv.findViewHolderForAdapterPosition(position) != null, Duration.ofSeconds(5));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void messageCentreCountsAndMarkAllRead() throws Exception {
        otherReacts();
        MessageCenterActivity centre = openFromMineTab();
        // The failure message carries all the centre's texts joined by bars.
        assertTrue(shown(centre), Await.until(() -> shows(centre, "有1条新的赞和踩") && shows(centre, "有1条新的评论和回复"), Duration.ofSeconds(10)));

        // bt_right marks everything read: the single like row's is_browse becomes 1 in the store,
        // and the like count line disappears.
        centre.findViewById(R.id.bt_right).performClick();
        assertTrue(Await.until(() -> store.find("like", x -> x.get("is_browse").getAsInt() == 1).size() == 1, Duration.ofSeconds(10)));
        assertTrue(shown(centre), Await.until(() -> !shows(centre, "有1条新的赞和踩"), Duration.ofSeconds(10)));
    }

    @Test
    public void receivedLikesAndCommentsOpenFromTheirRows() throws Exception {
        otherReacts();
        MessageCenterActivity centre = openFromMineTab();
        RecyclerView rows = list(centre, R.id.rv_items);
        assertTrue(Await.until(() -> shows(centre, "有1条新的赞和踩"), Duration.ofSeconds(10)));
        // the same on a video of mine, the newest row of each list
        int myVideo = id(store.insert("video", row("user_id", me.getId(), "audit", 1, "title", "梧桐山云海")));
        store.insert("like", row("user_id", other.getId(), "target_id", myVideo, "target_type", 107, "target_user_id", me.getId(), "is_browse", 0));
        store.insert("comment", row("user_id", other.getId(), "target_id", myVideo, "target_type", 107, "target_user_id", me.getId(),
                "content", "云海真美", "comment_content", "云海真美", "is_browse", 0));

        // Row 1 opens the likes and row 2 the comments.
        row(rows, 1).performClick();
        Activity likes = Screen.open(Screen.next(app));
        assertTrue(shown(likes), Await.until(() -> shows(likes, "山海达人") && shows(likes, "我的梧桐山游记"), Duration.ofSeconds(10)));
        row(list(likes, R.id.rv_data_container), 0).findViewById(R.id.rll_source).performClick();
        assertTrue(Screen.next(app).getComponent().getClassName().endsWith("VideoDetailActivity"));

        row(rows, 2).performClick();
        Activity comments = Screen.open(Screen.next(app));
        assertTrue(shown(comments), Await.until(() -> shows(comments, "拍得真好") && shows(comments, "山海达人"), Duration.ofSeconds(10)));
        row(list(comments, R.id.rv_data_container), 0).findViewById(R.id.rll_source).performClick();
        assertTrue(Screen.next(app).getComponent().getClassName().endsWith("VideoDetailActivity"));
    }

    @Test
    public void friendsMomentsShowWhatPeopleIFollowPosted() throws Exception {
        store.insert("follow", row("fan_user_id", me.getId(), "concern_user_id", other.getId()));
        store.insert("mood", row("user_id", other.getId(), "audit", 1, "content", "七娘山的日出"));
        MessageCenterActivity centre = openFromMineTab();
        assertTrue(shown(centre), Await.until(() -> shows(centre, "关注的人有1条新动态"), Duration.ofSeconds(10)));

        // Added after the centre loaded, so only the moments screen's own fetch can show it.
        store.insert("video", row("user_id", other.getId(), "audit", 1, "title", "大鹏半岛航拍"));

        row(list(centre, R.id.rv_items), 3).performClick();
        Activity moments = Screen.open(Screen.next(app));
        assertTrue(shown(moments), Await.until(() -> shows(moments, "七娘山的日出") && shows(moments, "山海达人"), Duration.ofSeconds(10)));
        RecyclerView rv = list(moments, R.id.rv_data_container);
        (Screen.texts(row(rv, 0)).contains("大鹏半岛航拍") ? row(rv, 0) : row(rv, 1)).findViewById(R.id.rl_root).performClick();
        assertTrue(Screen.next(app).getComponent().getClassName().endsWith("VideoDetailActivity"));
    }

    @Test
    public void systemNoticesListDetailAndLocalDelete() throws Exception {
        // published an hour ago: the app asks for notices from the second after the newest it holds (start_time,
        // inclusive), so none comes back twice
        store.insert("notify", row("title", "社区公约更新", "content", "请文明发言", "author", "官方",
                "create_time", (int) (System.currentTimeMillis() / 1000) - 3600));
        MessageCenterActivity centre = openFromMineTab();
        // The longer timeout leaves room for the notice fetch.
        assertTrue(shown(centre), Await.until(() -> shows(centre, "请文明发言"), Duration.ofSeconds(20)));
        // stamped by the server a minute ago, after the centre's fetch: the phone's clock is no bound for it
        store.insert("notify", row("title", "国庆出行提醒", "content", "错峰出行", "author", "官方",
                "create_time", (int) (System.currentTimeMillis() / 1000) - 60));

        // Row 0 opens the notices.
        row(list(centre, R.id.rv_items), 0).performClick();
        Activity notices = Screen.open(Screen.next(app));
        RecyclerView rv = list(notices, R.id.rv_notification);
        assertTrue(shown(notices), Await.until(() -> shows(notices, "社区公约更新") && shows(notices, "国庆出行提醒"), Duration.ofSeconds(20)));
        // Two rows means the notice fetched earlier was not added again when the list fetched
        // again.
        assertEquals(2, rv.getAdapter().getItemCount());   // each kept once, not again from the next fetch

        // Row 0 is the later notice, so its detail shows that notice's content and author.
        row(rv, 0).findViewById(R.id.rl_root).performClick();
        Activity detail = Screen.open(Screen.next(app));
        assertTrue(shown(detail), shows(detail, "错峰出行") && shows(detail, "官方"));

        row(rv, 0).findViewById(R.id.ib_delete).performClick();
        assertTrue(shown(notices), Await.until(() -> !shows(notices, "国庆出行提醒"), Duration.ofSeconds(20)));
        // The store still holds both notices.
        assertEquals(2, store.table("notify").size());   // deleted on the phone only
    }

    @Test
    public void broadcastOpensItsWebPage() throws Exception {
        store.insert("broadcast", row("title", "五一出行提示", "snippet", "景区限流", "content", "景区限流", "link_type", 0,
                "url", "http://h5.example/may", "status", 1, "push_status", 1));
        MessageCenterActivity centre = openFromMineTab();
        // The notifications fetch has been answered before the tab is switched.
        assertTrue(Await.answered(centre));   // the notifications
        ((com.google.android.material.tabs.TabLayout) centre.findViewById(R.id.tl_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(centre), Await.until(() -> shows(centre, "五一出行提示"), Duration.ofSeconds(10)));

        // The broadcast list is found by searching the BroadcastFragment's views depth-first for
        // the first RecyclerView.
        List<androidx.fragment.app.Fragment> fragments = centre.getSupportFragmentManager().getFragments();
        RecyclerView rv = null;
        for (androidx.fragment.app.Fragment f : fragments) {
            if (f instanceof com.talrario.module_message_center.broadcast.BroadcastFragment) rv = findList(f.getView());
        }
        row(rv, 0).performClick();
        Intent web = Screen.next(app);
        // The row's url is passed on unchanged in web_page_url.
        assertEquals("http://h5.example/may", web.getStringExtra("web_page_url"));
    }

    /**
     * Depth-first: returns the view itself if it is a RecyclerView, otherwise the first one found
     * among its children in order, or null.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
