/*
 * Robolectric tests that drive the video module's screens against a local API server and check
 * what it stored: publishing a picked clip (from the container's publish menu or from the drawer),
 * keeping and restoring a draft, refusing or failing a publish, and, on the detail screen, liking,
 * following, commenting, replying, collecting, sharing, downloading, deleting and reporting. Each
 * flow starts with Session.signIn, reaches its screen through the splash and container screens or
 * by building an activity directly, then answers picker and input screens by hand with
 * receiveResult. Server-side effects are polled with Await.until, because requests finish off the
 * test thread and the assertions must wait for them.
 */
package com.allatro.app.module_video;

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
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allatro.app.module_video.activity.publish.IncreaseDrawerActivity;
import com.allatro.app.module_video.activity.publish.PublishVideoActivity;
import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.bl_ixdetia.function.splash.SplashActivity;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.model.LocationEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** V1–V3: publishing a video (from the publish menu or the drawer) and watching videos full-screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * Set in setUp before every test; the helpers use it for the cache directory, string resources
     * and the application-level queue of started activities.
     */
    private Application app;
    /**
     * The exact bytes written as the picked clip; tests compare the uploaded or downloaded object
     * byte for byte against this array.
     */
    private byte[] videoBytes = "mp4-bytes-of-a-clip".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() {
        // Permissions are granted up front so the location, album and camera paths run without a
        // runtime permission prompt.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The publish screen, reached from the container's publish menu (third entry: 视频). */
    private PublishVideoActivity openPublishFromMenu() throws Exception {
        // Marking the privacy policy and the guide as done lets the splash screen go straight on
        // to the container screen.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of main-looper time lets the splash screen's delayed work run and start
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ContainerActivity main = Screen.open(Screen.next(app));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        // Opens the publish menu; the child at index 2 of its layout is the video entry, so a
        // reordered menu would open a different screen.
        main.findViewById(com.talrario.bl_ixdetia.R.id.ll_tab_issue).performClick();
        ((ViewGroup) main.findViewById(com.talrario.bl_ixdetia.R.id.layout_issue_menu)).getChildAt(2).performClick();
        // The menu click posts its navigation, so the looper is run briefly before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = Screen.next(app);
        assertEquals(PublishVideoActivity.class.getName(), next.getComponent().getClassName());
        return Screen.open(next);
    }

    /** What PictureSelector hands back after the user picked one clip. */
    private Intent pickedClip() throws Exception {
        // The clip is written into the cache directory; later tests delete this same file to check
        // that a draft keeps its own copy or to make the upload fail.
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), videoBytes);
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        media.setMimeType("video/mp4");
        media.setDuration(8000);
        media.setWidth(720);
        media.setHeight(1280);
        // Wraps the single LocalMedia in the result intent format PictureSelector uses, so the
        // screen reads it as if the picker had returned it.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    /**
     * Drains any earlier starts, clicks the pick control with the given id and answers the picker
     * start that click makes with pickedClip().
     */
    private void pickClip(Activity screen, int clickId) throws Exception {
        // Each call pops one pending start, so the empty loop empties the queue; without it
        // answer() could take an older start and deliver the clip to the wrong request.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // starts made before this screen's pick are not the picker
        }
        screen.findViewById(clickId).performClick();
        answer(screen, pickedClip());
    }

    /** Waits for the screen's startActivityForResult (ARouter posts it) and answers it with RESULT_OK. */
    private void answer(Activity screen, Intent result) throws Exception {
        // A one-element array lets the lambda store the start it found, since a lambda cannot
        // assign a local variable.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Polls for up to ten seconds because the start is posted rather than made during the
        // click.
        assertTrue(Await.until(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null, Duration.ofSeconds(10)));
        // The application keeps its own record of the same start; popping it here keeps it from
        // being read later as the next started screen.
        shadowOf(app).getNextStartedActivity();   // the same start, as the app saw it
        // Delivering the result against the original request intent lets the activity match it to
        // its request code.
        shadowOf(screen).receiveResult(started[0].intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to fifteen seconds for a video row with exactly this title and returns the first
     * such row found on that poll.
     */
    private JsonObject awaitVideoSaved(String title) throws InterruptedException {
        JsonObject[] found = new JsonObject[1];
        assertTrue("video saved", Await.until(() -> {
            // Every poll rescans the whole table, so rows from earlier steps of the same test are
            // found as well.
            for (JsonObject v : ApiServerFreshStart.server().store().table("video")) {
                // Rows without a title are skipped; a different title is no match, since equals is
                // exact and case-sensitive.
                if (v.has("title") && title.equals(v.get("title").getAsString())) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        }, Duration.ofSeconds(15)));
        return found[0];
    }

    /** The text of the latest toast: blankj's ToastUtils shows its own view. */
    private static String toastText() {
        // A toast with no view is read through the shadow's text; one with a custom view is read
        // from that view's text field.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        android.view.View text = toast.getView().findViewById(android.R.id.message);
        // When the standard message id is absent, the common library's toast layout id is tried
        // next.
        if (text == null) {
            text = toast.getView().findViewById(com.talrario.lib_project_common.R.id.tv_content);   // CustomCenterToast
        }
        // Returns null when neither id leads to a TextView, which makes any equality check against
        // an expected string fail.
        return text instanceof android.widget.TextView ? ((android.widget.TextView) text).getText().toString() : null;
    }

    @Test
    public void publishAVideoWithTitleAndLocation() throws Exception {
        // The id returned at sign-in is later compared with the saved row's user_id.
        int userId = Session.signIn("13900000011", "拍客").getId();
        PublishVideoActivity publish = openPublishFromMenu();
        pickClip(publish, R.id.iv_pick_media);

        ((EditText) publish.findViewById(R.id.et_content)).setText("海边的晚霞");
        // The location tap starts a picker; answer() then returns the chosen place as the
        // extra_location parcelable.
        publish.findViewById(R.id.tv_location).performClick();
        LocationEntity place = new LocationEntity();
        place.setProvince("广东省");
        place.setCity("深圳市");
        place.setDistrict("南山区");
        place.setPlace("深圳湾公园");
        place.setLatitude(22.5);
        place.setLongitude(113.9);
        answer(publish, new Intent().putExtra("extra_location", (android.os.Parcelable) place));
        // The screen shows province, city, district and place joined with no separator, so this
        // exact combined string must appear.
        assertTrue(Screen.texts(publish.getWindow().getDecorView()).contains("广东省深圳市南山区深圳湾公园"));

        publish.findViewById(R.id.bt_confirm).performClick();
        JsonObject video = awaitVideoSaved("海边的晚霞");
        assertEquals(userId, video.get("user_id").getAsInt());
        assertEquals("深圳市", video.get("city").getAsString());
        assertEquals("南山区", video.get("district").getAsString());
        // the clip went to the VOD stand-in under the upload address the server gave
        byte[] uploaded = ApiServerFreshStart.server().object("/vod/" + video.get("uuid").getAsString() + ".mp4");
        assertNotNull(uploaded);
        assertArrayEquals(videoBytes, uploaded);
        // The saved url must end with that same key; the dot before mp4 is escaped so that it
        // matches only a literal dot.
        assertTrue(video.get("url").getAsString().matches("http://.+/vod/" + video.get("uuid").getAsString() + "\\.mp4"));   // played from there
        // A successful publish closes the screen, which may happen after the row is saved, so it
        // is polled too.
        assertTrue(Await.until(publish::isFinishing, Duration.ofSeconds(5)));
    }

    @Test
    public void pickFromTheDrawerThenPublish() throws Exception {
        Session.signIn("13900000012", "抽屉");
        // The drawer is built directly rather than reached from the container screen.
        IncreaseDrawerActivity drawer = Robolectric.buildActivity(IncreaseDrawerActivity.class).setup().get();
        pickClip(drawer, R.id.ll_album);

        // Picking from the drawer starts the publish screen with the clip and closes the drawer,
        // which the next two assertions check.
        Intent next = Screen.next(app);
        assertEquals(PublishVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(drawer.isFinishing());
        PublishVideoActivity publish = Screen.open(next);
        ((EditText) publish.findViewById(R.id.et_content)).setText("抽屉里选的");
        publish.findViewById(R.id.bt_confirm).performClick();
        JsonObject video = awaitVideoSaved("抽屉里选的");
        assertNotNull(ApiServerFreshStart.server().object("/vod/" + video.get("uuid").getAsString() + ".mp4"));
        // With no place picked the row has no lat field at all, not an empty one.
        assertFalse(video.has("lat"));                              // no place picked: none stored
    }

    @Test
    public void leavingKeepsADraftThatTheNextVisitRestores() throws Exception {
        Session.signIn("13900000013", "草稿");
        PublishVideoActivity publish = openPublishFromMenu();
        pickClip(publish, R.id.iv_pick_media);
        ((EditText) publish.findViewById(R.id.et_content)).setText("没写完的标题");

        // Finishing with unsent content brings up the draft dialog instead of closing straight
        // away.
        publish.finish();   // back, or the toolbar arrow
        shadowOf(Looper.getMainLooper()).idle();
        // The draft dialog is the showing dialog that holds a save button; get() throws if none is
        // showing, failing the test.
        android.app.Dialog draft = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(com.talrario.lib_project_common.R.id.bt_save) != null).findFirst().get();
        draft.findViewById(com.talrario.lib_project_common.R.id.bt_save).performClick();
        assertTrue(Await.until(publish::isFinishing, Duration.ofSeconds(5)));

        // The delete must succeed, which proves the picked file still existed; removing it shows
        // the restored draft does not depend on it.
        assertTrue(new File(app.getCacheDir(), "clip.mp4").delete());   // the picked file is gone meanwhile: the draft kept its own copy
        // A fresh publish screen, built with no extras, must restore the title and clip from the
        // saved draft.
        PublishVideoActivity again = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        assertEquals("没写完的标题", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        again.findViewById(R.id.bt_confirm).performClick();
        JsonObject video = awaitVideoSaved("没写完的标题");
        // The bytes uploaded from the draft equal the original clip although the picked file is
        // gone.
        assertArrayEquals(videoBytes, ApiServerFreshStart.server().object("/vod/" + video.get("uuid").getAsString() + ".mp4"));
    }

    @Test
    public void publishingWithoutAVideoIsRefused() throws Exception {
        Session.signIn("13900000014", "空手");
        PublishVideoActivity publish = openPublishFromMenu();
        ((EditText) publish.findViewById(R.id.et_content)).setText("只有标题");
        publish.findViewById(R.id.bt_confirm).performClick();
        // The refusal is shown as a toast, so the looper runs for half a second before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(app.getString(R.string.text_please_pick_video_to_share), toastText());
        // No row may be saved, and the screen stays open so the user can still pick a clip.
        assertTrue(ApiServerFreshStart.server().store().table("video").isEmpty());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aFailedUploadSaysSoAndKeepsTheScreen() throws Exception {
        Session.signIn("13900000016", "断线");
        PublishVideoActivity publish = openPublishFromMenu();
        pickClip(publish, R.id.iv_pick_media);
        ((EditText) publish.findViewById(R.id.et_content)).setText("没传上去");
        // Deleting the picked file before confirming makes the upload fail.
        assertTrue(new File(app.getCacheDir(), "clip.mp4").delete());   // the clip is gone before it is sent

        publish.findViewById(R.id.bt_confirm).performClick();
        // Both conditions are checked on each poll: the loading dialog fragment must be gone and
        // the common error toast shown at the same time.
        assertTrue("loading hidden", Await.until(() -> publish.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null
                && app.getString(R.string.exception_common_error).equals(toastText()), Duration.ofSeconds(15)));
        assertTrue(ApiServerFreshStart.server().store().table("video").isEmpty());
        assertFalse(publish.isFinishing());
    }

    /** The first view with this id that is on screen under root. */
    private static android.view.View shown(android.view.View root, int id) {
        // Depth-first and pre-order, so a matching root beats its children and earlier children
        // beat later ones; isShown also requires every ancestor to be visible.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.view.View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no visible view under root has the id, and callers that click the result then
        // fail with a NullPointerException.
        return null;
    }

    /**
     * Inserts a user row directly into the server's store, bypassing sign-in, and returns the id
     * the store assigned; the uuid is derived from the phone, so "123" gives "u123".
     */
    private static int user(String phone, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("account", phone);
        u.addProperty("user_name", name);
        u.addProperty("uuid", "u" + phone);
        return ApiServerFreshStart.server().store().insert("user", u).get("id").getAsInt();
    }

    /**
     * Inserts a video row for the given owner with an audit field of 1 and the given uuid and url,
     * returning the assigned id.
     */
    private static int video(int userId, String title, String uuid, String url) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("audit", 1);
        row.addProperty("title", title);
        row.addProperty("uuid", uuid);
        row.addProperty("url", url);
        return ApiServerFreshStart.server().store().insert("video", row).get("id").getAsInt();
    }

    /** The list row (a RecyclerView child) under root that shows text. */
    private static android.view.View row(android.view.View root, String text) {
        // Same search as the three-argument row with no id required.
        return row(root, text, android.view.View.NO_ID);
    }

    /** The same, holding a shown view with this id too (id NO_ID: any row). */
    private static android.view.View row(android.view.View root, String text, int id) {
        // A view counts as a row only if its direct parent is a RecyclerView, it is shown and its
        // texts include text; outer views are tested before their children, so the whole row is
        // returned rather than a view inside it.
        if (root.getParent() instanceof androidx.recyclerview.widget.RecyclerView && root.isShown() && Screen.texts(root).contains(text)
                && (id == android.view.View.NO_ID || shown(root, id) != null)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.view.View found = row(((ViewGroup) root).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The video tab of the main screen, then a tap on the video titled title: the detail screen. */
    private Activity watch(String title) throws Exception {
        // The same boot path as openPublishFromMenu, ending on the container screen once its first
        // pages have loaded.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ContainerActivity main = Screen.open(Screen.next(app));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        main.findViewById(com.talrario.bl_ixdetia.R.id.ll_tab_video).performClick();
        android.view.View feed = main.getWindow().getDecorView();
        // Feed rows arrive from the server, so this polls up to twenty seconds for a row that
        // shows the title and a visible thumbnail.
        assertTrue(Await.until(() -> row(feed, title, R.id.thumb) != null, Duration.ofSeconds(20)));
        // The row is looked up again because the poll's result stays inside the lambda.
        shown(row(feed, title, R.id.thumb), R.id.thumb).performClick();

        Intent next = Screen.next(app);
        assertEquals(com.allatro.app.module_video.activity.detail.VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Screen.open(next);
        // The detail screen loads its content after opening, so it is only returned once the title
        // appears on it.
        assertTrue(Await.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains(title), Duration.ofSeconds(20)));
        return detail;
    }

    /** Taps what shows text in a dialog or on the screen: the list cell holding it, else the view itself. */
    private static void tap(android.view.View root, String text) {
        // A list row holding the text wins over a bare text view, so taps in lists go to the row's
        // own click handler.
        android.view.View cell = row(root, text);
        if (cell == null) {
            cell = find(root, text);
        }
        assertNotNull("nothing shows " + text, cell);
        cell.performClick();
        // Runs the looper so the click's posted work is done before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches only a visible TextView whose whole text equals text; partial text does not match.
     */
    private static android.view.View find(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.view.View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The share panel of the video on screen: tap share, wait for the sheet, tap the option. */
    private void shareOption(Activity detail, String option) throws Exception {
        // Opens the sheet from the share button on the current page of the detail screen.
        shown(detail.getWindow().getDecorView(), R.id.tv_share).performClick();
        android.app.Dialog[] sheet = new android.app.Dialog[1];
        // Polls up to ten seconds for a showing dialog that holds the option's text, storing it
        // through a one-element array for the same reason as in answer().
        assertTrue(Await.until(() -> (sheet[0] = shownDialogWith(option)) != null, Duration.ofSeconds(10)));
        // Taps the option inside that dialog's own view tree, not the activity's, so a same-named
        // text on the page is not tapped.
        tap(sheet[0].getWindow().getDecorView(), option);
    }

    private static android.app.Dialog shownDialogWith(String text) {
        // Returns the first showing dialog, in the order the shadow records them, whose view tree
        // holds an exact match; dialogs that were dismissed are skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** The input screen the tap opened: type, send, and hand its result back as the system would. */
    private void answerInput(Activity from, String text) throws Exception {
        // The tap must have started the comment module's input screen, which this builds and runs
        // directly.
        Intent request = Screen.next(app);
        assertEquals(com.talrario.module_comment.input.InputActivity.class.getName(), request.getComponent().getClassName());
        Activity input = Screen.open(request);
        ((EditText) input.findViewById(com.talrario.module_comment.R.id.et_content)).setText(text);
        input.findViewById(com.talrario.module_comment.R.id.bt_send).performClick();
        // Sending closes the input screen and sets its result intent, which is then handed back to
        // the calling screen with its original request.
        assertTrue(input.isFinishing());
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchFromTheFeedLikeAndFollow() throws Exception {
        // The author and the video are inserted before signing in, so the feed has them when the
        // detail screen loads.
        int authorId = user("13900000021", "海边摄影师");
        int videoId = video(authorId, "浪花拍岸", "v1", "http://127.0.0.1/vod/v1.mp4");
        int me = Session.signIn("13900000022", "观众").getId();

        Activity detail = watch("浪花拍岸");
        android.view.View page = detail.getWindow().getDecorView();
        // The author's name is shown prefixed with @ once the detail data has arrived.
        assertTrue(Await.until(() -> Screen.texts(page).contains("@海边摄影师"), Duration.ofSeconds(10)));

        shown(page, R.id.tv_like).performClick();
        // A like is recorded as a like row pairing the viewer's id with the video's id.
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("like").stream()
                .anyMatch(l -> l.get("user_id").getAsInt() == me && l.get("target_id").getAsInt() == videoId), Duration.ofSeconds(10)));
        shown(page, R.id.ib_concern).performClick();
        // Following writes a follow row with the viewer as fan and the author as the followed
        // user.
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("follow").stream()
                .anyMatch(f -> f.get("fan_user_id").getAsInt() == me && f.get("concern_user_id").getAsInt() == authorId), Duration.ofSeconds(10)));
    }

    @Test
    public void commentOnAVideoAndReplyToAComment() throws Exception {
        int authorId = user("13900000031", "山野");
        int friendId = user("13900000032", "阿青");
        int videoId = video(authorId, "雨后的山谷", "v2", "http://127.0.0.1/vod/v2.mp4");
        // A comment by another user is inserted first, using the same target_type value that the
        // new comment is checked for below.
        JsonObject c = new JsonObject();
        c.addProperty("user_id", friendId);
        c.addProperty("target_id", videoId);
        c.addProperty("target_type", 107);
        c.addProperty("target_user_id", authorId);
        c.addProperty("content", "云雾好美");
        int friendComment = ApiServerFreshStart.server().store().insert("comment", c).get("id").getAsInt();
        int me = Session.signIn("13900000033", "路人").getId();

        Activity detail = watch("雨后的山谷");
        android.view.View page = detail.getWindow().getDecorView();
        // Opens the comment sheet and waits until the inserted comment has loaded into it.
        shown(page, R.id.tv_comment).performClick();
        assertTrue(Await.until(() -> Screen.texts(page).contains("云雾好美"), Duration.ofSeconds(10)));

        // comment: the input bar of the comment sheet
        shown(page, R.id.rl_comment).performClick();
        answerInput(detail, "想去这里");
        assertTrue(Await.until(() -> Screen.texts(page).contains("想去这里"), Duration.ofSeconds(10)));
        // find returns every matching row; the first is taken since only one comment has this
        // content.
        JsonObject mine = ApiServerFreshStart.server().store().find("comment", x -> "想去这里".equals(x.get("content").getAsString())).get(0);
        assertEquals(videoId, mine.get("target_id").getAsInt());
        assertEquals(107, mine.get("target_type").getAsInt());
        assertEquals(me, mine.get("user_id").getAsInt());

        // reply: a tap on someone's comment
        shown(row(page, "云雾好美"), R.id.rl_comment_container).performClick();
        answerInput(detail, "同去同去");
        assertTrue(Await.until(() -> Screen.texts(page).contains("同去同去"), Duration.ofSeconds(10)));
        // A reply is stored in its own table, pointing at the commented row and at the user who
        // wrote that comment.
        JsonObject reply = ApiServerFreshStart.server().store().find("reply", x -> "同去同去".equals(x.get("content").getAsString())).get(0);
        assertEquals(friendComment, reply.get("comment_id").getAsInt());
        assertEquals(friendId, reply.get("target_user_id").getAsInt());
        assertEquals(me, reply.get("user_id").getAsInt());
    }

    @Test
    public void collectThenUncollectFromTheSharePanel() throws Exception {
        int videoId = video(user("13900000041", "旅人"), "古镇清晨", "v3", "http://127.0.0.1/vod/v3.mp4");
        int me = Session.signIn("13900000042", "收藏家").getId();
        Activity detail = watch("古镇清晨");

        // The first tap adds a collect row for this user, video and target type.
        shareOption(detail, "收藏");
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("collect").stream()
                .anyMatch(x -> x.get("user_id").getAsInt() == me && x.get("target_id").getAsInt() == videoId
                        && x.get("target_type").getAsInt() == 107), Duration.ofSeconds(10)));
        // The second tap on the same option removes it, leaving the collect table empty.
        shareOption(detail, "收藏");
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("collect").isEmpty(), Duration.ofSeconds(10)));
    }

    @Test
    public void shareToWechatAndDownloadSaveTheClip() throws Exception {
        // The clip is first put on the local server with an HTTP PUT so the download paths have
        // real bytes to fetch.
        String url = ApiServerFreshStart.server().url() + "/vod/v4.mp4";
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(videoBytes);
        assertEquals(200, put.getResponseCode());
        video(user("13900000051", "航拍"), "城市夜景", "v4", url);
        Session.signIn("13900000052", "分享者");
        Activity detail = watch("城市夜景");
        // Both paths save the clip under the public downloads directory, named after the last
        // segment of its url.
        File saved = new File(com.blankj.utilcode.util.PathUtils.getExternalDownloadsPath(), "v4.mp4");

        // share to WeChat: the clip is saved first, then the app says where to paste it
        shareOption(detail, "微信好友");
        // The clip is saved first and the dialog with the paste hint appears after it, so once the
        // dialog shows the file must be complete.
        assertTrue(Await.until(() -> shownDialogWith("去微信粘贴") != null, Duration.ofSeconds(10)));
        assertArrayEquals(videoBytes, Files.readAllBytes(saved.toPath()));
        // The dialog is dismissed so that later searches through the shown dialogs skip it.
        shownDialogWith("去微信粘贴").dismiss();

        // download
        saved.delete();
        shareOption(detail, "保存到相册");
        assertTrue(Await.until(() -> "视频已保存到相册".equals(toastText()), Duration.ofSeconds(10)));
        assertArrayEquals(videoBytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void deleteMyOwnVideo() throws Exception {
        int me = Session.signIn("13900000061", "作者").getId();
        // A second video by the same user stays after the deletion, so the page can be checked to
        // move on to it.
        video(me, "第一条视频", "v5", "http://127.0.0.1/vod/v5.mp4");
        int mine = video(me, "不想要了", "v6", "http://127.0.0.1/vod/v6.mp4");
        Activity detail = watch("不想要了");

        shareOption(detail, "删除");
        // The row is gone once the store returns null for its id.
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().get("video", mine) == null, Duration.ofSeconds(10)));
        android.view.View page = detail.getWindow().getDecorView();
        // After deletion the page shows the remaining video and no longer shows the deleted title.
        assertTrue(Await.until(() -> Screen.texts(page).contains("第一条视频") && !Screen.texts(page).contains("不想要了"), Duration.ofSeconds(10)));
    }

    @Test
    public void reportSomeoneElsesVideo() throws Exception {
        int videoId = video(user("13900000071", "可疑"), "奇怪的广告", "v7", "http://127.0.0.1/vod/v7.mp4");
        int me = Session.signIn("13900000072", "举报人").getId();
        Activity detail = watch("奇怪的广告");

        shareOption(detail, "举报");
        Intent next = Screen.next(app);
        assertEquals(com.allatro.app.module_report.activity.SimpleReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = Screen.open(next);
        // One of the report options is chosen before committing, and the report row is then
        // matched by reporter, video and target type.
        report.findViewById(com.allatro.app.module_report.R.id.tv_option_item_2).performClick();
        report.findViewById(com.allatro.app.module_report.R.id.bt_commit).performClick();
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("report").stream()
                .anyMatch(x -> x.get("user_id").getAsInt() == me && x.get("target_id").getAsInt() == videoId
                        && x.get("target_type").getAsInt() == 107), Duration.ofSeconds(10)));
        // The report screen closes once the report is accepted, which may happen after the row is
        // written.
        assertTrue(Await.until(report::isFinishing, Duration.ofSeconds(5)));
    }
}
