/*
 * Exercises the mood screens end to end under Robolectric against the test API server, whose store
 * the tests seed and then read back. setUp grants permissions, inserts an author user, signs in a
 * second user, and inserts one audited mood by the author with one image, so each test starts from
 * that single mood row. Tests drive the real screens and feed child-screen results in by hand with
 * receiveResult, then assert on store rows, uploaded objects, toasts, dialogs and share records.
 * Shared helpers open the mood list, the detail, the publish screen and the journey-day publish
 * path, supply picked pictures, and click share options.
 */
package com.talrario.module_mood;

import static com.allatro.host.ApiServerFreshStart.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_comment.input.InputActivity;
import com.talrario.module_mood.activity.all.AllMoodActivity;
import com.talrario.module_mood.activity.detail.MoodDetailActivity;
import com.talrario.module_mood.activity.publish.PublishMoodActivity;
import com.talrario.module_mood.activity.related.RelatedMoodActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** M1–M9: publishing, viewing and acting on moods, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoodJobsTest {

    private Application app;
    /**
     * The signed-in user; the tests compare its id against the user_id of the rows the app writes.
     */
    private UserInfoEntity me;
    /**
     * Id of the user inserted in setUp, who authors moodId and the comments and moods the tests
     * seed.
     */
    private int authorId;
    /**
     * The mood every test starts with; it is owned by authorId rather than me unless a test
     * rewrites its user_id.
     */
    private int moodId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        JsonObject u = new JsonObject();
        u.addProperty("account", "13800000202");
        u.addProperty("user_name", "山里的风");
        // insert returns the stored row, and its generated id is read back as authorId.
        authorId = server().store().insert("user", u).get("id").getAsInt();
        me = Session.signIn("13800000201", "小周");
        moodId = mood(authorId, "梧桐山的云海", "22.58", "114.21");
    }

    /**
     * Inserts a mood row with audit 1, place 梧桐山 and one image URL; lat and lng are stored as the
     * strings given, and the generated id is returned.
     */
    private int mood(int userId, String content, String lat, String lng) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", userId);
        m.addProperty("audit", 1);
        m.addProperty("content", content);
        m.addProperty("place", "梧桐山");
        m.addProperty("lat", lat);
        m.addProperty("lng", lng);
        JsonArray images = new JsonArray();
        // The edit test compares this URL as text against the saved row.
        images.add("http://127.0.0.1/none/mood.jpg");
        m.add("image_list", images);
        return server().store().insert("mood", m).get("id").getAsInt();
    }

    /**
     * Whole-text match, unlike showsPart, so the text must fill its view exactly.
     */
    private static boolean shows(Activity a, String text) {
        return Screen.texts(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * Substring match over every text under the decor view.
     */
    private static boolean showsPart(Activity a, String part) {
        for (String t : Screen.texts(a.getWindow().getDecorView())) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private AllMoodActivity openAllMoods() throws Exception {
        // Launched with a null context; the method returns only once the seeded mood's text shows,
        // and fails after 10 s otherwise.
        AppRouteUtils.launchAllMoodList(null);
        AllMoodActivity all = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> showsPart(all, "梧桐山的云海"), Duration.ofSeconds(10)));
        return all;
    }

    /**
     * Set by openDetail so a test can later deliver the detail's result to the list that started
     * it, against detailRequest.
     */
    private AllMoodActivity allMoods;
    private Intent detailRequest;

    /** The detail of the mood, opened from its row in all moods as the user does. */
    private MoodDetailActivity openDetail() throws Exception {
        allMoods = openAllMoods();
        // Clicks the content container inside the row that shows the mood, as a tap on the card
        // would.
        rowView(allMoods.findViewById(R.id.rv_data_container), "梧桐山的云海", R.id.ll_content_container).performClick();
        detailRequest = Screen.next(app);
        MoodDetailActivity detail = Screen.open(detailRequest);
        // Waits for both the content and the author's exact name, so the author data has loaded as
        // well.
        assertTrue(Await.until(() -> showsPart(detail, "梧桐山的云海") && shows(detail, "山里的风"), Duration.ofSeconds(10)));
        return detail;
    }

    /**
     * Searches only rows currently laid out as children, so a row scrolled off screen is not
     * found; the first match wins, and a missing row fails the test.
     */
    private static View rowView(RecyclerView rv, String part, int id) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            for (String t : Screen.texts(row)) {
                if (t.contains(part)) {
                    return row.findViewById(id);
                }
            }
        }
        throw new AssertionError("no row shows " + part);
    }

    private PublishMoodActivity openPublish() throws Exception {
        AllMoodActivity all = openAllMoods();
        // ib_increase must start PublishMoodActivity; the class name is checked before the screen
        // is opened.
        all.findViewById(R.id.ib_increase).performClick();
        Intent next = Screen.next(app);
        assertEquals(PublishMoodActivity.class.getName(), next.getComponent().getClassName());
        return Screen.open(next);
    }

    /**
     * Starts the publish screen as DayJourneyDetailsPresenter.launchDayJourneyMood does: journey 5, day 9
     * (day 1) with this one entry (id 31, spot 1), editing {@code mood} when it is given.
     */
    private Intent launchForJourneyDay(com.talrario.lib_project_common.model.DayJourneyDetailEntity entry, MoodEntity mood) throws Exception {
        entry.setId(31);
        entry.setProduct_id(1);
        ArrayList<com.talrario.lib_project_common.model.DayJourneyDetailEntity> day = new ArrayList<>();
        day.add(entry);
        // The mood list is opened only so there is an activity to launch the publish screen from.
        AllMoodActivity from = openAllMoods();
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", 5);
        bundle.putInt("day_journey_id", 9);
        bundle.putInt("day_num", 1);
        if (mood != null) {
            bundle.putParcelable("mood_info", mood);
        }
        bundle.putParcelableArrayList("day_journey_details_list", day);
        AppRouteUtils.launchPublishMood(from, bundle);
        return Screen.next(app);
    }

    /**
     * Writes the bytes to a file in the app cache; the publish test later compares the uploaded
     * objects with these same bytes.
     */
    private File picture(String name, byte[] bytes) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** The "+" footer opens PictureSelector; its result comes back under 102 as the picker puts it. */
    private void pickPictures(PublishMoodActivity publish, File... files) throws Exception {
        RecyclerView media = publish.findViewById(R.id.rv_media);
        // The footer is the last laid-out child of the media list.
        media.getChildAt(media.getChildCount() - 1).findViewById(R.id.iv_footer).performClick();
        // The picker's intent is kept so the result can be delivered against it.
        Intent picker = Await.startedActivity(app, Duration.ofSeconds(10));
        assertNotNull(picker);
        List<LocalMedia> chosen = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setMimeType("image/jpeg");
            chosen.add(m);
        }
        // PictureSelector.putIntentResult packs the chosen media into a result intent in the
        // picker's own form; idling the looper then lets the publish screen add them.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the option labelled {@code text} in the share dialog. */
    private static void shareOption(FragmentActivity a, String text) {
        // Idling first lets a dialog that was just asked for attach before the fragments are
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Skips dialog fragments whose dialog has not been built yet.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                RecyclerView rv = root.findViewById(com.talrario.lib_project_common.R.id.rv_options);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    // Only laid-out option rows are searched; the first row whose texts include
                    // the label exactly is clicked.
                    if (Screen.texts(rv.getChildAt(i)).contains(text)) {
                        rv.getChildAt(i).performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no share option " + text);
    }

    /** The text of the latest toast: blankj's ToastUtils shows its own view. */
    private static String toastText() {
        // With no toast, null is returned; a toast with a custom view gives the text of its first
        // TextView, and a plain toast gives the shadow's text.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
    }

    /**
     * Depth-first in child order, returns the text of the first TextView reached, even if it is
     * empty, or null when the tree holds none.
     */
    private static String firstText(View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * True when the table holds at least one row matching the target type, target id and user;
     * these tests use type 101 for moods and 105 for comments.
     */
    private static boolean record(String table, int type, int target, int user) {
        return !server().store().find(table, r -> r.get("target_type").getAsInt() == type
                && r.get("target_id").getAsInt() == target && r.get("user_id").getAsInt() == user).isEmpty();
    }

    @Test
    public void publishMoodWithPicturesAndLocationUploadsThroughOss() throws Exception {
        PublishMoodActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_content)).setText("第一次来深圳湾");

        // pictures: the footer opens PictureSelector, whose result comes back under 102
        byte[] a = {1, 2, 3}, b = {4, 5, 6, 7};
        pickPictures(publish, picture("a.jpg", a), picture("b.jpg", b));
        assertEquals(3, ((RecyclerView) publish.findViewById(R.id.rv_media)).getAdapter().getItemCount());   // two pictures and the footer

        // location: the search screen answers under 110 with "extra_location"
        publish.findViewById(R.id.tv_location).performClick();
        Intent search = Screen.next(app);
        LocationEntity place = new LocationEntity();
        place.setPlace("深圳湾公园");
        place.setProvince("广东省");
        place.setCity("深圳市");
        place.setDistrict("南山区");
        place.setAddress("滨海大道");
        place.setLatitude(22.52);
        place.setLongitude(113.95);
        // The cast selects the Parcelable overload of putExtra.
        shadowOf(publish).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("extra_location", (android.os.Parcelable) place));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(publish, "深圳湾公园"));

        publish.findViewById(R.id.bt_confirm).performClick();
        // Waits up to 15 s for exactly one row with the typed text.
        assertTrue(Await.until(() -> server().store().find("mood", m -> "第一次来深圳湾".equals(m.get("content").getAsString())).size() == 1,
                Duration.ofSeconds(15)));
        JsonObject row = server().store().find("mood", m -> "第一次来深圳湾".equals(m.get("content").getAsString())).get(0);
        assertEquals(me.getId(), row.get("user_id").getAsInt());
        assertEquals("深圳湾公园", row.get("place").getAsString());
        assertEquals(22.52, row.get("lat").getAsDouble(), 1e-6);
        assertEquals(113.95, row.get("lng").getAsDouble(), 1e-6);
        JsonArray urls = row.getAsJsonArray("image_list");
        assertEquals(2, urls.size());
        // Each stored URL's path names an object on the server whose bytes must equal the picked
        // file's, in order: a.jpg first, then b.jpg.
        assertArrayEquals(a, server().object(new URL(urls.get(0).getAsString()).getPath()));
        assertArrayEquals(b, server().object(new URL(urls.get(1).getAsString()).getPath()));
        assertTrue(Await.until(publish::isFinishing, Duration.ofSeconds(5)));
    }

    @Test
    public void leavingSavesADraftThatTheNextPublishRestores() throws Exception {
        PublishMoodActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_content)).setText("还没写完的游记");
        publish.finish();   // back: the draft dialog asks
        assertFalse(publish.isFinishing());
        // The draft question is the latest dialog shown; bt_save keeps the text and then lets the
        // screen close.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_save).performClick();
        assertTrue(Await.until(publish::isFinishing, Duration.ofSeconds(10)));

        PublishMoodActivity again = openPublish();
        // A new publish screen starts with the saved text filled in.
        assertEquals("还没写完的游记", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void publishingWithoutAPictureIsRefused() throws Exception {
        PublishMoodActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_content)).setText("只有文字");
        publish.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast must be the no-pictures message from resources.
        assertEquals(app.getString(R.string.text_image_list_is_null), toastText());
        // A short real sleep followed by an idle gives any request time to land; the store must
        // still hold only setUp's mood.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server().store().table("mood").size());
        publish.finish();   // back: the typed text is not lost, the draft dialog asks
        assertFalse(publish.isFinishing());
    }

    @Test
    public void editTravelNoteOfAJourneyDayKeepsItsPictureAndBinding() throws Exception {
        JsonObject row = server().store().get("mood", moodId);
        // Makes me the owner of the seeded mood in the store before it is edited.
        row.addProperty("user_id", me.getId());
        MoodEntity mood = new MoodEntity();
        mood.setId(moodId);
        mood.setContent("梧桐山的云海");
        mood.setImage_list(new ArrayList<>(Arrays.asList("http://127.0.0.1/none/mood.jpg")));
        mood.setJourney_id(5);
        mood.setDay_journey_id(9);
        com.talrario.lib_project_common.model.DayJourneyDetailEntity entry = new com.talrario.lib_project_common.model.DayJourneyDetailEntity();
        entry.setTitle("梧桐山");
        // Passing mood puts it under mood_info, so the screen opens with its content filled in.
        PublishMoodActivity publish = Screen.open(launchForJourneyDay(entry, mood));
        EditText et = publish.findViewById(R.id.et_content);
        assertEquals("梧桐山的云海", et.getText().toString());

        et.setText("梧桐山的云海，第二天又去了");
        publish.findViewById(R.id.bt_confirm).performClick();
        assertTrue(Await.until(() -> "梧桐山的云海，第二天又去了".equals(server().store().get("mood", moodId).get("content").getAsString()),
                Duration.ofSeconds(10)));
        JsonObject saved = server().store().get("mood", moodId);
        assertEquals(5, saved.get("journey_id").getAsInt());
        assertEquals(9, saved.get("day_journey_id").getAsInt());
        assertEquals("http://127.0.0.1/none/mood.jpg", saved.getAsJsonArray("image_list").get(0).getAsString());
        assertEquals(1, server().store().table("mood").size());   // edited, not added
    }

    @Test
    public void newTravelNoteOfAJourneyDayIsBoundToTheChosenEntry() throws Exception {
        com.talrario.lib_project_common.model.DayJourneyDetailEntity entry = new com.talrario.lib_project_common.model.DayJourneyDetailEntity();
        entry.setCn_name("梧桐山风景区");
        // With no mood, only the journey bundle is passed, and the route must still land on
        // PublishMoodActivity.
        Intent next = launchForJourneyDay(entry, null);
        assertEquals(PublishMoodActivity.class.getName(), next.getComponent().getClassName());
        PublishMoodActivity publish = Screen.open(next);
        ((EditText) publish.findViewById(R.id.et_content)).setText("第一天的游记");
        pickPictures(publish, picture("c.jpg", new byte[]{9, 8}));

        // confirming asks which entry of the day the note belongs to
        publish.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView entries = null;
        // The entry dialog is told apart by holding rv_product; if several are showing, the last
        // one wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rv_product) != null) entries = d.findViewById(R.id.rv_product);
        }
        assertNotNull("no entry dialog", entries);
        RecyclerView list = entries;
        // Allows up to 20 s for the first entry row to bind.
        assertTrue(Await.until(() -> list.findViewHolderForAdapterPosition(0) != null, Duration.ofSeconds(20)));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's first text is the cn_name set on the entry above.
        assertEquals("梧桐山风景区", Screen.texts(first).get(0));
        first.performClick();
        // m.has skips rows that have no content field.
        assertTrue(Await.until(() -> server().store().find("mood", m -> m.has("content") && "第一天的游记".equals(m.get("content").getAsString())).size() == 1,
                Duration.ofSeconds(30)));
        JsonObject row = server().store().find("mood", m -> m.has("content") && "第一天的游记".equals(m.get("content").getAsString())).get(0);
        assertEquals(5, row.get("journey_id").getAsInt());
        // 31 and 1 are the id and product_id that launchForJourneyDay gives the entry.
        assertEquals(31, row.get("day_journey_details_id").getAsInt());
        assertEquals(1, row.get("product_id").getAsInt());
        assertEquals(1, row.getAsJsonArray("image_list").size());
    }

    @Test
    public void viewMoodLikeCollectFollowAndLikeAComment() throws Exception {
        // Seeds a comment by the author on the mood (target_type 101) and a reply to it by me.
        JsonObject c = new JsonObject();
        c.addProperty("user_id", authorId);
        c.addProperty("target_id", moodId);
        c.addProperty("target_type", 101);
        c.addProperty("content", "欢迎来玩");
        int commentId = server().store().insert("comment", c).get("id").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", me.getId());
        reply.addProperty("target_user_id", authorId);
        reply.addProperty("comment_id", commentId);
        reply.addProperty("content", "下周就去");
        server().store().insert("reply", reply);

        MoodDetailActivity detail = openDetail();
        assertTrue(Await.until(() -> shows(detail, "欢迎来玩"), Duration.ofSeconds(10)));
        // Opening the detail must have recorded at least one browse of this mood.
        assertTrue(server().store().find("browse", r -> r.get("target_id").getAsInt() == moodId).size() >= 1);

        detail.findViewById(R.id.ll_tool_like).performClick();
        detail.findViewById(R.id.ll_tool_collect).performClick();
        detail.findViewById(R.id.bt_concern).performClick();
        // All three actions are clicked before a single wait; the follow row is matched with the
        // author as concern_user_id and me as fan_user_id.
        assertTrue(Await.until(() -> record("like", 101, moodId, me.getId()) && record("collect", 101, moodId, me.getId())
                && !server().store().find("follow", r -> r.get("concern_user_id").getAsInt() == authorId && r.get("fan_user_id").getAsInt() == me.getId()).isEmpty(), Duration.ofSeconds(10)));

        ViewGroup comments = detail.findViewById(R.id.ll_comment_container);
        // A comment like is recorded with target_type 105 and the comment's id.
        comments.getChildAt(0).findViewById(R.id.ll_comment_like_container).performClick();
        assertTrue(Await.until(() -> record("like", 105, commentId, me.getId()), Duration.ofSeconds(10)));

        // the reply under the comment shows who replied; a tap on the reply or the comment opens the input addressed to it
        View row = comments.getChildAt(0);
        assertEquals("小周", ((android.widget.TextView) row.findViewById(R.id.tv_reply_name)).getText().toString());
        row.findViewById(R.id.ll_reply_container).performClick();
        // extra_hint names whom the input answers: the reply's author when the reply is tapped,
        // the comment's author when the comment is tapped.
        assertEquals("小周", Screen.next(app).getStringExtra("extra_hint"));
        row.performClick();
        assertEquals("山里的风", Screen.next(app).getStringExtra("extra_hint"));

        // back by the title arrow: all moods learns of the like
        detail.findViewById(R.id.iv_title_back).performClick();
        // Hands the mood list the detail's result as the system would; row 0's like count then
        // reads 1.
        shadowOf(allMoods).receiveResult(detailRequest, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        View first = Screen.row(allMoods.findViewById(R.id.rv_data_container), 0);
        assertEquals("1", ((android.widget.TextView) first.findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void commentAndReplyThroughTheInputScreen() throws Exception {
        MoodDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_tool_comment).performClick();
        Intent request = Screen.next(app);
        assertEquals(InputActivity.class.getName(), request.getComponent().getClassName());
        InputActivity input = Screen.open(request);
        ((EditText) input.findViewById(com.talrario.module_comment.R.id.et_content)).setText("拍得真好");
        input.findViewById(com.talrario.module_comment.R.id.bt_send).performClick();
        // The input screen's result is delivered to the detail by hand, and the detail then posts
        // the comment.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue(Await.until(() -> server().store().find("comment", x -> "拍得真好".equals(x.get("content").getAsString())
                && x.get("target_id").getAsInt() == moodId && x.get("target_type").getAsInt() == 101).size() == 1, Duration.ofSeconds(10)));
        assertTrue(Await.until(() -> shows(detail, "拍得真好"), Duration.ofSeconds(10)));
        // Index 0 is this comment because setUp seeds no comments.
        int commentId = server().store().table("comment").get(0).get("id").getAsInt();

        // replies go through "all comments": a click on the comment there opens the input again
        detail.findViewById(R.id.tv_more_comment).performClick();
        com.talrario.module_comment.comment.CommentListActivity list = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(list, "拍得真好"), Duration.ofSeconds(10)));
        rowView(list.findViewById(com.talrario.module_comment.R.id.rv_data_container), "拍得真好",
                com.talrario.module_comment.R.id.ll_comment_container).performClick();
        Intent again = Screen.next(app);
        InputActivity input2 = Screen.open(again);
        ((EditText) input2.findViewById(com.talrario.module_comment.R.id.et_content)).setText("谢谢");
        input2.findViewById(com.talrario.module_comment.R.id.bt_send).performClick();
        // As above, the reply reaches the server only once the comment list receives the input's
        // result.
        shadowOf(list).receiveResult(again, Activity.RESULT_OK, shadowOf(input2).getResultIntent());
        assertTrue(Await.until(() -> server().store().find("reply", x -> "谢谢".equals(x.get("content").getAsString())
                && x.get("comment_id").getAsInt() == commentId && x.get("user_id").getAsInt() == me.getId()).size() == 1, Duration.ofSeconds(10)));
    }

    @Test
    public void shareToWechatRecordsTheShareWithTheMoodLink() throws Exception {
        // The count is taken first so the check holds whatever shares were already recorded.
        int before = UMShareAPI.getShares().size();
        MoodDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_tool_share).performClick();
        shareOption(detail, app.getString(com.talrario.lib_project_common.R.string.text_wechat_friend));
        assertEquals(before + 1, UMShareAPI.getShares().size());
        com.umeng.socialize.ShareAction share = UMShareAPI.getShares().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The shared web link must end with the mood's id as mood_id.
        assertTrue(share.getWeb().toUrl().endsWith("mood_id=" + moodId));
        assertTrue(Await.until(() -> record("share", 101, moodId, me.getId()), Duration.ofSeconds(10)));
    }

    @Test
    public void deleteMyMoodAndReportAnother() throws Exception {
        MoodDetailActivity other = openDetail();
        other.findViewById(R.id.ll_tool_share).performClick();
        shareOption(other, app.getString(com.talrario.lib_project_common.R.string.text_report_2));
        Intent report = Screen.next(app);
        assertNotNull(report);
        // The report option starts a screen carrying the mood's id and target type 101.
        assertEquals(moodId, report.getIntExtra("target_id", -1));
        assertEquals(101, report.getIntExtra("target_type", -1));

        // A second mood owned by me, opened by its id so the delete option is offered.
        int mine = mood(me.getId(), "我自己的心情", "22.5", "114.0");
        AppRouteUtils.launchMoodDetail(null, mine);
        MoodDetailActivity detail = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> showsPart(detail, "我自己的心情"), Duration.ofSeconds(10)));
        detail.findViewById(R.id.ll_tool_share).performClick();
        shareOption(detail, app.getString(com.talrario.lib_project_common.R.string.text_delete));
        assertTrue(Await.until(() -> server().store().get("mood", mine) == null && detail.isFinishing(), Duration.ofSeconds(10)));
    }

    @Test
    public void relatedNotesNearASpotAndAllMoods() throws Exception {
        int far = mood(authorId, "广州塔夜景", "23.11", "113.32");   // another city: not near the spot
        server().store().get("mood", far).addProperty("create_time", 1);   // and the oldest, last in all moods
        mood(authorId, "深圳湾看日落", "22.52", "113.95");
        // Spot at 22.52,113.95: the seeded mood and the new 深圳湾看日落 count as near and 广州塔夜景 does
        // not, which makes two notes.
        AppRouteUtils.launchRelatedTravelNotes(null, "22.52", "113.95");
        RelatedMoodActivity related = Screen.open(Screen.next(app));
        RecyclerView notes = related.findViewById(R.id.rv_travel_notes);
        assertTrue(Await.until(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) notes.getAdapter()).getData().size() == 2 && showsPart(related, "深圳湾看日落"), Duration.ofSeconds(10)));

        AllMoodActivity all = openAllMoods();
        assertTrue(showsPart(all, "深圳湾看日落"));
        rowView(all.findViewById(R.id.rv_data_container), "深圳湾看日落", R.id.ll_like_container).performClick();
        // This is the only mood like, since setUp adds none.
        assertTrue(Await.until(() -> server().store().find("like", r -> r.get("target_type").getAsInt() == 101).size() == 1, Duration.ofSeconds(10)));

        // 12 notes near the spot, pages of 10: scrolled to the end, the other 2 are added once
        for (int k = 0; k < 10; k++) mood(authorId, "湾区" + k, "22.52", "113.95");
        AppRouteUtils.launchRelatedTravelNotes(null, "22.52", "113.95");
        RelatedMoodActivity twelve = Screen.open(Screen.next(app));
        RecyclerView pages = twelve.findViewById(R.id.rv_travel_notes);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) pages.getAdapter();
        assertTrue(Await.until(() -> rows.getData().size() == 10, Duration.ofSeconds(10)));
        // Reaching the last row loads the next page, so the list grows past 10 to all 12: the
        // seeded mood, 深圳湾看日落 and the ten added.
        Screen.row(pages, rows.getItemCount() - 1);
        assertTrue(Await.until(() -> rows.getData().size() > 10, Duration.ofSeconds(10)));
        assertEquals(12, rows.getData().size());
    }
}
