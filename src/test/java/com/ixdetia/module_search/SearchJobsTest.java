/*
 * Drives keyword search under Robolectric against content the test puts in the server's store.
 * setUp adds an author, plus an article and a mood that both mention 登山. It also adds two
 * search-log rows for one hot word, then signs a user in through Session. Each test opens
 * SearchActivity, either through the splash, the container and the title's search entry or
 * directly through AppRouteUtils, and sends keywords with the IME search action. It then checks
 * the laid-out result rows, the history kept by SearchCacheUtils and the rows the app wrote back
 * to the store.
 */
package com.ixdetia.module_search;

import static com.allatro.host.ApiServerFreshStart.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixdetia.app.module_article.detail.ArticleDetailActivity;
import com.ixdetia.module_search.activity.SearchActivity;
import com.ixdetia.module_search.utils.SearchCacheUtils;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.bl_ixdetia.function.splash.SplashActivity;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** SE1: search by keyword from the home title's search entry, with content the test put on the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private Application app;
    private UserInfoEntity me;
    private int articleId;
    private int moodId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so start-up never stops at a runtime permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject author = new JsonObject();
        author.addProperty("user_name", "山海达人");
        // The store returns the row it kept, including a generated id, which both posts below use
        // as their user_id.
        int authorId = server().store().insert("user", author).get("id").getAsInt();
        JsonObject article = new JsonObject();
        article.addProperty("user_id", authorId);
        article.addProperty("audit", 1);
        article.addProperty("title", "深圳周末登山指南");
        articleId = server().store().insert("article", article).get("id").getAsInt();
        JsonObject mood = new JsonObject();
        mood.addProperty("user_id", authorId);
        mood.addProperty("audit", 1);
        mood.addProperty("content", "今天去七娘山登山，累但值得");
        moodId = server().store().insert("mood", mood).get("id").getAsInt();
        // Two search-log rows for the same keyword make it a hot word: the first test expects it
        // in the popular block, and the empty-keyword test expects the log count to stay at these
        // two.
        for (int i = 0; i < 2; i++) {
            JsonObject log = new JsonObject();
            log.addProperty("keyword", "海边露营");
            server().store().insert("search_log", log);
        }
        // Signs in as a user other than the author, so the like made later is recorded under this
        // user's id.
        me = Session.signIn("13800000041", "想去爬山");
    }

    private SearchActivity openFromHomeTitle() throws Exception {
        // Privacy accepted and guide seen, so the splash goes straight to the container, as
        // AppStartTest checks.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs three seconds of the main looper's delayed tasks, the time the test allows the
        // splash to start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ContainerActivity main = Screen.open(Screen.next(app));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        main.findViewById(R.id.tv_title_search).performClick();
        Intent next = Screen.next(app);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Screen.open(next);
        // The popular block showing is taken as the sign that the hot words have loaded.
        assertTrue(Await.until(() -> search.findViewById(R.id.ll_popular).isShown(), Duration.ofSeconds(10)));
        return search;
    }

    private static void search(SearchActivity search, String keyword) {
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The result rows, laid out at phone size. */
    private static RecyclerView results(SearchActivity search) {
        RecyclerView rv = search.findViewById(R.id.rv_result);
        // Measures at 720 pixels wide and at most 4000 tall, then lays out at the measured height,
        // so the RecyclerView binds its rows as child views that Screen.texts can read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv;
    }

    private static boolean shows(SearchActivity search, String text) {
        return Screen.texts(results(search)).contains(text);
    }

    @Test
    public void keywordSearchKeepsHistoryFiltersByTabLikesAndOpens() throws Exception {
        SearchActivity search = openFromHomeTitle();
        assertTrue(Screen.texts(search.findViewById(R.id.fl_popular)).contains("海边露营"));
        // No search has been made yet in this test, so the history block is expected to be hidden.
        assertFalse(search.findViewById(R.id.ll_history).isShown());

        search(search, "登山");
        assertTrue(Await.until(() -> shows(search, "深圳周末登山指南") && shows(search, "今天去七娘山登山，累但值得"), Duration.ofSeconds(10)));
        // History holds exactly the one keyword just searched.
        assertEquals(Collections.singletonList("登山"), SearchCacheUtils.queryHomeMainSearchHistory());

        // like the mood from the results
        RecyclerView rv = results(search);
        View moodRow = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Screen.texts(rv.getChildAt(i)).contains("今天去七娘山登山，累但值得")) {
                moodRow = rv.getChildAt(i);
            }
        }
        // A date with the year 1970 would mean a zero timestamp was formatted; the assertion
        // message prints the row's texts if this fails.
        assertFalse(Screen.texts(moodRow).toString(), Screen.texts(moodRow).toString().contains("1970"));
        // the author's name opens the author's home page
        moodRow.findViewById(R.id.tv_user_name).performClick();
        // The author's name starts a screen whose user_id extra must equal the mood's author, read
        // back from the store.
        assertEquals(server().store().get("mood", moodId).get("user_id").getAsInt(), Screen.next(app).getIntExtra("user_id", -1));
        moodRow.findViewById(R.id.ll_like).performClick();
        // The like reaches the store asynchronously, so the test polls until one row exists and
        // then checks its user, target id and target type.
        assertTrue(Await.until(() -> server().store().table("like").size() == 1, Duration.ofSeconds(10)));
        JsonObject like = server().store().table("like").get(0);
        assertEquals(me.getId(), like.get("user_id").getAsInt());
        assertEquals(moodId, like.get("target_id").getAsInt());
        assertEquals(BaseOptTypeEnum.MOOD.getCode(), like.get("target_type").getAsInt());

        // the article tab keeps only the article
        TabLayout tabs = search.findViewById(R.id.tl_tab);
        // Index 4 is taken as the article tab; the wait passes once the article shows and the mood
        // is gone.
        tabs.getTabAt(4).select();
        assertTrue(Await.until(() -> shows(search, "深圳周末登山指南") && !shows(search, "今天去七娘山登山，累但值得"), Duration.ofSeconds(10)));

        // open it: the article detail, asked for a result to refresh the row
        while (shadowOf(search).getNextStartedActivityForResult() != null) {
            // earlier starts (splash, container, search) were not for a result
        }
        results(search).getChildAt(0).findViewById(R.id.rl_root).performClick();
        // A one-element array lets the lambda below store the started request, since a lambda can
        // only capture effectively final locals.
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        assertTrue(Await.until(() -> (req[0] = shadowOf(search).getNextStartedActivityForResult()) != null, Duration.ofSeconds(10)));
        // 203 is the request code the search screen is expected to use for the article detail, so
        // the row can be refreshed when it returns.
        assertEquals(203, req[0].requestCode);
        assertEquals(ArticleDetailActivity.class.getName(), req[0].intent.getComponent().getClassName());
        ArticleEntity opened = req[0].intent.getParcelableExtra("extra_article_info");
        assertEquals(articleId, opened.getId());

        // cancel: back to history (with the keyword) and hot words
        search.findViewById(R.id.bt_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.texts(search.findViewById(R.id.ll_history)).contains("登山"));
        assertTrue(search.findViewById(R.id.ll_popular).isShown());
    }

    @Test
    public void emptyKeywordIsNotKeptAsHistoryNorCounted() throws Exception {
        AppRouteUtils.launchSearchMain(null);
        SearchActivity search = Screen.open(Screen.next(app));
        search(search, "");
        // An empty keyword still shows the result area, but history stays empty and the store
        // keeps only the two search-log rows from setUp.
        assertTrue(Await.until(() -> search.findViewById(R.id.ll_result).isShown(), Duration.ofSeconds(10)));
        assertTrue(SearchCacheUtils.queryHomeMainSearchHistory().isEmpty());
        List<JsonObject> logs = server().store().table("search_log");
        assertEquals(2, logs.size());
    }

    @Test
    public void historyPutsTheLatestFirstOnceAndClears() throws Exception {
        AppRouteUtils.launchSearchMain(null);
        SearchActivity search = Screen.open(Screen.next(app));
        // Searches 登山, 海边露营 and 登山 again, waiting for results each time; history keeps one entry
        // per keyword with the latest first, giving [登山, 海边露营].
        for (String keyword : new String[]{"登山", "海边露营", "登山"}) {
            search(search, keyword);
            assertTrue(Await.until(() -> search.findViewById(R.id.ll_result).isShown(), Duration.ofSeconds(10)));
        }
        assertEquals(java.util.Arrays.asList("登山", "海边露营"), SearchCacheUtils.queryHomeMainSearchHistory());

        search.findViewById(R.id.bt_cancel).performClick();
        // Cancel shows the history chips in the same order as the cache.
        assertEquals(java.util.Arrays.asList("登山", "海边露营"), Screen.texts(search.findViewById(R.id.fl_history)));
        search.findViewById(R.id.iv_history_clear).performClick();
        assertFalse(search.findViewById(R.id.ll_history).isShown());
        assertTrue(SearchCacheUtils.queryHomeMainSearchHistory().isEmpty());
    }
}
