/*
 * Drives the app from its launcher activity into the tab container under Robolectric and checks
 * the shell's tabs, the publish menus, the update offer and the web page bridge against a local
 * HTTP API server. Each test first seeds rows straight into the server's Store through small
 * helpers that insert JSON and return the generated id. It then opens the container, finds the tab
 * fragment in the fragment tree, waits for seeded text to appear while idling the main looper, and
 * taps rows or views. It checks either the intent of the next started activity or a row the app
 * caused the Store to gain. Shared state is the application and the Store, both fetched in setUp.
 * Waits always run through Await.until with conditions that idle the looper in small steps, so
 * responses delivered to the main thread get processed.
 */
package com.talrario.bl_ixdetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.allatro.stub.server.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrario.bl_ixdetia.activity.WebJavaScriptInterface;
import com.talrario.bl_ixdetia.activity.WebPageActivity;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.DiscoverMainFragment;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.article.DiscoverArticleFragment;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.product.DiscoverProductFragment;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.recommend.DiscoverRecommendFragment;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.travel_notes.DiscoverTravelNotesFragment;
import com.talrario.bl_ixdetia.function.main.fragment.mime.MineMainFragment;
import com.talrario.bl_ixdetia.function.main.fragment.video.concern.VideoConcernFragment;
import com.talrario.bl_ixdetia.function.main.fragment.video.popular.VideoPopularFragment;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.talrario.lib_project_common.model.PushExtraEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.widget.dialog.AppUpdateDialog;
import com.blankj.utilcode.util.PathUtils;
import java.io.File;
import org.robolectric.shadows.ShadowDialog;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.HomeMainFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.article.HomeArticleFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.concern.HomeConcernFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.private_product.PrivateProductFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend.HomeRecommendFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.travel_notes.HomeTravelNotesFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.video.HomeVideoFragment;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A5–A22: the app shell's tabs, from the container the app starts into, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * The Robolectric application: used for its shadow (permissions, popups, started activities),
     * for string resources and as the source Screen.next reads started intents from.
     */
    private Application app;
    /**
     * The server's row store. Tests insert the data the app will load into it, and poll it to see
     * which like, collect or follow rows the app's requests created.
     */
    private Store store;

    /**
     * Runs before every test, so each test begins with the same grants and a Store reference taken
     * from the server.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants location and storage permissions on the shadow application before any activity is
        // built, so runtime permission checks made during start-up and by the album save already
        // find them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taken once per test; every seeding helper and every check below goes through this
        // reference.
        store = ApiServerFreshStart.server().store();
    }

    // ------------------------------------------------------------------ A7 home header

    @Test
    public void homeHeaderShowsMyJourneysAndOpensSearchPublishAndDrawer() throws Exception {
        // Signs in through the host Session and returns the user entity; its id ties seeded rows
        // to the signed-in user and is what follow and like records are matched against.
        UserInfoEntity me = Session.signIn("13900000001", "小林");
        // The destination city name sits two levels deep inside journey_destination_list, the
        // shape the home card reads to build its title.
        JsonObject journey = row("{\"departure_city\":\"深圳\",\"journey_destination_list\":[{\"destination_city\":{\"name\":\"桂林\"}}]}");
        journey.addProperty("user_id", me.getId());
        // insert returns the stored row including the generated id, which is kept to compare with
        // the extra the card passes on.
        int journeyId = store.insert("journey", journey).get("id").getAsInt();

        // Goes through the launcher and only returns once the container's first pages have
        // answered.
        ContainerActivity main = openContainer();
        HomeMainFragment home = find(main.getSupportFragmentManager(), HomeMainFragment.class);
        // The card title joins departure and destination with a full-width dash; waitShown polls
        // for up to ten seconds.
        assertTrue(waitShown(home.getView(), "深圳－桂林"));
        // the first load and the start-up location reload both answer: still one card
        RecyclerView cards = home.getView().findViewById(R.id.rv_journey_container);
        // The condition never holds, so Await.until always runs the full second; its result is
        // ignored and the call only gives late responses time to arrive before the count is read.
        Await.until(() -> false, Duration.ofSeconds(1));
        // getData counts data items only, not header views, so exactly one entry shows that a
        // second answer for the same query did not append a duplicate card.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) cards.getAdapter()).getData().size());

        // A child id of 0 makes clickRow tap the row itself, or route through the adapter's item
        // listener when the row view has none.
        clickRow(home.getView().findViewById(R.id.rv_journey_container), "深圳－桂林", 0);
        // Screen.next yields the intent of the next activity the app started; simpleName then
        // asserts it is non-null.
        Intent day = Screen.next(app);
        assertEquals("DayJourneyActivity", simpleName(day));
        // Default 0 is never a generated id here, so a missing journey_id extra fails the
        // comparison.
        assertEquals(journeyId, day.getIntExtra("journey_id", 0));

        // The title search box is a plain view click with no network round trip, so the intent is
        // read at once.
        home.getView().findViewById(R.id.tv_title_search).performClick();
        assertEquals("SearchActivity", simpleName(Screen.next(app)));

        // tab drawer: the menu lists the six pages, a tap moves the pager there
        home.getView().findViewById(R.id.ib_tab_drawer).performClick();
        // Idles 400 ms so work posted by the drawer click runs before the menu's visibility is
        // read.
        idle(400);
        View menu = home.getView().findViewById(R.id.ll_snap_move_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // A positive height proves the entry was laid out on the menu's first display, not just
        // bound to data.
        assertTrue(textView(menu.findViewById(R.id.rv_snap_menu), s -> s.equals("视频")).getHeight() > 0);   // shown on first display
        clickText(menu, "视频");
        idle(400);
        // Tapping the video entry must move the pager to index 3.
        assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.vp_pager)).getCurrentItem());

        // pulling to refresh reloads the carousel too
        JsonObject second = row("{\"departure_city\":\"广州\",\"journey_destination_list\":[{\"destination_city\":{\"name\":\"阳朔\"}}]}");
        // The second journey also belongs to the signed-in user, so the same query that returned
        // the first card should now return both.
        second.addProperty("user_id", me.getId());
        // Inserted after the first load, so only a reload can bring it onto the screen.
        store.insert("journey", second);
        ((SmartRefreshLayout) home.getView().findViewById(R.id.srl_refresh)).autoRefresh();
        // Waits on the card list itself rather than the whole fragment, so text elsewhere in the
        // header cannot satisfy the check.
        assertTrue(waitShown(cards, "广州－阳朔"));
    }

    // ------------------------------------------------------------------ A6 publish menu

    @Test
    public void publishMenusOpenThePublishScreens() throws Exception {
        // Publishing needs a signed-in user; no rows are seeded because only the menus are
        // exercised.
        Session.signIn("13900000002", "小王");
        // The issue tab sits in the container's own bottom bar, not in a fragment.
        ContainerActivity main = openContainer();

        // container centre tab: menu of journey / mood / video / scenic
        main.findViewById(R.id.ll_tab_issue).performClick();
        // Idles so the menu opened by the tab click is shown before its children are read.
        idle(400);
        // The menu's children are read by index in the order journey, mood, video, scenic.
        ViewGroup menu = main.findViewById(R.id.layout_issue_menu);
        // Index 1 is the mood entry of that order.
        menu.getChildAt(1).performClick();
        // Idles so the click's posted work, including the activity start, runs before Screen.next
        // reads it.
        idle(400);
        // The mood entry must start the mood publishing screen.
        assertEquals("PublishMoodActivity", simpleName(Screen.next(app)));

        // home title "issue": the pop-up window, same entries
        HomeMainFragment home = find(main.getSupportFragmentManager(), HomeMainFragment.class);
        // The title's issue button opens a separate popup rather than the container's menu.
        home.getView().findViewById(R.id.tv_title_issue).performClick();
        // A short idle is enough for the popup to be shown before the shadow is asked for it.
        idle(100);
        // The shadow application records the most recently shown PopupWindow, which is how the
        // pop-up from the title button is reached.
        android.widget.PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // A null popup means the title button showed nothing.
        assertNotNull(pop);
        assertTrue(pop.isShowing());
        // clickText climbs from the matching label to the nearest ancestor with a click listener,
        // so the tap lands on the whole entry.
        clickText(pop.getContentView(), "视频");
        // The video entry of the popup must start the video publishing screen.
        assertEquals("PublishVideoActivity", simpleName(Screen.next(app)));
    }

    // ------------------------------------------------------------------ A8 concern feed

    @Test
    public void concernFeedFallsBackToRecommendAndFollowsThenUnfollowsAMaster() throws Exception {
        // This user follows nobody, which is what makes the concern page show masters and
        // recommendations.
        UserInfoEntity me = Session.signIn("13900000003", "小陈");
        // user inserts a row with user_type 1 and returns its id; here it is the account offered
        // as a master.
        int master = user("山海达人");
        // A mood by the master gives the recommendation list a row to show.
        mood(master, "海边的日落很美");

        // The container is opened only after all rows exist, so the first load already sees them.
        ContainerActivity main = openContainer();
        // The concern fragment sits inside the home fragment's pager; find searches child fragment
        // managers.
        HomeConcernFragment concern = find(main.getSupportFragmentManager(), HomeConcernFragment.class);
        // following nobody: the master users and recommendations instead
        assertTrue(waitShown(concern.getView(), "山海达人"));
        // waitRow scrolls row by row, so a mood further down the list is still found once it is
        // bound.
        assertTrue(waitRow(concern.getView().findViewById(R.id.rv_data), "海边的日落很美"));
        // The heading text is compared through the string resource, so it holds in any locale the
        // resources provide.
        assertTrue(shown(concern.getView(), app.getString(R.string.text_recommend_for_you)));
        // The same list waitRow just scrolled.
        RecyclerView rows = concern.getView().findViewById(R.id.rv_data);
        // waitRow may have left the list scrolled down; this returns it to the top before the
        // masters' strip is used.
        rows.scrollToPosition(0);
        // Idles briefly so the scroll is laid out before the strip is read.
        idle(50);

        // The masters' strip is its own RecyclerView inside the concern page.
        RecyclerView masters = concern.getView().findViewById(R.id.rv_master_user_container);
        // Taps the follow button in the master's row; clickRow idles briefly afterwards.
        clickRow(masters, "山海达人", R.id.ib_concern);
        // The follow is checked in the Store, so it proves the request reached the server, not
        // only that the button changed.
        assertTrue(Await.until(() -> follows(me.getId(), master), Duration.ofSeconds(10)));

        // A second tap on the same button must send the unfollow.
        clickRow(masters, "山海达人", R.id.ib_concern);
        assertTrue("unfollow reaches the server", Await.until(() -> !follows(me.getId(), master), Duration.ofSeconds(10)));

        // Starts from the masters' strip to find the header that owns its more link.
        View header = masters;
        // Climbs one parent at a time until an ancestor's subtree contains the more link.
        while (header.findViewById(R.id.tv_more) == null) {
            header = (View) header.getParent();
        }
        // The more link of that header is the entry point to the full master list.
        header.findViewById(R.id.tv_more).performClick();
        // The more link must start the master user list screen.
        assertEquals("MasterUserActivity", simpleName(Screen.next(app)));
    }

    @Test
    public void concernFeedShowsFollowedUsersAndLikesAndOpensDetail() throws Exception {
        // The account whose follow row is seeded below.
        UserInfoEntity me = Session.signIn("13900000004", "小赵");
        // The account the signed-in user follows.
        int friend = user("老朋友");
        // The follow row is seeded before launch, so the first load returns the followed user's
        // dynamics instead of the fallback.
        follow(me.getId(), friend);
        // The mood id is kept to check both the like record and the detail extra.
        int moodId = mood(friend, "古镇的早晨");

        // Opened after all rows exist, so the first load already sees the follow and the mood.
        ContainerActivity main = openContainer();
        // The concern fragment is found through the child managers of the home fragment.
        HomeConcernFragment concern = find(main.getSupportFragmentManager(), HomeConcernFragment.class);
        // The list that holds the followed user's dynamics.
        RecyclerView rv = concern.getView().findViewById(R.id.rv_data);
        // waitRow scrolls the list until the followed user's mood is bound.
        assertTrue(waitRow(rv, "古镇的早晨"));
        // With a follow present the heading switches to the followed-dynamics text.
        assertTrue(shown(concern.getView(), app.getString(R.string.text_concerns_dynamic)));
        // ll_like is the like control inside the mood's row.
        clickRow(rv, "古镇的早晨", R.id.ll_like);
        // A like on a mood is expected in the Store with target type 101 and the mood's id as
        // target.
        assertTrue(Await.until(() -> hasRecord("like", me.getId(), 101, moodId), Duration.ofSeconds(10)));

        // fl_root is the row's outer frame, whose click opens the detail.
        clickRow(rv, "古镇的早晨", R.id.fl_root);
        // The detail screen must be the next activity started.
        Intent detail = Screen.next(app);
        // A mood row must open the mood detail screen.
        assertEquals("MoodDetailActivity", simpleName(detail));
        // The mood id must travel as the mood_id extra; 0 is the default for a missing one.
        assertEquals(moodId, detail.getIntExtra("mood_id", 0));
    }

    // ------------------------------------------------------------------ A9, A10, A12, A13 home feeds

    @Test
    public void recommendFeedShowsContentLikesAndOpensArticle() throws Exception {
        // The signed-in user whose like is checked below.
        UserInfoEntity me = Session.signIn("13900000005", "小孙");
        // One author owns all three kinds of content, so only the kind of each row differs.
        int author = user("作者甲");
        // A mood, an article and a video by the same author all land in the recommend feed.
        int moodId = mood(author, "雨后的西湖");
        int articleId = article(author, "杭州三日游攻略");
        // The video id is checked later against the list handed to the player.
        int videoId = video(author, "西湖夜景航拍");

        // Opened after all rows exist, so the first load already sees them.
        ContainerActivity main = openContainer();
        // The recommend page is found through the home fragment's child managers.
        HomeRecommendFragment rec = find(main.getSupportFragmentManager(), HomeRecommendFragment.class);
        // Both a mood and an article must be shown in the same feed.
        assertTrue(waitShown(rec.getView(), "雨后的西湖"));
        assertTrue(waitShown(rec.getView(), "杭州三日游攻略"));

        // Taken once; every later tap in this test goes through this list.
        RecyclerView rv = rec.getView().findViewById(R.id.rv_data);
        // Likes the mood row through its like control.
        clickRow(rv, "雨后的西湖", R.id.ll_like);
        // The mood like again carries target type 101.
        assertTrue(Await.until(() -> hasRecord("like", me.getId(), 101, moodId), Duration.ofSeconds(10)));

        // Tapping the article row's frame opens its detail.
        clickRow(rv, "杭州三日游攻略", R.id.fl_root);
        // The article detail must be the next started activity.
        Intent detail = Screen.next(app);
        // An article row must open the article detail screen.
        assertEquals("ArticleDetailActivity", simpleName(detail));

        // The video row's frame opens the video detail.
        clickRow(rv, "西湖夜景航拍", R.id.fl_root);
        // A video row must open the video detail screen.
        assertEquals("VideoDetailActivity", simpleName(Screen.next(app)));
        // VideoDataHelper holds the list handed to the video detail; its first entry must be the
        // tapped video.
        assertEquals(videoId, VideoDataHelper.getComplete_data().get(0).getId());   // the tapped video plays
    }

    @Test
    public void privateScenicTravelNotesAndArticleFeedsShowTheirKind() throws Exception {
        // The signed-in user whose scenic like is checked below.
        UserInfoEntity me = Session.signIn("13900000006", "小周");
        // One author owns every row, so only kind and private flag tell the feeds apart.
        int author = user("作者乙");
        // product defaults private_collect to 1, so this spot belongs in the private scenic feed.
        int productId = product(author, "七娘山", "大鹏半岛最高峰");
        // store.get returns the stored row and the flag is set on it before launch, so this second
        // spot counts as not private.
        store.get("product", product(author, "梧桐山", "深圳东部最高峰")).addProperty("private_collect", 0);
        // A mood and an article by the same author, used to check each feed shows only its own
        // kind.
        mood(author, "骑行环湖一圈");
        article(author, "露营装备清单");

        // Opened after all rows exist, so every feed's first load sees them.
        ContainerActivity main = openContainer();
        // The scenic, notes and article pages are all found through this one manager.
        FragmentManager fm = main.getSupportFragmentManager();
        // The private scenic page sits inside the home pager.
        PrivateProductFragment scenic = find(fm, PrivateProductFragment.class);
        // The spot's title identifies its row in the scenic feed.
        assertTrue(waitShown(scenic.getView(), "大鹏半岛最高峰"));
        // A mood must not appear in the scenic feed.
        assertFalse(shown(scenic.getView(), "骑行环湖一圈"));
        // The spot whose private flag was cleared must not appear either.
        assertFalse(shown(scenic.getView(), "深圳东部最高峰"));
        // Likes the private spot through its row's like control.
        clickRow(scenic.getView().findViewById(R.id.rv_data), "大鹏半岛最高峰", R.id.ll_like);
        // A like on a scenic spot is expected with target type 102.
        assertTrue(Await.until(() -> hasRecord("like", me.getId(), 102, productId), Duration.ofSeconds(10)));

        // The travel notes page shows moods.
        HomeTravelNotesFragment notes = find(fm, HomeTravelNotesFragment.class);
        // The mood appears on the travel notes page.
        assertTrue(waitShown(notes.getView(), "骑行环湖一圈"));
        // The article stays out of the travel notes page.
        assertFalse(shown(notes.getView(), "露营装备清单"));

        // The article page shows articles.
        HomeArticleFragment articles = find(fm, HomeArticleFragment.class);
        // The article appears on the article page.
        assertTrue(waitShown(articles.getView(), "露营装备清单"));
        // The mood stays out of the article page.
        assertFalse(shown(articles.getView(), "骑行环湖一圈"));
    }

    // ------------------------------------------------------------------ A11 home video feed

    @Test
    public void homeVideoFeedLikesCollectsFollowsAndReports() throws Exception {
        // The viewer is not the author, which is why the share sheet below offers a report.
        UserInfoEntity me = Session.signIn("13900000007", "小吴");
        // The video's author, whom the viewer follows below.
        int author = user("拍客");
        // The id is checked against the like record and the report extras.
        int videoId = video(author, "洱海航拍");

        // Opened after the rows exist, so the video feed's first load sees the video.
        ContainerActivity main = openContainer();
        // The video page sits inside the home pager, not the video tab.
        HomeVideoFragment videos = find(main.getSupportFragmentManager(), HomeVideoFragment.class);
        // The video title identifies its row in the feed.
        assertTrue(waitShown(videos.getView(), "洱海航拍"));
        // The list all taps in this test go through.
        RecyclerView rv = videos.getView().findViewById(R.id.rv_data);

        // Likes the video through its row's like control.
        clickRow(rv, "洱海航拍", R.id.ll_like);
        // Video likes carry target type 107.
        assertTrue(Await.until(() -> hasRecord("like", me.getId(), 107, videoId), Duration.ofSeconds(10)));
        // The same row's follow button must follow the video's author.
        clickRow(rv, "洱海航拍", R.id.ib_concern);
        // The follow is checked in the Store against the author's id.
        assertTrue(Await.until(() -> follows(me.getId(), author), Duration.ofSeconds(10)));

        // someone else's video: the share sheet offers a report
        clickRow(rv, "洱海航拍", R.id.ib_more_action);
        // The share sheet is a Dialog; its window's decor view is searched for the localised
        // report label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.text_report_2));
        // The report screen must be the next started activity.
        Intent report = Screen.next(app);
        // The report action must start the simple report screen.
        assertEquals("SimpleReportActivity", simpleName(report));
        // The report target is the video's id.
        assertEquals(videoId, report.getIntExtra("target_id", 0));
        // The report's target type matches the video like type, 107.
        assertEquals(107, report.getIntExtra("target_type", 0));
    }

    @Test
    public void popularVideoCollectsAndSavesUnderTheClipsOwnName() throws Exception {
        // The signed-in user whose collect record is checked below.
        UserInfoEntity me = Session.signIn("13900000008", "小郑");
        // The video's author, not the viewer.
        int author = user("旅拍客");
        // The id is checked against the collect record.
        int videoId = video(author, "雪山日出");
        // Uploads four bytes to the path every seeded video's url points at, so the save below has
        // a real file to download.
        put("/vod/clip01.mp4", new byte[]{1, 2, 3, 4});

        // Opened after the rows and the upload exist.
        ContainerActivity main = openContainer();
        // The video tab lives in the container's bottom bar; its fragments exist only after this
        // tap and the idle below.
        main.findViewById(R.id.ll_tab_video).performClick();
        // Idles so the video tab's pages attach before they are searched.
        idle(400);
        // The popular page inside the video tab.
        VideoPopularFragment popular = find(main.getSupportFragmentManager(), VideoPopularFragment.class);
        // The video title identifies its row in the popular list.
        assertTrue(waitShown(popular.getView(), "雪山日出"));
        // This list uses rv_video rather than rv_data.
        RecyclerView rv = popular.getView().findViewById(R.id.rv_video);

        // Opens the share sheet of the video's row.
        clickRow(rv, "雪山日出", R.id.ib_more_action);
        // Chooses collection from the share sheet by its localised label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.text_collection));
        // Collect records live in their own Store table with the same user, type and target fields
        // as likes.
        assertTrue(Await.until(() -> hasRecord("collect", me.getId(), 107, videoId), Duration.ofSeconds(10)));

        // save to album: the file keeps the clip's own name in the downloads folder
        clickRow(rv, "雪山日出", R.id.ib_more_action);
        // Chooses saving to the album by its localised label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.text_save_to_album));
        // The expected name is the last segment of the video's url.
        File saved = new File(PathUtils.getExternalDownloadsPath(), "clip01.mp4");
        // Passing the path as the message shows where the file was expected if it never appears.
        assertTrue(saved.getPath(), Await.until(saved::exists, Duration.ofSeconds(10)));
    }

    @Test
    public void videoTabConcernPageShowsOnlyFollowedUsersAndDeletesOwn() throws Exception {
        // The signed-in user, who follows one friend and owns one video.
        UserInfoEntity me = Session.signIn("13900000009", "小冯");
        // The friend whose videos belong in the followed feed.
        int friend = user("好友");
        // Seeded before launch, so the video tab's followed page loads the friend's video first
        // time.
        follow(me.getId(), friend);
        // The followed friend's video, expected on the concern page.
        video(friend, "好友的骑行");
        // A stranger's video, which must stay out of the followed page.
        video(user("路人"), "路人的街拍");
        // The signed-in user's own video, the one deleted from the popular list below.
        int mine = video(me.getId(), "我的第一条视频");

        // Opened after all rows exist.
        ContainerActivity main = openContainer();
        // Opens the video tab so its pages are attached.
        main.findViewById(R.id.ll_tab_video).performClick();
        // Idles so the tab's pages attach before they are searched.
        idle(400);
        // The followed page inside the video tab.
        VideoConcernFragment concern = find(main.getSupportFragmentManager(), VideoConcernFragment.class);
        // The followed friend's video shows on it.
        assertTrue(waitShown(concern.getView(), "好友的骑行"));
        // The stranger's video does not.
        assertFalse(shown(concern.getView(), "路人的街拍"));

        // The popular page inside the same tab.
        VideoPopularFragment popular = find(main.getSupportFragmentManager(), VideoPopularFragment.class);
        // The user's own video is listed on the popular page.
        assertTrue(waitShown(popular.getView(), "我的第一条视频"));
        // Opens the share sheet of the own video's row.
        clickRow(popular.getView().findViewById(R.id.rv_video), "我的第一条视频", R.id.ib_more_action);
        // On one's own video the sheet offers delete.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.text_delete));
        // store.get returning null shows the delete request removed the row on the server.
        assertTrue(Await.until(() -> store.get("video", mine) == null, Duration.ofSeconds(10)));
        // Held for both the wait below and the tap after it.
        RecyclerView popularRows = popular.getView().findViewById(R.id.rv_video);
        // Polls until the list reflects the delete: the deleted title gone and a remaining row
        // still present, so an empty list does not pass.
        assertTrue(Await.until(() -> {   // the list shows the answer: the deleted row is gone
            // Each poll idles the looper so the list's update is laid out.
            idle(50);
            // Both sides are needed: the deleted title gone and a remaining row present.
            return !shown(popularRows, "我的第一条视频") && shown(popularRows, "路人的街拍");
        }, Duration.ofSeconds(10)));

        // another row then opens its own video, not the deleted one
        clickRow(popularRows, "路人的街拍", R.id.thumb);
        // Screen.open builds the activity for that intent; its decor view is kept to read the
        // texts it shows.
        View watched = Screen.open(Screen.next(app)).getWindow().getDecorView();
        // The opened screen must show the tapped title and not the deleted one, so the position
        // used after removal matches the tapped row.
        assertTrue(Await.until(() -> Screen.texts(watched).contains("路人的街拍") && !Screen.texts(watched).contains("我的第一条视频"),
                Duration.ofSeconds(10)));

        // the comment icon opens the followed feed: paging on brings no second page of strangers' videos
        for (int k = 0; k < 10; k++) {
            // Each stranger account gets its own name so every row is distinct.
            video(user("路人" + k), "街拍" + k);
        }
        // Opens the followed feed from the friend's row comment icon.
        clickRow(concern.getView().findViewById(R.id.rv_video), "好友的骑行", R.id.ll_comment);
        // The activity opened from the comment icon; its rv_video list is the one paged.
        RecyclerView pages = Screen.open(Screen.next(app)).findViewById(R.id.rv_video);
        // Scrolling to the last item is what asks the list for its next page.
        pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
        // Fixed two-second wait; the result is ignored.
        Await.until(() -> false, Duration.ofSeconds(2));
        // Only the friend's single video remains, so the next-page request added none of the
        // strangers' videos.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) pages.getAdapter()).getData().size());

        // with a self-follow my video is in the followed feed: deleting it there, a tap opens the tapped video
        follow(me.getId(), me.getId());
        // Eleven more videos by the friend, so the feed holds enough rows for a later page load.
        for (int k = 0; k < 11; k++) {
            // Each friend video is numbered so a tapped row can be told from its neighbour.
            video(friend, "环湖" + k);
        }
        // The user's own video, deleted from the followed feed below.
        int own = video(me.getId(), "我的环湖");
        ((SmartRefreshLayout) concern.getView().findViewById(R.id.srl_refresh)).autoRefresh();
        // The followed list, reused for the delete and the taps below.
        RecyclerView feed = concern.getView().findViewById(R.id.rv_video);
        // The user's own video must show in the followed feed.
        assertTrue(waitRow(feed, "我的环湖"));
        // Opens the share sheet of the own video in the followed feed.
        clickRow(feed, "我的环湖", R.id.ib_more_action);
        // The sheet offers delete for one's own video.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.text_delete));
        // Waits for both the server-side removal and the row leaving the list.
        assertTrue(Await.until(() -> store.get("video", own) == null && !shown(feed, "我的环湖"), Duration.ofSeconds(10)));
        // A remaining row further down, reached by waitRow's scrolling.
        assertTrue(waitRow(feed, "环湖5"));
        // Taps its preview image, which opens playback.
        clickRow(feed, "环湖5", R.id.thumb);
        // The playback screen for that row.
        android.app.Activity second = Screen.open(Screen.next(app));
        // The screen shows the tapped numbered video and not the one after it, so the position
        // used after the delete still points at the tapped row.
        assertTrue(Await.until(() -> Screen.texts(second.getWindow().getDecorView()).contains("环湖5")
                && !Screen.texts(second.getWindow().getDecorView()).contains("环湖6"), Duration.ofSeconds(10)));
        // the detail before it paged to its end: this one still pages on
        RecyclerView more = second.findViewById(R.id.rv_video);
        // Screen.row is given the last position so the list reaches its end.
        Screen.row(more, more.getAdapter().getItemCount() - 1);
        // More than nine items means a further page arrived after the end was reached.
        assertTrue(Await.until(() -> ((BaseQuickAdapter<?, ?>) more.getAdapter()).getData().size() > 9, Duration.ofSeconds(10)));
    }

    // ------------------------------------------------------------------ A16–A20 discover tab

    @Test
    public void discoverBannerOpensItsWebPageAndSearchOpens() throws Exception {
        // A signed-in session is set up for the discover tab; no content rows are needed.
        Session.signIn("13900000010", "小蒋");
        // The page url is built on the local server's address, so the extra can be compared
        // exactly.
        String page = ApiServerFreshStart.server().url() + "/pages/summer.html";
        // A banner row with the fields the discover carousel reads.
        JsonObject banner = new JsonObject();
        // Field values are set as the banner reader expects them.
        banner.addProperty("content_type", 13);
        banner.addProperty("title", "夏日出游");
        // The image is empty; the test only relies on the clickable image view the banner builds.
        banner.addProperty("image", "");
        // link_type 1 together with a url makes the tap open that url.
        banner.addProperty("link_type", 1);
        banner.addProperty("url", page);
        // Inserted before launch, so the discover tab's first load returns it.
        store.insert("banner", banner);

        // Opened after the banner row exists.
        ContainerActivity main = openContainer();
        // Opens the discover tab from the bottom bar.
        main.findViewById(R.id.ll_tab_discover).performClick();
        // Idles so the discover pages attach before they are searched.
        idle(400);
        // The discover root fragment holds the banner and the title buttons.
        DiscoverMainFragment discover = find(main.getSupportFragmentManager(), DiscoverMainFragment.class);
        // The banner view, searched below for its clickable image.
        View bannerView = discover.getView().findViewById(R.id.banner);
        // Waits until the banner has built an image view with a click listener, which happens only
        // once its data has arrived.
        assertTrue(Await.until(() -> clickable(bannerView) != null, Duration.ofSeconds(10)));
        // Taps the first such image, depth-first.
        clickable(bannerView).performClick();
        // The web page must be the next started activity.
        Intent web = Screen.next(app);
        // The banner tap must start the web page screen.
        assertEquals("WebPageActivity", simpleName(web));
        // The banner's url must reach the web page unchanged as web_page_url.
        assertEquals(page, web.getStringExtra("web_page_url"));

        // The discover title's search box opens search.
        discover.getView().findViewById(R.id.tv_title_search).performClick();
        // The discover search box starts the search screen.
        assertEquals("SearchActivity", simpleName(Screen.next(app)));

        // The location title opens the city picker.
        discover.getView().findViewById(R.id.tv_title_location).performClick();
        // The location title must start the city picker.
        assertEquals("CityPickerActivity", simpleName(Screen.next(app)));
    }

    @Test
    public void discoverPagesShowReviewsScenicSpotsNotesAndArticles() throws Exception {
        // The signed-in user whose review like is checked below.
        UserInfoEntity me = Session.signIn("13900000011", "小沈");
        // One author owns every row, so the four pages differ only by kind.
        int author = user("点评家");
        // The spot the review below belongs to.
        int productId = product(author, "故宫", "紫禁城一日游");
        // The stored row is fetched to add region ids after insert.
        JsonObject p = store.get("product", productId);
        // Province, city and district ids are added to the stored spot row.
        p.addProperty("province_id", 110000);
        p.addProperty("city_id", 110100);
        p.addProperty("district_id", 110101);
        // A review row for the spot, built by hand because no helper covers reviews.
        JsonObject review = new JsonObject();
        review.addProperty("user_id", author);
        // audit 1 is set on every seeded content row in this class.
        review.addProperty("audit", 1);
        // The review points at the spot by its id.
        review.addProperty("product_id", productId);
        review.addProperty("content", "排队一小时，值得");
        // A fractional total score on the review.
        review.addProperty("total_score", 4.5);
        // An empty image list rather than a missing field.
        review.add("image_list", new JsonArray());
        // The review id is kept for the like check.
        int reviewId = store.insert("review", review).get("id").getAsInt();
        // A mood for the travel notes page.
        mood(author, "胡同里的下午");
        // The author likes the food article (target type 104), giving it one like so the hot sort
        // ranks it first.
        like(author, 104, article(author, "北京美食地图"));
        // A second article with no like, ranked after the liked one.
        article(author, "长城徒步路线");

        // Opened after all rows exist.
        ContainerActivity main = openContainer();
        // Opens the discover tab.
        main.findViewById(R.id.ll_tab_discover).performClick();
        // Idles so the discover pages attach.
        idle(400);
        // All four discover pages are found through this manager.
        FragmentManager fm = main.getSupportFragmentManager();
        // The review page of the discover tab.
        DiscoverRecommendFragment reviews = find(fm, DiscoverRecommendFragment.class);
        // The review's content identifies its row.
        assertTrue(waitShown(reviews.getView(), "排队一小时，值得"));
        // Likes the review through its row's like control.
        clickRow(reviews.getView().findViewById(R.id.rv_data), "排队一小时，值得", R.id.ll_like);
        // Review likes carry target type 103 and the review id.
        assertTrue(Await.until(() -> hasRecord("like", me.getId(), 103, reviewId), Duration.ofSeconds(10)));

        // The spot page's view, used for both the wait and the tap.
        View spots = find(fm, DiscoverProductFragment.class).getView();
        // The spot's title identifies its row.
        assertTrue(waitShown(spots, "紫禁城一日游"));
        // Tapping the author name in a spot row opens that author's home page.
        clickRow(spots.findViewById(R.id.rv_data), "紫禁城一日游", R.id.tv_user_name);
        // The author's home page must be the next started activity.
        Intent home = Screen.next(app);
        // The author name must start the user home page screen.
        assertEquals("UserHomePageActivity", simpleName(home));
        // The author id travels as user_id.
        assertEquals(author, home.getIntExtra("user_id", 0));

        // The travel notes page shows the mood.
        assertTrue(waitShown(find(fm, DiscoverTravelNotesFragment.class).getView(), "胡同里的下午"));
        // The article page of the discover tab.
        DiscoverArticleFragment articles = find(fm, DiscoverArticleFragment.class);
        // The liked article shows on it.
        assertTrue(waitShown(articles.getView(), "北京美食地图"));
        // The mood stays out of the article page.
        assertFalse(shown(articles.getView(), "胡同里的下午"));
        // 热门 (the first sort tab): the liked article first
        RecyclerView articleRows = articles.getView().findViewById(R.id.rv_data);
        // The unliked article shows as well.
        assertTrue(waitShown(articleRows, "长城徒步路线"));
        // Screen.texts gives the texts in view order, so index comparison reads on-screen order.
        java.util.List<String> texts = Screen.texts(articleRows);
        // Both titles were waited for above, so neither index is -1 here.
        assertTrue(texts.toString(), texts.indexOf("北京美食地图") < texts.indexOf("长城徒步路线"));
        // tapping it again loads the next page: the rows are not added twice
        ((ViewGroup) articles.getView().findViewById(R.id.ll_filter_tab)).getChildAt(0).performClick();
        // Fixed wait; the result is ignored.
        Await.until(() -> false, Duration.ofSeconds(2));
        // Two seeded articles must stay exactly two entries.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) articleRows.getAdapter()).getData().size());

        // 25 articles, pages of 20: 最新 shows 20, scrolled to the end the other 5 follow
        for (int k = 0; k < 23; k++) {
            // Numbered so every title is distinct.
            article(author, "随笔" + k);
        }
        ((ViewGroup) articles.getView().findViewById(R.id.ll_filter_tab)).getChildAt(1).performClick();
        // Held so the size checks below read the same adapter.
        BaseQuickAdapter<?, ?> articleAdapter = (BaseQuickAdapter<?, ?>) articleRows.getAdapter();
        // The first page holds exactly 20.
        assertTrue(Await.until(() -> articleAdapter.getData().size() == 20, Duration.ofSeconds(10)));
        // Reaching the last position triggers the next page load.
        Screen.row(articleRows, articleAdapter.getItemCount() - 1);
        // The second page adds exactly the remaining 5.
        assertTrue(Await.until(() -> articleAdapter.getData().size() == 25, Duration.ofSeconds(10)));
    }

    @Test
    public void scenicSortTabsSwitchToAllSpotsByLikes() throws Exception {
        // A signed-in session for the discover tab.
        Session.signIn("13900000013", "小杨");
        // One author owns every spot.
        int author = user("景点达人");
        // The plain spot: private and one like.
        int plain = product(author, "天坛", "祈年殿");
        // The loved spot: not private and two likes.
        int loved = product(author, "颐和园", "昆明湖");
        // Both spots get the same city id; only the plain one keeps the private flag.
        for (int id : new int[]{plain, loved}) {
            JsonObject p = store.get("product", id);
            // The city id is shared by both spots.
            p.addProperty("city_id", 110100);
            // plain keeps 1 and loved gets 0.
            p.addProperty("private_collect", id == plain ? 1 : 0);
        }
        // Worked out: k = 0 and 1 like the loved spot, k = 2 likes the plain one, giving counts of
        // 2 and 1.
        for (int k = 0; k < 3; k++) {   // two likes for the loved spot, one for the plain one
            // Each like comes from a fresh visitor account.
            like(user("游客" + k), 102, k < 2 ? loved : plain);
        }
        // the liked spot is the older one; a private spot in 成都 (the user is located in 北京)
        store.get("product", loved).addProperty("create_time", 1700000000);
        // A private spot that differs from the others only by its city id, 510100.
        store.get("product", product(author, "宽窄巷子", "少城旧巷")).addProperty("city_id", 510100);
        // Inserted last, so it is the newest private spot.
        int newer = product(author, "景山", "万春亭");   // the newest private spot, with no like yet
        // It shares the city id of the first two spots.
        store.get("product", newer).addProperty("city_id", 110100);

        // Opened after all rows exist.
        ContainerActivity main = openContainer();
        // Opens the discover tab.
        main.findViewById(R.id.ll_tab_discover).performClick();
        // Idles so the discover pages attach.
        idle(400);
        // The discover root holds the tab layout and the refresh layout.
        DiscoverMainFragment discover = find(main.getSupportFragmentManager(), DiscoverMainFragment.class);
        ((TabLayout) discover.getView().findViewById(R.id.tl_home_tab)).getTabAt(1).view.performClick();   // 景点, which a pull-to-refresh then reloads
        // The spot page is found after switching to its tab.
        DiscoverProductFragment spots = find(main.getSupportFragmentManager(), DiscoverProductFragment.class);
        // newest tab: the private collection only, newest first
        RecyclerView rv = spots.getView().findViewById(R.id.rv_data);
        // The newest private spot must be listed.
        assertTrue(waitShown(spots.getView(), "万春亭"));
        // Two likes added after the list is already shown, so only a reload can show them.
        for (int k = 0; k < 2; k++) {   // two likes come for it: after a pull-to-refresh its reused row shows the tip
            // Each from a fresh account.
            like(user("新游客" + k), 102, newer);
        }
        ((SmartRefreshLayout) discover.getView().findViewById(R.id.srl_refresh)).autoRefresh();
        // Polls until the reloaded row shows its like tip.
        assertTrue(Await.until(() -> {
            // Each poll idles so the reload's rows are laid out.
            idle(50);
            // The tip text includes the like count, 2 here.
            return Screen.texts(spots.getView()).contains("2人觉得很赞");
        }, Duration.ofSeconds(10)));
        // The older private spot in the same city also shows.
        assertTrue(waitRow(rv, "祈年殿"));
        // Its single like shows as the tip with count 1.
        assertTrue(Screen.texts(spots.getView()).contains("1人觉得很赞"));   // shown, not only set
        // The non-private spot stays out of the newest tab.
        assertFalse(shown(spots.getView(), "昆明湖"));
        // The private spot with the other city id stays out too.
        assertFalse(shown(spots.getView(), "少城旧巷"));

        ((ViewGroup) spots.getView().findViewById(R.id.ll_filter_tab)).getChildAt(1).performClick();
        // The loved spot now shows, though it is not private.
        assertTrue(waitShown(rv, "颐和园"));
        // The plain spot must also reach the list.
        assertTrue(waitRow(rv, "天坛"));
        // Names are collected from the adapter data rather than from views, so rows off screen
        // still count.
        java.util.List<String> names = new java.util.ArrayList<>();
        // Each data item is cast to ProductEntity to read its name.
        for (Object p : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            names.add(((ProductEntity) p).getName());
        }
        // Two likes must rank above one.
        assertTrue(names.toString(), names.indexOf("颐和园") < names.indexOf("天坛"));
    }

    @Test
    public void scenicNewestTabWithoutALocationFixListsGuangzhou() throws Exception {
        // Must be set before the container starts, because location is requested during start-up.
        System.setProperty("amap.location.error", "12");   // the location service answers an error
        // The try makes sure the property is cleared even when an assertion fails.
        try {
            // A signed-in session for the discover tab.
            Session.signIn("13900000014", "小梁");
            // a spot in 广州 as the city search picks it
            int guangzhou = com.talrario.lib_project_common.utils.PLocationUtils.queryCitiesByKeyword("广州").get(0).getId();
            // A spot placed in that city.
            store.get("product", product(user("岭南客"), "陈家祠", "岭南建筑")).addProperty("city_id", guangzhou);
            // Opened after the spot row exists.
            ContainerActivity main = openContainer();
            // Opens the discover tab.
            main.findViewById(R.id.ll_tab_discover).performClick();
            // Idles so the discover pages attach.
            idle(400);
            // The discover root holds the location title.
            DiscoverMainFragment discover = find(main.getSupportFragmentManager(), DiscoverMainFragment.class);
            // Without a location fix the title shows this city name.
            assertEquals("广州", text(discover.getView(), R.id.tv_title_location));
            // The spot page lists the spot in that city.
            assertTrue(waitShown(find(main.getSupportFragmentManager(), DiscoverProductFragment.class).getView(), "岭南建筑"));
        } finally {
            // Cleared so later tests get a working location again.
            System.clearProperty("amap.location.error");
        }
    }

    // ------------------------------------------------------------------ A21 mine tab

    @Test
    public void mineTabShowsProfileAndCountsAndOpensRecords() throws Exception {
        // The signed-in user whose counts are checked.
        UserInfoEntity me = Session.signIn("13900000012", "小韩");
        // The user follows two accounts, so the follow count is 2.
        follow(me.getId(), user("甲"));
        follow(me.getId(), user("乙"));
        // One account follows the user, so the fan count is 1.
        follow(user("丙"), me.getId());

        // Opened after the follow rows exist.
        ContainerActivity main = openContainer();
        // Opens the mine tab from the bottom bar.
        main.findViewById(R.id.ll_tab_mine).performClick();
        // Idles so the mine page attaches.
        idle(400);
        // The mine page's view, read for counts and clicked below.
        View mine = find(main.getSupportFragmentManager(), MineMainFragment.class).getView();
        // Waits for the follow count because the profile arrives asynchronously; once it reads 2
        // the fan count and name have loaded with it.
        assertTrue(Await.until(() -> "2".equals(text(mine, R.id.tv_concern_count)), Duration.ofSeconds(10)));
        // The fan count from the single reverse follow.
        assertEquals("1", text(mine, R.id.tv_fans_count));
        // The name shown is the one given at sign-in.
        assertEquals("小韩", text(mine, R.id.tv_user_name));

        // Opens the user's follow list.
        mine.findViewById(R.id.ll_my_concern).performClick();
        // The follow list must be the next started activity.
        Intent concern = Screen.next(app);
        // The follow entry must start the concern list screen.
        assertEquals("ConcernListActivity", simpleName(concern));
        // The list is queried for the signed-in user's own id.
        assertEquals(me.getId(), concern.getIntExtra("query_user_id", 0));

        // Opens the privacy clause.
        mine.findViewById(R.id.ll_privacy).performClick();
        // The clause screen must be the next started activity.
        Intent clause = Screen.next(app);
        // The privacy entry must start the clause screen.
        assertEquals("PlatformClauseActivity", simpleName(clause));
        // Default -1 makes a missing extra fail; the privacy entry passes type 1.
        assertEquals(1, clause.getIntExtra("extra_clause_type", -1));

        // Opens feedback.
        mine.findViewById(R.id.tv_feedback).performClick();
        // The feedback entry must start the feedback publishing screen.
        assertEquals("PublishFeedbackActivity", simpleName(Screen.next(app)));
    }

    @Test
    public void loggedOutUserSeesPlaceholdersAndTheJourneyCardAsksForLogin() throws Exception {
        // No sign-in: the test checks what a logged-out user sees.
        JsonObject journey = row("{\"departure_city\":\"广州\",\"journey_destination_list\":[{\"destination_city\":{\"name\":\"桂林\"}}]}");
        // The journey belongs to another user, so it must never appear for a logged-out viewer.
        journey.addProperty("user_id", user("山海达人"));
        // Inserted before launch, so the first load could see it.
        store.insert("journey", journey);
        // Opened while logged out.
        ContainerActivity main = openContainer();
        // Opens the mine tab.
        main.findViewById(R.id.ll_tab_mine).performClick();
        // Idles so the mine page attaches.
        idle(400);
        // The mine page's view.
        View mine = find(main.getSupportFragmentManager(), MineMainFragment.class).getView();
        // The name slot shows the login prompt instead of a name.
        assertEquals(app.getString(R.string.text_login_or_register), text(mine, R.id.tv_user_name));
        // The follow count shows 0.
        assertEquals("0", text(mine, R.id.tv_concern_count));
        // The home page link is hidden while logged out.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_home_page).getVisibility());

        // The home page's view, holding the journey list and its empty placeholder.
        View home = find(main.getSupportFragmentManager(), HomeMainFragment.class).getView();
        // the located reload and a pull ask with query_user_id 0: no other user's journey comes (nothing on screen to wait for)
        ((SmartRefreshLayout) home.findViewById(R.id.srl_refresh)).autoRefresh();
        // assertFalse over a two-second poll: the other user's card must not appear at any point
        // in that time.
        assertFalse(Await.until(() -> {
            // Each poll idles so any response would be laid out.
            idle(50);
            return shown(home.findViewById(R.id.rv_journey_container), "广州－桂林");
        }, Duration.ofSeconds(2)));
        // With no journey, the empty placeholder is what takes the tap.
        home.findViewById(R.id.rl_journey_empty).performClick();
        // Only the suffix is checked, so any login activity name ending that way passes.
        assertTrue(simpleName(Screen.next(app)).endsWith("LoginActivity"));
    }

    // ------------------------------------------------------------------ A5 update, A22 web page

    @Test
    public void newerBuildOnTheServerOffersTheUpdate() throws Exception {
        // Three bytes at the url the version row names, so the download completes and its size can
        // be checked.
        put("/apk/app.apk", new byte[]{1, 2, 3});
        // A version row for the update check.
        JsonObject v = new JsonObject();
        // Marked as an Android version.
        v.addProperty("app_version_type", "ANDROID");
        v.addProperty("system_version", "9.9.9");
        // A build number large enough to be newer than the running build.
        v.addProperty("build_version", "99999");
        // The release note that must show in the dialog.
        v.addProperty("content", "修复了若干问题");
        // Points at the bytes uploaded above.
        v.addProperty("download_url", ApiServerFreshStart.server().url() + "/apk/app.apk");
        // Inserted before launch, so the start-up version check finds it.
        store.insert("app_version", v);

        // Opened after the version row exists.
        ContainerActivity main = openContainer();
        // AppUpdateDialog is found through the fragment tree like the tab pages, so it is a
        // fragment; the wait covers the version request.
        assertTrue(Await.until(() -> find(main.getSupportFragmentManager(), AppUpdateDialog.class) != null, Duration.ofSeconds(10)));
        // Fetched again now that the wait has seen it.
        AppUpdateDialog dialog = find(main.getSupportFragmentManager(), AppUpdateDialog.class);
        // Its dialog must be on screen.
        assertTrue(dialog.getDialog().isShowing());
        // The release note text is searched in the dialog's window.
        assertTrue(shown(dialog.getDialog().getWindow().getDecorView(), "修复了若干问题"));

        // update, then close the dialog: the apk is saved, and the notification's install intent hands that file
        // to the installer through the app's FileProvider, in an immutable PendingIntent
        dialog.getView().findViewById(R.id.tv_right).performClick();
        // Dismissed right after the tap, so the download must go on without the dialog.
        dialog.dismiss();
        // The notification manager, whose shadow records posted notifications.
        android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
        // Polls notification id 1 until it carries a content intent, which is set only once the
        // download has finished.
        assertTrue(Await.until(() -> shadowOf(nm).getNotification(1) != null && shadowOf(nm).getNotification(1).contentIntent != null,
                Duration.ofSeconds(10)));
        // The content intent of that notification.
        android.app.PendingIntent install = shadowOf(nm).getNotification(1).contentIntent;
        // The PendingIntent must be immutable.
        assertTrue(install.isImmutable());
        // The shadow keeps the Intent the PendingIntent wraps; its data is the apk's uri.
        android.net.Uri apk = shadowOf(install).getSavedIntent().getData();
        // A content uri, not a file uri.
        assertEquals("content", apk.getScheme());
        // Queries the provider for the uri's metadata; try-with-resources closes the cursor.
        try (android.database.Cursor file = app.getContentResolver().query(apk, null, null, null, null)) {
            // The provider must return a row for the uri.
            assertTrue(file.moveToFirst());
            // The display name is the apk file name.
            assertEquals("app.apk", file.getString(file.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
            // Size 3 matches the three bytes uploaded.
            assertEquals(3, file.getLong(file.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
    }

    @Test
    public void nonNumericBuildVersionOffersNothingAndKeepsTheContainer() throws Exception {
        // A version row whose build number is not numeric.
        JsonObject v = new JsonObject();
        v.addProperty("app_version_type", "ANDROID");
        // A build version that is not a whole number.
        v.addProperty("build_version", "1.2.0");
        v.addProperty("content", "修复了若干问题");
        // No file is uploaded for this url; the test expects no download to start.
        v.addProperty("download_url", ApiServerFreshStart.server().url() + "/apk/app.apk");
        // Inserted before launch.
        store.insert("app_version", v);

        // Opened with the non-numeric version row in place.
        ContainerActivity main = openContainer();
        // the version request comes back within this time (nothing on screen to wait for)
        Await.until(() -> false, Duration.ofSeconds(2));
        // The container must still be open after the version answer is handled.
        assertFalse(main.isFinishing());
        // No update dialog is added.
        assertEquals(null, find(main.getSupportFragmentManager(), AppUpdateDialog.class));
    }

    @Test
    public void pushLinkOpensTheWebPageWithItsUrl() throws Exception {
        // The signed-in user whose token the bridge hands out.
        UserInfoEntity me = Session.signIn("13900000019", "小钱");
        // The push link points at a page on the local server.
        String page = ApiServerFreshStart.server().url() + "/pages/notice.html";
        // A push extra as it would arrive with a notification.
        PushExtraEntity push = new PushExtraEntity();
        // Message type "0" with link type "1" and a url make the push open that url.
        push.setMessage_type("0");
        push.setLink_type("1");
        push.setUrl(page);
        // Privacy and guide status are saved as done before the container is built.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        // The container is built directly, not through the launcher.
        Intent start = new Intent(app, ContainerActivity.class);
        // The push entity is attached as extra_push_extra_data.
        start.putExtra("extra_push_extra_data", push);
        // setup runs the container through its start-up callbacks.
        Robolectric.buildActivity(ContainerActivity.class, start).setup();

        // The first started activity must be the web page.
        Intent web = Screen.next(app);
        // The push link must start the web page screen.
        assertEquals("WebPageActivity", simpleName(web));
        // The url reaches it unchanged.
        assertEquals(page, web.getStringExtra("web_page_url"));
        // Screen.open builds the web page activity from the intent.
        WebPageActivity activity = Screen.open(web);
        // With a url present the page must stay open.
        assertFalse(activity.isFinishing());

        // the page's script asks the bridge for the login token: only the app's own https pages get it
        android.webkit.WebView view = webView(activity.getWindow().getDecorView());
        // The shadow WebView records interfaces added for JavaScript; AndroidWeb is the name the
        // page script uses.
        WebJavaScriptInterface bridge = (WebJavaScriptInterface) shadowOf(view).getJavascriptInterface("AndroidWeb");
        // A page start on the local http page must leave the bridge without a user id.
        shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
        // No token is handed to the local http page.
        assertNull(bridge.getUserId());
        // Starting a page on the app's https host must arm the bridge.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://www.app-host.example:1081/app-h5/index.html", null);
        // The bridge then returns the signed-in user's token.
        assertEquals(me.getToken(), bridge.getUserId());
    }

    @Test
    public void webPageWithoutUrlClosesWithoutLoading() throws Exception {
        // No url extra at all.
        Intent intent = new Intent(app, WebPageActivity.class);
        // setup runs the activity through its start-up callbacks.
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        // Without a url the activity must finish during setup.
        assertTrue(activity.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private ContainerActivity openContainer() throws Exception {
        // Marks the privacy policy and the guide as done so the launcher does not stop on those
        // screens.
        ConfigPreference.savePrivacyPolicyStatus(1);
        // Guide status saved as done.
        ConfigPreference.saveGuideStatus(1);
        // The launcher activity is read from the manifest rather than named, so the test starts
        // where the app starts.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is loaded by name and narrowed to Activity before building.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launcher).setup();
        // Three seconds of looper time lets the launcher's posted work run until it starts the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The activity the launcher started must be the container; the cast fails otherwise.
        ContainerActivity main = Screen.open(Screen.next(app));
        // Await.answered must return true before any test uses the container.
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        return main;
    }

    /**
     * Stores bytes at a path on the server with an HTTP PUT, so later requests for that path get
     * them.
     */
    private void put(String path, byte[] data) throws Exception {
        // The server's base url plus the given path.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ApiServerFreshStart.server().url() + path).openConnection();
        // An HTTP PUT request.
        c.setRequestMethod("PUT");
        // setDoOutput is required before writing a request body.
        c.setDoOutput(true);
        // The whole byte array is the request body.
        c.getOutputStream().write(data);
        // Anything but 200 fails the test before the app asks for the file.
        assertEquals(200, c.getResponseCode());
        // Disconnects once the response code has been read.
        c.disconnect();
    }

    /**
     * Reads a TextView by id under a root; the cast fails if the id names another view type.
     */
    private static String text(View a, int id) {
        // Returns the text as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the tree; returns the first WebView found, or null.
     */
    private static android.webkit.WebView webView(View v) {
        // A WebView root is returned at once.
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        // The loop condition stops at once for a view that is not a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Searches each child's subtree in turn.
            android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
            // The first hit ends the search.
            if (w != null) return w;
        }
        // No WebView anywhere under this view.
        return null;
    }

    /**
     * Depth-first search for the first ImageView with a click listener, or null; the banner test
     * polls it until one exists.
     */
    private static View clickable(View v) {
        // Only an ImageView with a listener counts.
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) {
            return v;
        }
        // Other groups are searched child by child.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Searches each child's subtree in turn.
                View c = clickable(g.getChildAt(i));
                // The first hit ends the search.
                if (c != null) {
                    return c;
                }
            }
        }
        // Nothing clickable under this view.
        return null;
    }

    /**
     * Parses a JSON string into the object the Store accepts.
     */
    private static JsonObject row(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Inserts a user with user_type 1 and returns its generated id.
     */
    private int user(String name) {
        JsonObject u = new JsonObject();
        u.addProperty("user_name", name);
        // Every seeded user gets user_type 1.
        u.addProperty("user_type", 1);
        // Returns the stored row's generated id.
        return store.insert("user", u).get("id").getAsInt();
    }

    /**
     * Inserts a like row with user, target type and target id, the three fields hasRecord matches
     * on.
     */
    private void like(int user, int targetType, int targetId) {
        JsonObject like = new JsonObject();
        like.addProperty("user_id", user);
        like.addProperty("target_type", targetType);
        like.addProperty("target_id", targetId);
        // The like goes straight into the Store, not through the app.
        store.insert("like", like);
    }

    /**
     * The first argument follows the second: the fan id goes into fan_user_id and the followed id
     * into concern_user_id.
     */
    private void follow(int fan, int user) {
        JsonObject f = new JsonObject();
        f.addProperty("fan_user_id", fan);
        f.addProperty("concern_user_id", user);
        // The follow goes straight into the Store.
        store.insert("follow", f);
    }

    /**
     * Inserts a mood that is audited, has an empty image list and a city.
     */
    private int mood(int user, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", user);
        // Audited like every seeded content row.
        m.addProperty("audit", 1);
        m.addProperty("content", content);
        // An empty image list rather than a missing field.
        m.add("image_list", new JsonArray());
        m.addProperty("city", "深圳市");
        // Returns the generated mood id.
        return store.insert("mood", m).get("id").getAsInt();
    }

    /**
     * Inserts an audited article whose body is its title plus a fixed suffix.
     */
    private int article(int user, String title) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", user);
        a.addProperty("audit", 1);
        a.addProperty("title", title);
        // The body is derived from the title.
        a.addProperty("content", title + "正文");
        // Returns the generated article id.
        return store.insert("article", a).get("id").getAsInt();
    }

    /**
     * Inserts an audited spot of type 11 with private_collect 1; callers change city or flag on
     * the stored row afterwards.
     */
    private int product(int user, String name, String title) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", user);
        p.addProperty("audit", 1);
        p.addProperty("type", 11);
        p.addProperty("name", name);
        p.addProperty("title", title);
        p.addProperty("city", "深圳市");
        // Private by default; tests clear it on the stored row where needed.
        p.addProperty("private_collect", 1);
        // An empty image list rather than a missing field.
        p.add("image_list", new JsonArray());
        // Returns the generated spot id.
        return store.insert("product", p).get("id").getAsInt();
    }

    /**
     * Inserts an audited video whose url always points at the same clip path on the local server.
     */
    private int video(int user, String title) {
        JsonObject v = new JsonObject();
        v.addProperty("user_id", user);
        v.addProperty("audit", 1);
        v.addProperty("title", title);
        // Every seeded video shares this clip path, which the album test uploads bytes to.
        v.addProperty("url", ApiServerFreshStart.server().url() + "/vod/clip01.mp4");
        // Returns the generated video id.
        return store.insert("video", v).get("id").getAsInt();
    }

    /**
     * True when a follow row links fan to user; used in polls after follow or unfollow taps.
     */
    private boolean follows(int fan, int user) {
        // Matches on both ids, so the direction of the follow counts.
        return !store.find("follow", f -> f.get("fan_user_id").getAsInt() == fan
                && f.get("concern_user_id").getAsInt() == user).isEmpty();
    }

    /**
     * True when the named table holds a row for this user, target type and target id; reads each
     * field as an int, so it fits like and collect rows.
     */
    private boolean hasRecord(String kind, int user, int type, int target) {
        // All three fields must match.
        return !store.find(kind, r -> r.get("user_id").getAsInt() == user && r.get("target_type").getAsInt() == type
                && r.get("target_id").getAsInt() == target).isEmpty();
    }

    /**
     * Reduces an intent to the unqualified class name of its target; a null intent fails with the
     * message that an activity was started.
     */
    private static String simpleName(Intent intent) {
        assertNotNull("an activity was started", intent);
        // Reads the target's fully qualified class name.
        String name = intent.getComponent().getClassName();
        // Keeps only the part after the last dot.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Advances the main looper's clock by the given time, running tasks posted for that span.
     */
    private static void idle(long millis) {
        // Only the main looper is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth-first search of a fragment tree for the first fragment of the given type, or null.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        // Each fragment is checked before its own children.
        for (Fragment f : fm.getFragments()) {
            // A match ends the search at once.
            if (type.isInstance(f)) {
                return (F) f;
            }
            // Only added fragments have a usable child manager, so others are not descended into.
            if (f.isAdded()) {
                // Recurses into the fragment's children.
                F child = find(f.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        // Nothing of that type anywhere below this manager.
        return null;
    }

    /** Whether some text under root contains the snippet (visible or not: pager pages are off screen). */
    private static boolean shown(View root, String snippet) {
        // Substring match on any TextView's text, so a row whose text includes the snippet counts.
        return textView(root, t -> t.contains(snippet)) != null;
    }

    /**
     * Polls shown for up to ten seconds, idling 50 ms before each check so pending responses are
     * handled.
     */
    private static boolean waitShown(View root, String snippet) throws InterruptedException {
        return Await.until(() -> {
            // Idles before each check so posted updates are applied.
            idle(50);
            // The same substring check as shown.
            return shown(root, snippet);
        }, Duration.ofSeconds(10));
    }

    /** Scrolls the list row by row (as a thumb would) until a row shows the snippet. */
    private static boolean waitRow(RecyclerView rv, String snippet) throws InterruptedException {
        return Await.until(() -> {
            idle(50);
            // The item count is read on each pass, so rows loaded between passes are covered.
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                // Scrolls one position at a time.
                rv.scrollToPosition(i);
                // A short idle after each scroll so the row at that position is bound and laid out
                // before its text is checked.
                idle(20);
                // The whole list is checked after each scroll, not only the newly bound row.
                if (shown(rv, snippet)) {
                    return true;
                }
            }
            // No row showed the snippet in this pass; Await.until tries again until its ten
            // seconds end.
            return false;
        }, Duration.ofSeconds(10));
    }

    /**
     * Depth-first search for the first TextView whose text passes the predicate; null texts are
     * skipped.
     */
    private static TextView textView(View v, Predicate<String> p) {
        // A TextView with no text is not tested.
        if (v instanceof TextView && ((TextView) v).getText() != null && p.test(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // Groups are searched child by child.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Searches each child's subtree in turn.
                TextView t = textView(g.getChildAt(i), p);
                // The first hit ends the search.
                if (t != null) {
                    return t;
                }
            }
        }
        // No matching TextView under this view.
        return null;
    }

    /**
     * Finds a TextView whose text equals the given text exactly, then clicks the nearest view with
     * a click listener, itself or an ancestor.
     */
    private static void clickText(View root, String text) {
        // Exact match, unlike shown's substring match.
        TextView t = textView(root, s -> s.equals(text));
        // Fails with the missing text in the message.
        assertNotNull("no text " + text, t);
        // The walk starts from the label itself.
        View v = t;
        // Climbs until a listener is found or the parent is no longer a View; at the top of the
        // tree the topmost view is clicked.
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // Clicks whichever view the walk stopped at.
        v.performClick();
    }

    /** Clicks the child (or, with id 0, the row itself) of the row of rv showing the snippet. */
    private static void clickRow(RecyclerView rv, String snippet, int childId) {
        // Only rows currently attached to the list are checked, so callers wait or scroll the row
        // into view first.
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each attached row in turn.
            View item = rv.getChildAt(i);
            // The first row whose text includes the snippet is used.
            if (shown(item, snippet)) {
                // With id 0 the row itself is the target; otherwise the child with that id inside
                // the row.
                View target = childId == 0 ? item : item.findViewById(childId);
                // Fails when the row lacks the requested child.
                assertNotNull("row has the view", target);
                // A row without its own listener is clicked through the adapter's item listener
                // instead.
                if (childId == 0 && !item.hasOnClickListeners()) {
                    // The view holder gives the row's adapter position.
                    RecyclerView.ViewHolder h = rv.getChildViewHolder(item);
                    // Routes through clickItem with that position.
                    clickItem(rv, h.getAdapterPosition());
                } else {
                    // A plain click on the target view.
                    target.performClick();
                }
                // Idles briefly so the click's posted work, such as starting an activity or
                // sending a request, begins.
                idle(50);
                // Only the first matching row is clicked.
                return;
            }
        }
        // Fails when no attached row shows the snippet.
        throw new AssertionError("no row shows " + snippet);
    }

    /**
     * Calls the BaseQuickAdapter's item click listener directly, as a tap on a row without its own
     * listener would.
     */
    private static void clickItem(RecyclerView rv, int pos) {
        // The raw adapter type is used to reach its item listener.
        com.chad.library.adapter.base.BaseQuickAdapter a = (com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter();
        // The listener gets the position with the header count subtracted; for a row at adapter
        // position 3 behind one header it receives 2.
        a.getOnItemClickListener().onItemClick(a, rv.findViewHolderForAdapterPosition(pos).itemView,
                pos - a.getHeaderLayoutCount());
    }
}
