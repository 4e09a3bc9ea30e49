/*
 * Checks the app's start-up under Robolectric: the application object and its routes, the splash's
 * privacy dialog and guide, the container's tabs and back handling, and the login gate on routes.
 * Screens are launched with the launcher intent or built directly. The main looper is advanced so
 * delayed starts happen, and Screen.next reads the intent each step started. openContainer presets
 * privacy and guide as done, so the splash goes straight to the container.
 */
package com.talrario.bl_ixdetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.talrario.bl_ixdetia.function.guide.GuidePageActivity;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.bl_ixdetia.function.main.fragment.video.VideoMainFragment;
import com.talrario.bl_ixdetia.function.splash.SplashActivity;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.module_login.activity.LoginActivity;
import com.talrario.module_message_center.notification.MessageCenterActivity;

import java.time.Duration;

import lee.gokho.lib_common.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A1–A4 and L1: the app's start as a user meets it, from MainApplication and the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so start-up never waits on a runtime permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private SplashActivity launch() {
        // Uses the package's launcher intent, so SplashActivity starts with the intent the home
        // screen would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private ContainerActivity openContainer() throws Exception {
        // Privacy accepted and guide seen: the splash then goes straight to the container, as
        // guideLeadsToTheContainerOnceOnly shows.
        ConfigPreference.savePrivacyPolicyStatus(1);
        ConfigPreference.saveGuideStatus(1);
        launch();
        // Runs three seconds of the main looper's delayed tasks, the time the test allows the
        // splash to start the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ContainerActivity main = Screen.open(Screen.next(app));
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        return main;
    }

    @Test
    public void applicationStartsRoutesAndPushId() {
        assertTrue(app instanceof MainApplication);
        assertSame(app, BaseApplication.getInstance());
        // Resolving the route needs the route tables, which ShadowARouterClassUtils lists from the
        // class path; completion then fills in the destination class.
        Postcard postcard = ARouter.getInstance().build("/module_app/ContainerActivity");
        LogisticsCenter.completion(postcard);
        assertEquals(ContainerActivity.class, postcard.getDestination());
        // The push device id is expected to be set during application start.
        assertFalse(AppLogicHelper.getGlobalPushDeviceId().isEmpty());
    }

    @Test
    public void newUserAcceptsPrivacyAndSeesTheGuide() throws Exception {
        launch();
        // On a first launch with no saved privacy status, the latest dialog is the privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.bt_yes).performClick();
        // Accepting saves the status, so the dialog is no longer due.
        assertFalse(ConfigPreference.isPrivacyPolicyVisible());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Screen.next(app);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guideLeadsToTheContainerOnceOnly() throws Exception {
        ConfigPreference.savePrivacyPolicyStatus(1);
        // Privacy is accepted but the guide is not yet marked seen, so the guide is built
        // directly.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.ib_skip).performClick();
        assertEquals(ContainerActivity.class.getName(), Screen.next(app).getComponent().getClassName());

        // the next start goes straight to the container, without dialog or guide
        launch();
        // No dialog was shown earlier in this test, so null means the second launch skipped the
        // privacy dialog; the container coming next means skipping the guide was saved.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ContainerActivity.class.getName(), Screen.next(app).getComponent().getClassName());
    }

    @Test
    public void containerTabsSwitchFragmentsAndDoubleBackExits() throws Exception {
        ContainerActivity main = openContainer();
        main.findViewById(R.id.ll_tab_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Await.answered(main));   // the video tab's first page has come: its loading dialog is gone
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // After the video tab is clicked, each fragment is visible exactly when it is the
            // VideoMainFragment; the assertion message names the fragment.
            assertEquals(f.getClass().getSimpleName(), f instanceof VideoMainFragment, !f.isHidden());
        }
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_tab_video)).getChildAt(0).isSelected());

        // The first back press only arms the exit; the second, right after it, finishes the
        // container.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginOnlyPlacesSendALoggedOutUserToLogin() throws Exception {
        ContainerActivity main = openContainer();
        main.findViewById(R.id.ll_tab_issue).performClick();
        // While logged out, the publish tab opens the login screen instead.
        assertEquals(LoginActivity.class.getName(), Screen.next(app).getComponent().getClassName());

        // a route marked login-only in the tables is diverted by LogicInterceptor
        ARouterUtils.navigation("/module_message_center/MessageCenterActivity");
        assertEquals(LoginActivity.class.getName(), Screen.next(app).getComponent().getClassName());

        UserInfoEntity user = new UserInfoEntity();
        // Saving a user with an id is enough for the same route to count as logged in and reach
        // the message center.
        user.setId(7);
        UserPrefHelper.saveAllInfo(user);
        ARouterUtils.navigation("/module_message_center/MessageCenterActivity");
        Intent next = Screen.next(app);
        assertNotNull(next);
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
    }
}
