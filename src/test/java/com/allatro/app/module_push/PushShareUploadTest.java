/*
 * Robolectric tests that drive the app as a user meets it. They tap JPush notifications whose
 * extras open a web page, mood, review or scenic screen, and share a mood as a link card to
 * WeChat, Moments, QQ and Qzone or copy its link. They also upload a picture to OSS with
 * server-issued STS credentials, check the WeChat callback page, and check a publish whose upload
 * fails. Data is seeded through ApiServerFreshStart's store and users through Session, and waits
 * go through Await with explicit time limits. The main looper is idled after most actions so
 * posted work runs before the asserts.
 */
package com.allatro.app.module_push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.allatro.app.wxapi.WXEntryActivity;

import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.talrario.bl_ixdetia.activity.WebPageActivity;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.bl_ixdetia.function.splash.SplashActivity;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_mood.activity.all.AllMoodActivity;
import com.talrario.module_mood.activity.detail.MoodDetailActivity;
import com.talrario.module_mood.activity.publish.PublishMoodActivity;
import com.ixdetia.module_review.detail.ReviewDetailActivity;
import com.talrario.module_scenic.activity.detail.ScenicDetailActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** X1–X4: push registration and notifications, link-card shares, OSS uploads, from where a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class PushShareUploadTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so screens that check location or storage permission
        // go on without a request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ContainerActivity openContainer() throws Exception {
        // Privacy-policy and guide status are saved as 1 before the splash is built, and the next
        // started screen must then open as the ContainerActivity.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the paused main looper's clock 3 seconds, so posts delayed by up to that much
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ContainerActivity main = Screen.open(Screen.next(app));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        return main;
    }

    /** A notification as JPush's servers would push it, tapped by the user. */
    private void pushAndOpen(String extras) {
        // The id, notification id, title and content are fixed, and only the extras JSON varies
        // from test to test.
        NotificationMessage message = new NotificationMessage();
        message.msgId = "m1";
        message.notificationId = 5;
        message.notificationTitle = "游必知";
        message.notificationContent = "新的内容";
        message.notificationExtras = extras;
        // Sent and then opened, like a delivered notification that the user taps. The idle runs
        // whatever the open posted on the main thread.
        JPushInterface.sendNotification(app, message);
        JPushInterface.openNotification(app, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationIdReachesTheReceiversAndIsKept() {
        // Idles first so registration work posted at start has run. The same id must then be kept
        // both in preferences and in the global helper.
        shadowOf(Looper.getMainLooper()).idle();
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        assertEquals(id, ConfigPreference.getPushDeviceId());
        assertEquals(id, AppLogicHelper.getGlobalPushDeviceId());
    }

    @Test
    public void openedWebLinkWhileRunningShowsTheWebPage() throws Exception {
        openContainer();
        // message_type 0 with link_type 1 carries a url. The next screen must be WebPageActivity,
        // with that url as its web_page_url extra.
        pushAndOpen("{\"message_type\":\"0\",\"link_type\":\"1\",\"url\":\"http://h5.example/act.html\"}");

        Intent next = Screen.next(app);
        assertEquals(WebPageActivity.class.getName(), next.getComponent().getClassName());
        WebPageActivity page = Screen.open(next);
        assertEquals("http://h5.example/act.html", page.getIntent().getStringExtra("web_page_url"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void openedMoodLinkWhileRunningOpensTheMood() throws Exception {
        Session.signIn("13900000001", "读者");
        JsonObject mood = new JsonObject();
        mood.addProperty("user_id", 1);
        mood.addProperty("audit", 1);
        mood.addProperty("content", "推送里的心情");
        // Seeds an audited mood owned by user 1. insert returns the stored row, including its
        // assigned id.
        int moodId = ApiServerFreshStart.server().store().insert("mood", mood).get("id").getAsInt();
        openContainer();
        // With link_type 2, the local field reads "<id>-<kind>". The mood id before the dash must
        // arrive as the mood_id extra; for example, a mood id of 7 gives local "7-101" and mood_id
        // 7.
        pushAndOpen("{\"message_type\":\"6\",\"link_type\":\"2\",\"local\":\"" + moodId + "-101\"}");

        Intent next = Screen.next(app);
        assertEquals(MoodDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(moodId, next.getIntExtra("mood_id", -1));
        MoodDetailActivity screen = Screen.open(next);
        // Passes once the seeded content appears among the screen's texts, within 10 seconds.
        assertTrue(Await.until(() -> Screen.texts(screen.getWindow().getDecorView()).contains("推送里的心情"), Duration.ofSeconds(10)));
    }

    @Test
    public void openedReviewLinkWhileRunningOpensTheReview() throws Exception {
        openContainer();
        // "12-103" must start ReviewDetailActivity with review_id 12. Only the start is checked;
        // the screen is not opened.
        pushAndOpen("{\"message_type\":\"2\",\"link_type\":\"2\",\"local\":\"12-103\"}");

        Intent next = Screen.next(app);
        assertEquals(ReviewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("review_id", -1));
    }

    @Test
    public void openedScenicLinkWhenNotRunningGoesThroughSplash() throws Exception {
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        // No screen is open, so the tap must start the splash with FLAG_ACTIVITY_NEW_TASK, which a
        // start from outside an Activity requires.
        pushAndOpen("{\"message_type\":\"1\",\"link_type\":\"2\",\"local\":\"9-102\"}");

        Intent splash = Screen.next(app);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Screen.open(splash);
        // After the splash delay the container opens, and it in turn starts the scenic screen for
        // "9-102" with scenic_id 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = Screen.next(app);
        assertEquals(ContainerActivity.class.getName(), main.getComponent().getClassName());
        Screen.open(main);

        Intent scenic = Screen.next(app);
        assertEquals(ScenicDetailActivity.class.getName(), scenic.getComponent().getClassName());
        assertEquals(9, scenic.getIntExtra("scenic_id", -1));
    }

    @Test
    public void moodShareSendsALinkCardAndRecordsTheShare() throws Exception {
        UserInfoEntity user = Session.signIn("13900000002", "分享者");
        JsonObject mood = new JsonObject();
        mood.addProperty("user_id", 1);
        mood.addProperty("audit", 1);
        mood.addProperty("content", "海边日落");
        int moodId = ApiServerFreshStart.server().store().insert("mood", mood).get("id").getAsInt();
        Intent intent = new Intent(app, MoodDetailActivity.class).putExtra("mood_id", moodId);
        MoodDetailActivity screen = Screen.open(intent);
        assertTrue(Await.until(() -> Screen.texts(screen.getWindow().getDecorView()).contains("海边日落"), Duration.ofSeconds(10)));
        // Counting before and after makes the tap add exactly one card.
        int before = UMShareAPI.getShares().size();

        screen.findViewById(com.talrario.module_mood.R.id.iv_title_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(com.talrario.lib_project_common.R.id.rv_options);
        // Taps the first option row, which must produce a WEIXIN card.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ShareAction> shares = UMShareAPI.getShares();
        assertEquals(before + 1, shares.size());
        ShareAction card = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, card.getPlatform());
        // The card's url must carry mood_id, and its description must be the mood text.
        assertTrue(card.getWeb().toUrl(), card.getWeb().toUrl().contains("mood_id=" + moodId));
        assertEquals("海边日落", card.getWeb().getDescription());
        // The share must also be recorded on the server as a share row with this mood as target
        // and the signed-in user, within 10 seconds.
        assertTrue(Await.until(() -> ApiServerFreshStart.server().store().table("share").stream()
                .anyMatch(s -> s.get("target_id").getAsInt() == moodId && s.get("user_id").getAsInt() == user.getId()), Duration.ofSeconds(10)));
    }

    @Test
    public void pictureUploadReachesOssAndGivesItsUrl() throws Exception {
        UserInfoEntity user = Session.signIn("13900000003", "上传者");
        File picture = new File(app.getCacheDir(), "a.jpg");
        byte[] bytes = "jpeg-bytes".getBytes(StandardCharsets.UTF_8);
        // Plain bytes written to the cache dir, so the upload can later be compared byte for byte.
        Files.write(picture.toPath(), bytes);

        // as every publishing screen does: STS credentials from the server, then the OSS PUTs
        AtomicReference<AssumeRoleEntity> sts = new AtomicReference<>();
        // The result is cast without a check, and its STS data is kept for the upload below.
        HttpUtils.requestFileServiceGetAssumeRoleInfo().subscribe(r -> sts.set(((BaseResult<AssumeRoleEntity>) r).getData()));
        assertTrue(Await.until(() -> sts.get() != null, Duration.ofSeconds(10)));
        List<String> urls = new ArrayList<>();
        // One file under the user's uuid and the "mood" kind, uploaded with the three STS values
        // from the server.
        OssServiceUtils.startOssService(app,
                OssServiceUtils.generateUploadFileEntities(user.getUuid(), "mood", Collections.singletonList(picture.getPath())),
                sts.get().getAccess_key_id(), sts.get().getAccess_key_secret(), sts.get().getSecurity_token(),
                new OnOssUploadListener() {
                    @Override
                    public void onProgress(int stackPosition, int progress) {
                    }

                    @Override
                    public void onFinished(int index) {
                    }

                    @Override
                    public void onAllFinished(List<String> list) {
                        // Only onAllFinished's list is kept. Progress, per-file and failure
                        // callbacks are ignored, so a failure shows only as the 15-second wait
                        // running out.
                        urls.addAll(list);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        assertTrue(Await.until(() -> !urls.isEmpty(), Duration.ofSeconds(15)));

        assertEquals(1, urls.size());
        // Only the URL path is compared, so the endpoint's host does not matter. The stored object
        // must hold exactly the bytes written.
        String path = new URL(urls.get(0)).getPath();
        assertTrue(path, path.contains("allatro/user/" + user.getUuid() + "/mood_"));
        assertNotNull(path, ApiServerFreshStart.server().object(path));
        assertArrayEquals(bytes, ApiServerFreshStart.server().object(path));
    }

    /** Opens the share panel of the mood on screen and taps the option labelled {@code titleRes}. */
    private static void shareOption(MoodDetailActivity screen, int titleRes) {
        // Options are matched by their visible text, not by position. Only the rows currently
        // attached to the RecyclerView are searched.
        screen.findViewById(com.talrario.module_mood.R.id.iv_title_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(com.talrario.lib_project_common.R.id.rv_options);
        String title = screen.getString(titleRes);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (Screen.texts(options.getChildAt(i)).contains(title)) {
                options.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no attached row shows the title.
        throw new AssertionError("no share option " + title);
    }

    @Test
    public void moodShareGoesToMomentsQQAndQzoneAndCopiesTheLink() throws Exception {
        Session.signIn("13900000004", "分享者");
        JsonObject mood = new JsonObject();
        mood.addProperty("user_id", 1);
        mood.addProperty("audit", 1);
        mood.addProperty("content", "山顶看云");
        int moodId = ApiServerFreshStart.server().store().insert("mood", mood).get("id").getAsInt();
        MoodDetailActivity screen = Screen.open(new Intent(app, MoodDetailActivity.class).putExtra("mood_id", moodId));
        assertTrue(Await.until(() -> Screen.texts(screen.getWindow().getDecorView()).contains("山顶看云"), Duration.ofSeconds(10)));
        String title = screen.getString(com.talrario.module_mood.R.string.text_default_share_title);

        // options[i] and platforms[i] pair up: Moments gives WEIXIN_CIRCLE, QQ gives QQ, and Qzone
        // gives QZONE.
        int[] options = {com.talrario.lib_project_common.R.string.text_wechat_moment,
                com.talrario.lib_project_common.R.string.text_qq, com.talrario.lib_project_common.R.string.text_qq_zone};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        for (int i = 0; i < options.length; i++) {
            // Each pass reopens the panel and must add exactly one card carrying the default share
            // title.
            int before = UMShareAPI.getShares().size();
            shareOption(screen, options[i]);
            List<ShareAction> shares = UMShareAPI.getShares();
            assertEquals(before + 1, shares.size());
            ShareAction card = shares.get(shares.size() - 1);
            assertEquals(platforms[i], card.getPlatform());
            // Uses endsWith, so mood_id must be the last part of the url here.
            assertTrue(card.getWeb().toUrl(), card.getWeb().toUrl().endsWith("mood_id=" + moodId));
            assertEquals(title, card.getWeb().getTitle());
            assertEquals("山顶看云", card.getWeb().getDescription());
        }

        // Copying the link must add no card. The clipboard must hold the url of the last card, the
        // Qzone one at index before - 1; for example, with 3 cards, that is index 2.
        int before = UMShareAPI.getShares().size();
        shareOption(screen, com.talrario.lib_project_common.R.string.text_copy_link);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(UMShareAPI.getShares().get(before - 1).getWeb().toUrl(), copied);
        assertEquals(before, UMShareAPI.getShares().size());
    }

    @Test
    public void weChatOpensItsCallbackPageWhichCloses() {
        // WeChat opens <app package>.wxapi.WXEntryActivity by name, in a new task, with its answer
        Intent answer = new Intent().setComponent(new ComponentName(app, "com.allatro.app.wxapi.WXEntryActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-null result shows the manifest declares the callback page under the exact name
        // WeChat opens.
        assertNotNull(app.getPackageManager().resolveActivity(answer, 0));

        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The page is already finishing right after setup.
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedPictureUploadStopsThePublishLoadingAndPublishesNothing() throws Exception {
        Session.signIn("13900000005", "上传者");
        AppRouteUtils.launchAllMoodList(null);
        // Reaches publishing the way a user does: the mood list first, then its add button.
        AllMoodActivity all = Screen.open(Screen.next(app));
        assertTrue(Await.answered(all));
        all.findViewById(com.talrario.module_mood.R.id.ib_increase).performClick();
        PublishMoodActivity publish = Screen.open(Screen.next(app));
        ((EditText) publish.findViewById(com.talrario.module_mood.R.id.et_content)).setText("传不上去的照片");

        // the "+" footer opens the picture picker, whose choice comes back as the picker puts it
        File picture = new File(app.getCacheDir(), "fail.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        RecyclerView media = publish.findViewById(com.talrario.module_mood.R.id.rv_media);
        // The last child of the media list is the "+" footer.
        media.getChildAt(media.getChildCount() - 1).findViewById(com.talrario.module_mood.R.id.iv_footer).performClick();
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getAbsolutePath());
        chosen.setMimeType("image/jpeg");
        // The picker start is read from the shadow so the result can be sent back to that same
        // request.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        Screen.next(app);   // the same start, as the app saw it
        // One chosen JPEG is returned with RESULT_OK, in the picker's own result format.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
        shadowOf(Looper.getMainLooper()).idle();

        // OSS unreachable: a port nobody listens on
        String endpoint = System.getProperty("app.oss.endpoint");
        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket leaves nothing listening
        // there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the OSS endpoint property at that port for the publish tap, and restores it in
        // the finally block.
        System.setProperty("app.oss.endpoint", "http://127.0.0.1:" + closedPort);
        try {
            publish.findViewById(com.talrario.module_mood.R.id.bt_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The loading dialog shows at once, under BaseActivity's "LoadingDialog" tag.
            assertNotNull(publish.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));

            // The failed upload must remove the dialog within 20 seconds.
            assertTrue(Await.until(() -> publish.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null, Duration.ofSeconds(20)));
        } finally {
            System.setProperty("app.oss.endpoint", endpoint);
        }
        // No mood row reached the server, and the publish screen stays open.
        assertTrue(ApiServerFreshStart.server().store().table("mood").isEmpty());
        assertFalse(publish.isFinishing());
    }
}
