/*
 * Runs the review screens end to end against the server's store: reading a review and acting on
 * it, commenting, writing one from a spot, and listing reviews by spot, by tag and all together.
 * setUp grants location and storage permissions, signs in the reader, and stores an owner, an
 * audited spot of theirs and two review tags; review() adds an audited review by that owner. Tests
 * start screens by app route, then wait with Await for text on screen or for matching rows in the
 * store. clickOption and clickText reach dialog options and labelled items by searching the view
 * tree for the shown text and clicking the nearest clickable view.
 */
package com.ixdetia.module_review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.allatro.stub.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdetia.module_review.all.AllReviewActivity;
import com.ixdetia.module_review.detail.ReviewDetailActivity;
import com.ixdetia.module_review.list.ReviewListActivity;
import com.ixdetia.module_review.publish.PublishReviewActivity;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_scenic.activity.detail.ScenicDetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import team.gos.ratingview.RatingView;

/** R1–R4: reviews read, commented on, written and listed, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    private Application app;
    private UserInfoEntity me;
    /**
     * Ids of the user who owns the spot and writes the stored reviews, and of the spot itself.
     */
    private int owner, spot;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so screens that check these permissions find them
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = Session.signIn("13900000001", "阿青");
        JsonObject u = new JsonObject();
        u.addProperty("account", "13900000002");
        u.addProperty("user_name", "山海达人");
        // A second account, so the owner is a different user from the signed-in reader.
        owner = store().insert("user", u).get("id").getAsInt();
        JsonObject p = new JsonObject();
        p.addProperty("user_id", owner);
        p.addProperty("type", 11);
        p.addProperty("audit", 1);
        p.addProperty("name", "梧桐山");
        p.addProperty("address", "东湖路一号");
        p.addProperty("lat", "22.58");
        p.addProperty("lng", "114.21");
        spot = store().insert("product", p).get("id").getAsInt();
        // Trace: the first tag gets type 1, min_range 3 and max_range 5; the second gets type 2,
        // min_range 0 and max_range 3. The tests use 1 and 2 as their ids in this insertion order.
        for (String[] t : new String[][]{{"风景优美", "1"}, {"人太多", "2"}}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", t[0]);
            tag.addProperty("type", Integer.parseInt(t[1]));
            tag.addProperty("min_range", t[1].equals("1") ? 3 : 0);
            tag.addProperty("max_range", t[1].equals("1") ? 5 : 3);
            store().insert("review_tag", tag);
        }
    }

    /**
     * Store of the current server, read fresh on each call rather than kept in a field.
     */
    private static Store store() {
        return ApiServerFreshStart.server().store();
    }

    /**
     * Stores an audited review by the owner for the spot, with every score 4 and a one-element tag
     * array, and returns its id.
     */
    private int review(String content, int tagId) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", owner);
        r.addProperty("product_id", spot);
        r.addProperty("audit", 1);
        r.addProperty("content", content);
        r.addProperty("total_score", 4);
        r.addProperty("project_score", 4);
        r.addProperty("env_score", 4);
        r.addProperty("quality_score", 4);
        JsonArray tags = new JsonArray();
        tags.add(tagId);
        r.add("review_tag_id", tags);
        return store().insert("review", r).get("id").getAsInt();
    }

    /**
     * Searches every text under the window's decor view, dialogs excluded.
     */
    private static boolean shows(Activity a, String text) {
        return Screen.texts(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * Waiting for the content text means the detail has loaded before the caller clicks anything.
     */
    private ReviewDetailActivity openReview(int id, String content) throws Exception {
        AppRouteUtils.launchReviewDetail(null, id);
        ReviewDetailActivity detail = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(detail, content), Duration.ofSeconds(10)));
        return detail;
    }

    /**
     * True when any row in the table has this user, target id and target type.
     */
    private static boolean has(String table, int userId, int targetId, int type) {
        return !store().find(table, r -> r.get("user_id").getAsInt() == userId && r.get("target_id").getAsInt() == targetId
                && r.get("target_type").getAsInt() == type).isEmpty();
    }

    @Test
    public void r1_readAReviewLikeCollectFollowLikeCommentShareReport() throws Exception {
        int id = review("山顶风景值得一去", 1);
        JsonObject c = new JsonObject();
        c.addProperty("user_id", owner);
        c.addProperty("target_id", id);
        // 103 is the target type later expected on the like, collect and share rows for the review
        // itself.
        c.addProperty("target_type", 103);
        c.addProperty("content", "同感，周末再去");
        int commentId = store().insert("comment", c).get("id").getAsInt();

        ReviewDetailActivity detail = openReview(id, "山顶风景值得一去");
        assertTrue(Await.until(() -> shows(detail, "同感，周末再去"), Duration.ofSeconds(10)));
        assertTrue(shows(detail, "山海达人"));
        assertTrue(shows(detail, "梧桐山"));

        // Each click waits for its row before the next, so a slow request cannot be mistaken for
        // the next one's.
        detail.findViewById(R.id.ll_tool_like_container).performClick();
        assertTrue(Await.until(() -> has("like", me.getId(), id, 103), Duration.ofSeconds(10)));
        detail.findViewById(R.id.ll_tool_collect_container).performClick();
        assertTrue(Await.until(() -> has("collect", me.getId(), id, 103), Duration.ofSeconds(10)));
        // The follow row links the reader as fan to the review's owner.
        detail.findViewById(R.id.ib_concern).performClick();
        assertTrue(Await.until(() -> !store().find("follow", f -> f.get("fan_user_id").getAsInt() == me.getId()
                && f.get("concern_user_id").getAsInt() == owner).isEmpty(), Duration.ofSeconds(10)));
        ViewGroup comments = detail.findViewById(R.id.ll_comment_container);
        // The first row in the comment container is the one comment stored above; its like is
        // expected with target type 105.
        comments.getChildAt(0).findViewById(R.id.ll_comment_like_container).performClick();
        assertTrue(Await.until(() -> has("like", me.getId(), commentId, 105), Duration.ofSeconds(10)));
        assertTrue(Await.answered(detail));

        // share to WeChat from the share dialog: a share record reaches the server
        detail.findViewById(R.id.ll_tool_share_container).performClick();
        // Lets the share dialog show, since clickOption searches only dialogs that are showing.
        shadowOf(Looper.getMainLooper()).idle();
        clickOption(detail, app.getString(R.string.text_wechat_friend));
        assertTrue(Await.until(() -> has("share", me.getId(), id, 103), Duration.ofSeconds(10)));

        // report: the simple report page opens for this review
        detail.findViewById(R.id.ib_title_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started earlier so the intent read next is the one the report option
        // starts.
        shadowOf(app).clearNextStartedActivities();
        clickOption(detail, app.getString(R.string.text_report_2));
        Intent report = Screen.next(app);
        assertNotNull(report);
        assertTrue(report.getComponent().getClassName().endsWith("SimpleReportActivity"));
        // The report page must receive the review's id as target_id; -1 would mean the extra is
        // missing.
        assertEquals(id, report.getIntExtra("target_id", -1));

        // the title arrow hands the new state back to the list that opened the review
        detail.findViewById(R.id.ib_title_back).performClick();
        // 1 because the review was collected earlier in this test.
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("extra_is_collect", 0));

        // an id no review has: the screen closes instead of staying empty
        AppRouteUtils.launchReviewDetail(null, 0);
        // No review has id 0; the detail is expected to finish rather than stay open.
        assertTrue(Screen.open(Screen.next(app)).isFinishing());
    }

    @Test
    public void r2_commentThroughTheInputScreen() throws Exception {
        int id = review("山顶风景值得一去", 1);
        ReviewDetailActivity detail = openReview(id, "山顶风景值得一去");

        detail.findViewById(R.id.tv_publish_comment).performClick();
        Intent input = Screen.next(app);
        assertNotNull(input);
        assertTrue(input.getComponent().getClassName().endsWith("InputActivity"));
        // The typed text is handed over as the input screen's result without opening that screen.
        Intent typed = new Intent().putExtra("extra_content", "下次带家人来");
        shadowOf(detail).receiveResult(input, Activity.RESULT_OK, typed);

        // The comment row must carry the typed text, this review's id and the reader.
        assertTrue(Await.until(() -> !store().find("comment", x -> "下次带家人来".equals(x.get("content").getAsString())
                && x.get("target_id").getAsInt() == id && x.get("user_id").getAsInt() == me.getId()).isEmpty(), Duration.ofSeconds(10)));
        // The new comment must also appear on the open detail screen.
        assertTrue(Await.until(() -> shows(detail, "下次带家人来"), Duration.ofSeconds(10)));
    }

    @Test
    public void r3_writeAReviewFromTheSpotRefusingMissingScoreOrText() throws Exception {
        AppRouteUtils.launchScenicProductDetail(null, spot);
        ScenicDetailActivity scenic = Screen.open(Screen.next(app));
        // The spot's address on screen shows its detail has loaded before the write button is
        // used.
        assertTrue(Await.until(() -> shows(scenic, "东湖路一号"), Duration.ofSeconds(10)));
        scenic.findViewById(com.talrario.module_scenic.R.id.tv_tool_write_review).performClick();
        PublishReviewActivity publish = Screen.open(Screen.next(app));
        assertTrue(shows(publish, "梧桐山"));
        assertTrue(Await.answered(publish));   // the tags have come before a grade picks from them

        // With no score and no text, confirming must leave the screen open.
        publish.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!publish.isFinishing());

        ((RatingView) publish.findViewById(R.id.rv_total_grade)).setRating(4);
        ((RatingView) publish.findViewById(R.id.rv_pro_grade)).setRating(4);
        ((RatingView) publish.findViewById(R.id.rv_env_grade)).setRating(5);
        ((RatingView) publish.findViewById(R.id.rv_cos_grade)).setRating(3);
        // All four scores set but no text: the screen stays open and nothing is stored.
        publish.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!publish.isFinishing());
        assertTrue(store().table("review").isEmpty());

        // a tag offered for a good score, the text and the price
        assertTrue(Await.until(() -> shows(publish, "风景优美"), Duration.ofSeconds(10)));
        // The tag label is clicked through its nearest clickable ancestor.
        clickText(publish.getWindow().getDecorView(), "风景优美");
        ((EditText) publish.findViewById(R.id.et_content)).setText("石阶好走，山顶有云海");
        ((EditText) publish.findViewById(R.id.et_price)).setText("20");
        publish.findViewById(R.id.bt_confirm).performClick();

        assertTrue(Await.until(() -> !store().table("review").isEmpty(), Duration.ofSeconds(10)));
        JsonObject saved = store().table("review").get(0);
        assertEquals("石阶好走，山顶有云海", saved.get("content").getAsString());
        assertEquals(spot, saved.get("product_id").getAsInt());
        assertEquals(me.getId(), saved.get("user_id").getAsInt());
        // Exactly one tag, id 1, the first tag stored in setUp, whose range is 3 to 5.
        assertEquals(saved.toString(), 1, saved.getAsJsonArray("review_tag_id").size());
        assertEquals(1, saved.getAsJsonArray("review_tag_id").get(0).getAsInt());
        // The price typed as "20" is stored as the number 20.
        assertEquals(20, saved.get("price").getAsInt());
        // Only the environment rating was set to 5 (the others 4, 4 and 3), so this ties env_score
        // to rv_env_grade.
        assertEquals(5, saved.get("env_score").getAsInt());
    }

    @Test
    public void r3_photosFromThePickerAreUploadedWithTheReview() throws Exception {
        AppRouteUtils.launchScenicProductDetail(null, spot);
        ScenicDetailActivity scenic = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(scenic, "东湖路一号"), Duration.ofSeconds(10)));
        scenic.findViewById(com.talrario.module_scenic.R.id.tv_tool_write_review).performClick();
        PublishReviewActivity publish = Screen.open(Screen.next(app));
        assertTrue(Await.answered(publish));   // the tags

        // The add tile must open the picker for a result under request code 102.
        publish.findViewById(R.id.iv_media_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(102, picker.requestCode);
        // Real files in the cache dir give the chosen media paths that exist on disk.
        java.io.File jpg = new java.io.File(app.getCacheDir(), "peak.jpg");
        java.nio.file.Files.write(jpg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(jpg.getAbsolutePath());
        media.setMimeType("image/jpeg");
        com.luck.picture.lib.entity.LocalMedia dropped = new com.luck.picture.lib.entity.LocalMedia();
        java.io.File blurred = new java.io.File(app.getCacheDir(), "blurred.jpg");
        java.nio.file.Files.write(blurred.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        dropped.setPath(blurred.getAbsolutePath());
        dropped.setMimeType("image/jpeg");
        // The picture to be dropped goes first, so it sits in grid row 0.
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> chosen = new java.util.ArrayList<>();
        chosen.add(dropped);
        chosen.add(media);
        // The selection is returned under the picker library's result extra, as the picker itself
        // would send it.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        // the first picture is taken out again in the preview: it is not sent
        androidx.recyclerview.widget.RecyclerView grid = publish.findViewById(R.id.rv_media_container);
        // Removes the first picture from the preview before sending.
        Screen.row(grid, 0).findViewById(R.id.iv_media_delete).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());   // the other picture and the add tile

        ((RatingView) publish.findViewById(R.id.rv_total_grade)).setRating(5);
        ((RatingView) publish.findViewById(R.id.rv_pro_grade)).setRating(5);
        ((RatingView) publish.findViewById(R.id.rv_env_grade)).setRating(5);
        ((RatingView) publish.findViewById(R.id.rv_cos_grade)).setRating(5);
        ((EditText) publish.findViewById(R.id.et_content)).setText("山顶拍到了日出");
        // All scores and the text are filled in, so the form passes the checks seen in the other
        // r3 test.
        publish.findViewById(R.id.bt_confirm).performClick();

        // A longer wait than elsewhere, since the picture goes up along with the review.
        assertTrue(Await.until(() -> !store().table("review").isEmpty(), Duration.ofSeconds(15)));
        JsonArray images = store().table("review").get(0).getAsJsonArray("image_list");
        // Only the kept picture is stored, and its name keeps the .jpg ending.
        assertEquals(1, images.size());
        assertTrue(images.get(0).getAsString(), images.get(0).getAsString().endsWith(".jpg"));
    }

    @Test
    public void r4_reviewsOfASpotByTagAndAll() throws Exception {
        review("山顶风景值得一去", 1);
        // The two reviews carry different tags, 1 and 2, so a tag filter can tell them apart.
        review("周末排队太久", 2);
        AppRouteUtils.launchScenicProductDetail(null, spot);
        ScenicDetailActivity scenic = Screen.open(Screen.next(app));
        // The second review's text on the spot screen shows its reviews have loaded.
        assertTrue(Await.until(() -> shows(scenic, "周末排队太久"), Duration.ofSeconds(10)));

        // all reviews of the spot
        scenic.findViewById(com.talrario.module_scenic.R.id.tv_more_review).performClick();
        ReviewListActivity all = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(all, "山顶风景值得一去") && shows(all, "周末排队太久"), Duration.ofSeconds(10)));

        // one tag: only its reviews
        clickText(scenic.getWindow().getDecorView(), "人太多", true);
        // The tag label was matched by prefix, so a label that starts with the tag name counts;
        // the list it opens must show the tag 2 review and not the tag 1 review.
        ReviewListActivity byTag = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(byTag, "周末排队太久"), Duration.ofSeconds(10)));
        assertTrue(!shows(byTag, "山顶风景值得一去"));

        // every review, the all-reviews screen
        ARouterUtils.navigation("/module_review/AllReviewActivity");
        // The all-reviews screen is reached by router path and must show both reviews.
        AllReviewActivity everything = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(everything, "山顶风景值得一去") && shows(everything, "周末排队太久"), Duration.ofSeconds(10)));
    }

    /**
     * Only showing dialogs are searched; the first one holding the text is clicked, and an
     * AssertionError is raised if none does.
     */
    private static void clickOption(FragmentActivity a, String text) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                if (clickText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text)) return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Exact match on the trimmed text.
     */
    private static boolean clickText(View root, String text) {
        return clickText(root, text, false);
    }

    /** Clicks the nearest clickable view around the text shown (contains=true: a text that starts with it). */
    private static boolean clickText(View v, String text, boolean prefix) {
        // Hidden views are skipped, and the text is trimmed before comparing.
        if (v instanceof TextView && v.isShown()) {
            String t = ((TextView) v).getText().toString().trim();
            if (prefix ? t.startsWith(text) : t.equals(text)) {
                // Labels usually sit inside a clickable row, so the click goes to the first
                // ancestor, or the view itself, that has a click listener.
                View c = v;
                while (c != null && !c.hasOnClickListeners()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
                // With no clickable ancestor the search goes on through the rest of the tree.
                if (c != null) {
                    c.performClick();
                    return true;
                }
            }
        }
        // Children are tried in order and the search stops at the first click made.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text, prefix)) return true;
            }
        }
        // Nothing under this view showed the text with a clickable view above it.
        return false;
    }
}
