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

    private Application app;
    private byte[] videoBytes = "mp4-bytes-of-a-clip".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The publish screen, reached from the container's publish menu (third entry: 视频). */
    private PublishVideoActivity openPublishFromMenu() throws Exception {
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ContainerActivity main = Screen.open(Screen.next(app));
        main.findViewById(com.talrario.bl_ixdetia.R.id.ll_tab_issue).performClick();
        ((ViewGroup) main.findViewById(com.talrario.bl_ixdetia.R.id.layout_issue_menu)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = Screen.next(app);
        assertEquals(PublishVideoActivity.class.getName(), next.getComponent().getClassName());
        return Screen.open(next);
    }

    /** What PictureSelector hands back after the user picked one clip. */
    private Intent pickedClip() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), videoBytes);
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        media.setMimeType("video/mp4");
        media.setDuration(8000);
        media.setWidth(720);
        media.setHeight(1280);
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    private void pickClip(Activity screen, int clickId) throws Exception {
        screen.findViewById(clickId).performClick();
        answer(screen, pickedClip());
    }

    /** Waits for the screen's startActivityForResult (ARouter posts it) and answers it with RESULT_OK. */
    private void answer(Activity screen, Intent result) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        assertTrue(Await.until(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null, Duration.ofSeconds(10)));
        shadowOf(app).getNextStartedActivity();   // the same start, as the app saw it
        shadowOf(screen).receiveResult(started[0].intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject awaitVideoSaved(String title) throws InterruptedException {
        JsonObject[] found = new JsonObject[1];
        assertTrue("video saved", Await.until(() -> {
            for (JsonObject v : ApiServerFreshStart.server().store().table("video")) {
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
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        android.view.View text = toast.getView().findViewById(android.R.id.message);
        return text instanceof android.widget.TextView ? ((android.widget.TextView) text).getText().toString() : null;
    }

    @Test
    public void publishAVideoWithTitleAndLocation() throws Exception {
        int userId = Session.signIn("13900000011", "拍客").getId();
        PublishVideoActivity publish = openPublishFromMenu();
        pickClip(publish, R.id.iv_pick_media);

        ((EditText) publish.findViewById(R.id.et_content)).setText("海边的晚霞");
        publish.findViewById(R.id.tv_location).performClick();
        LocationEntity place = new LocationEntity();
        place.setProvince("广东省");
        place.setCity("深圳市");
        place.setDistrict("南山区");
        place.setPlace("深圳湾公园");
        place.setLatitude(22.5);
        place.setLongitude(113.9);
        answer(publish, new Intent().putExtra("extra_location", (android.os.Parcelable) place));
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
        assertTrue(Await.until(publish::isFinishing, Duration.ofSeconds(5)));
    }

    @Test
    public void pickFromTheDrawerThenPublish() throws Exception {
        Session.signIn("13900000012", "抽屉");
        IncreaseDrawerActivity drawer = Robolectric.buildActivity(IncreaseDrawerActivity.class).setup().get();
        pickClip(drawer, R.id.ll_album);

        Intent next = Screen.next(app);
        assertEquals(PublishVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(drawer.isFinishing());
        PublishVideoActivity publish = Screen.open(next);
        ((EditText) publish.findViewById(R.id.et_content)).setText("抽屉里选的");
        publish.findViewById(R.id.bt_confirm).performClick();
        JsonObject video = awaitVideoSaved("抽屉里选的");
        assertNotNull(ApiServerFreshStart.server().object("/vod/" + video.get("uuid").getAsString() + ".mp4"));
    }

    @Test
    public void leavingKeepsADraftThatTheNextVisitRestores() throws Exception {
        Session.signIn("13900000013", "草稿");
        PublishVideoActivity publish = openPublishFromMenu();
        pickClip(publish, R.id.iv_pick_media);
        ((EditText) publish.findViewById(R.id.et_content)).setText("没写完的标题");

        publish.finish();   // back, or the toolbar arrow
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog draft = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(com.talrario.lib_project_common.R.id.bt_save) != null).findFirst().get();
        draft.findViewById(com.talrario.lib_project_common.R.id.bt_save).performClick();
        assertTrue(Await.until(publish::isFinishing, Duration.ofSeconds(5)));

        PublishVideoActivity again = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        assertEquals("没写完的标题", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void publishingWithoutAVideoIsRefused() throws Exception {
        Session.signIn("13900000014", "空手");
        PublishVideoActivity publish = openPublishFromMenu();
        ((EditText) publish.findViewById(R.id.et_content)).setText("只有标题");
        publish.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(app.getString(R.string.text_please_pick_video_to_share), toastText());
        assertTrue(ApiServerFreshStart.server().store().table("video").isEmpty());
        assertFalse(publish.isFinishing());
    }

    /** The first view with this id that is on screen under root. */
    private static android.view.View shown(android.view.View root, int id) {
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
        return null;
    }

    @Test
    public void watchFromTheFeedLikeAndFollow() throws Exception {
        JsonObject author = new JsonObject();
        author.addProperty("account", "13900000021");
        author.addProperty("user_name", "海边摄影师");
        author.addProperty("uuid", "u13900000021");
        int authorId = ApiServerFreshStart.server().store().insert("user", author).get("id").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", authorId);
        row.addProperty("audit", 1);
        row.addProperty("title", "浪花拍岸");
        row.addProperty("uuid", "v1");
        row.addProperty("url", "http://127.0.0.1/vod/v1.mp4");
        int videoId = ApiServerFreshStart.server().store().insert("video", row).get("id").getAsInt();
        int me = Session.signIn("13900000022", "观众").getId();

        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ContainerActivity main = Screen.open(Screen.next(app));
        main.findViewById(com.talrario.bl_ixdetia.R.id.ll_tab_video).performClick();
        android.view.View feed = main.getWindow().getDecorView();
        assertTrue(Await.until(() -> Screen.texts(feed).contains("浪花拍岸"), Duration.ofSeconds(10)));
        shown(feed, R.id.thumb).performClick();

        Intent next = Screen.next(app);
        assertEquals(com.allatro.app.module_video.activity.detail.VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Screen.open(next);
        android.view.View page = detail.getWindow().getDecorView();
        assertTrue(Await.until(() -> Screen.texts(page).contains("浪花拍岸") && Screen.texts(page).contains("@海边摄影师"), Duration.ofSeconds(10)));

        shown(page, R.id.tv_like).performClick();
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("like").stream()
                .anyMatch(l -> l.get("user_id").getAsInt() == me && l.get("target_id").getAsInt() == videoId), Duration.ofSeconds(10)));
        shown(page, R.id.ib_concern).performClick();
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("follow").stream()
                .anyMatch(f -> f.get("fan_user_id").getAsInt() == me && f.get("concern_user_id").getAsInt() == authorId), Duration.ofSeconds(10)));
    }
}
