/*
 * Drives both report flows through their real screens under Robolectric and checks the rows each
 * submission writes to the test API server's report table. Before each test, setUp seeds an
 * audited article with an author and signs a user in. openReportFromArticle walks from the
 * article's detail screen through its share panel to the simple report screen. For the two-tab
 * screen, page finds a tab's fragment, and submit fills that tab, presses confirm, waits for the
 * screen to finish and returns the newest report row. Each launch is followed by exactly one
 * Screen.next call, which waits for the activity that ARouter starts.
 */
package com.allatro.app.module_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allatro.app.module_report.activity.ReportActivity;
import com.allatro.app.module_report.activity.SimpleReportActivity;
import com.allatro.app.module_report.fragment.ReportEntryFragment;
import com.allatro.app.module_report.fragment.ReportMediaFragment;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonObject;
import com.ixdetia.app.module_article.detail.ArticleDetailActivity;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.allatro.host.ApiServerFreshStart.server;

/** RP1 (simple report from a detail screen's share panel) and RP2 (the two-tab report), checked on the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    private Application app;
    private UserInfoEntity me;
    private int articleId;

    @Before
    public void setUp() {
        // ApiServerFreshStart starts a fresh server before this Application is created, so the
        // inserts below go into an empty store.
        app = RuntimeEnvironment.getApplication();
        JsonObject author = new JsonObject();
        author.addProperty("user_name", "山海达人");
        // insert returns the stored row, and its generated id links the article to its author.
        int authorId = server().store().insert("user", author).get("id").getAsInt();
        JsonObject article = new JsonObject();
        article.addProperty("user_id", authorId);
        article.addProperty("audit", 1);
        article.addProperty("title", "深圳周末登山指南");
        articleId = server().store().insert("article", article).get("id").getAsInt();
        // The signed-in user whose id every report row must carry.
        me = Session.signIn("13800000031", "较真的读者");
    }

    private SimpleReportActivity openReportFromArticle() throws Exception {
        AppRouteUtils.launchArticleDetail(null, articleId);
        ArticleDetailActivity article = Screen.open(Screen.next(app));
        // Tapping share only queues the panel; idling the main looper commits the fragment
        // transaction so the panel is attached.
        article.findViewById(R.id.ll_tool_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first attached fragment is taken as the share panel, so the detail screen must have
        // no other fragment attached at this point.
        DialogFragment panel = (DialogFragment) article.getSupportFragmentManager().getFragments().get(0);
        RecyclerView options = panel.requireView().findViewById(R.id.rv_options);
        // The RecyclerView has no child cells until it is measured and laid out; 720 wide and up
        // to 1280 high gives phone-sized cells for getChildAt to return.
        options.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 720, options.getMeasuredHeight());
        for (int i = 0; i < options.getChildCount(); i++) {
            View cell = options.getChildAt(i);
            // A cell is clicked when one of its shown texts equals the report label; if none
            // matches, nothing starts and the class-name check below fails.
            if (Screen.texts(cell).contains(article.getString(R.string.text_report_2))) {
                cell.performClick();
            }
        }
        Intent next = Screen.next(app);
        assertEquals(SimpleReportActivity.class.getName(), next.getComponent().getClassName());
        return Screen.open(next);
    }

    @Test
    public void simpleReportFromAnArticleSendsReasonAndNote() throws Exception {
        SimpleReportActivity report = openReportFromArticle();

        // no reason chosen: refused on the spot, nothing sent
        report.findViewById(R.id.bt_commit).performClick();
        // No reason selected, so the screen must refuse with this toast.
        assertEquals(report.getString(R.string.text_please_select_at_least_one_reason), Screen.centerToast());
        // An empty table proves no request reached the server.
        assertTrue(server().store().table("report").isEmpty());

        report.findViewById(R.id.tv_option_item_4).performClick();
        ((EditText) report.findViewById(R.id.et_replenish_content)).setText("  文中有广告链接  ");
        report.findViewById(R.id.bt_commit).performClick();
        // Submission is asynchronous: until idles the main looper every 5 ms so the answer posted
        // from the io thread is handled, and the finishing screen marks success.
        assertTrue(Await.until(() -> report.isFinishing(), Duration.ofSeconds(10)));

        List<JsonObject> rows = server().store().table("report");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0);
        assertEquals(me.getId(), row.get("user_id").getAsInt());
        assertEquals(articleId, row.get("target_id").getAsInt());
        assertEquals(BaseOptTypeEnum.ARTICLE.getCode(), row.get("target_type").getAsInt());
        // Option item 4 is expected to send reason 4; the other test pins items 2 and 5 the same
        // way.
        assertEquals(4, row.get("reason").getAsInt());
        // The spaces typed around the note must be trimmed before it is sent.
        assertEquals("文中有广告链接", row.get("optional_content").getAsString());
        assertEquals(report.getString(R.string.text_feedback_success), Screen.centerToast());
    }

    /**
     * Returns the first attached fragment of the given class, or fails with the missing page's
     * simple name.
     */
    private <F extends Fragment> F page(ReportActivity report, Class<F> type) {
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private JsonObject submit(ReportActivity report, Fragment page, int option, String description) throws Exception {
        // Counting rows first makes the check below prove exactly one new row per call.
        int before = server().store().table("report").size();
        View root = page.getView();
        root.findViewById(option).performClick();
        ((EditText) root.findViewById(R.id.et_description)).setText(description);
        // The counter shows the typed length over a limit of 100; for example, four characters
        // give "4/100".
        assertEquals(description.length() + "/100", ((TextView) root.findViewById(R.id.tv_word_count)).getText().toString());
        report.findViewById(R.id.bt_confirm).performClick();
        assertTrue(Await.until(() -> report.isFinishing(), Duration.ofSeconds(10)));
        List<JsonObject> rows = server().store().table("report");
        assertEquals(before + 1, rows.size());
        // The newest row is the last one in the table.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void twoTabReportSendsEachTabForItsTarget() throws Exception {
        // entry tab, opened for a mood
        AppRouteUtils.launchReport(null, 41, BaseOptTypeEnum.MOOD);
        ReportActivity report = Screen.open(Screen.next(app));
        // Target id 41 has no seeded row; the test only checks that the id and type come back as
        // sent.
        JsonObject entry = submit(report, page(report, ReportEntryFragment.class), R.id.tv_option_item_2, "恶意引战");
        assertEquals(41, entry.get("target_id").getAsInt());
        assertEquals(BaseOptTypeEnum.MOOD.getCode(), entry.get("target_type").getAsInt());
        // The entry tab sends type 1; the media tab below sends type 2.
        assertEquals(1, entry.get("type").getAsInt());
        assertEquals(2, entry.get("reason").getAsInt());
        assertEquals("恶意引战", entry.get("optional_content").getAsString());
        assertEquals(me.getId(), entry.get("user_id").getAsInt());

        // media tab, opened for a video
        AppRouteUtils.launchReport(null, 52, BaseOptTypeEnum.VIDEO);
        ReportActivity second = Screen.open(Screen.next(app));
        // Selecting the second toolbar item switches to the media tab; idling lets the switch run
        // before its selected state is checked.
        second.findViewById(R.id.tv_toolbar_item_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.findViewById(R.id.tv_toolbar_item_2).isSelected());
        JsonObject media = submit(second, page(second, ReportMediaFragment.class), R.id.tv_option_item_5, "视频里有人身攻击");
        assertEquals(52, media.get("target_id").getAsInt());
        assertEquals(BaseOptTypeEnum.VIDEO.getCode(), media.get("target_type").getAsInt());
        assertEquals(2, media.get("type").getAsInt());
        assertEquals(5, media.get("reason").getAsInt());
        assertEquals("视频里有人身攻击", media.get("optional_content").getAsString());
    }
}
