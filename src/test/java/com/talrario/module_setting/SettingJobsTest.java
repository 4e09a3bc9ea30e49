/*
 * End-to-end Robolectric tests of the settings flows: each test signs in, builds the main
 * container, switches to the mine tab, taps the settings icon, then drives the password or logout
 * screens. Each screen is reached by taking the intent the last click started, checking its target
 * class, and opening that activity. Results are checked on screen through toasts and texts, and in
 * the test server's user table through the row for the signed-in account. The calls must run in
 * order: setUp signs in, then mineTab, then openSettings, because each step reads views the step
 * before filled in.
 */
package com.talrario.module_setting;

import static com.allatro.host.ApiServerFreshStart.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonObject;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.module_login.activity.LoginActivity;
import com.talrario.module_setting.activity.ModifyPasswordActivity;
import com.talrario.module_setting.activity.SettingActivity;
import com.talrario.module_setting.activity.SetupPasswordActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** X5: the mine tab's settings icon → settings, set or modify the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Used for sign-in and as the key userRow matches against the user table's account column, so
     * both places always refer to the same row.
     */
    private static final String PHONE = "13800138000";
    /**
     * Upper bound for every polling wait here; a condition not met within ten seconds makes the
     * assertion fail.
     */
    private static final Duration WAIT = Duration.ofSeconds(10);

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every screen under test starts with these
        // permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs before each test; the mine tab later shows the name given here, and openSettings
        // waits for that text.
        Session.signIn(PHONE, "老王");
    }

    /**
     * Builds the main container through its full lifecycle and waits for its first pages to
     * answer. It then taps the mine tab and runs the main looper for 300 ms, so the tab switch has
     * settled before the caller reads any views.
     */
    private ContainerActivity mineTab() throws InterruptedException {
        ContainerActivity main = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        main.findViewById(R.id.ll_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    private SettingActivity openSettings(ContainerActivity main) throws Exception {
        // the mine tab fills in the user from the server's answer
        assertTrue(Await.until(() -> Screen.texts(main.getWindow().getDecorView()).contains("老王"), WAIT));
        // the tab asks twice (created, then shown); let the second answer land before going on
        Await.until(() -> false, Duration.ofSeconds(1));
        // The icon starts the settings screen; Screen.next gives the intent this click started,
        // and its target is checked before the activity is opened.
        main.findViewById(R.id.ib_setting).performClick();
        Intent next = Screen.next(app);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Screen.open(next);
    }

    /**
     * Scans the server's user table for the row whose account equals PHONE; returns null when
     * there is none, so callers that dereference the result assume the signed-in account is
     * stored.
     */
    private static JsonObject userRow() {
        for (JsonObject u : server().store().table("user")) {
            if (PHONE.equals(u.get("account").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private static String password() {
        JsonObject u = userRow();
        // A missing key and a JSON null both come back as Java null, so the tests see one value
        // for a password that is not stored.
        return u.has("password") && !u.get("password").isJsonNull() ? u.get("password").getAsString() : null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Keeps checking whether the latest toast's text equals the given string resource, for up to
     * WAIT; false if it never matches.
     */
    private boolean toastShows(int text) throws InterruptedException {
        return Await.until(() -> app.getString(text).equals(toastText()), WAIT);
    }

    /** Text of the latest toast, whether set as text or shown in its own view (as blankj ToastUtils does). */
    private static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Toasts built with plain text return it here; when this is null, the text is searched for
        // in the toast's custom view instead.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : viewText(t.getView());
    }

    /**
     * Depth-first search in child order: a TextView returns its text, even when empty; a ViewGroup
     * returns the first non-empty text among its descendants; anything else, or a group with no
     * text, gives null.
     */
    private static String viewText(android.view.View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String text = viewText(((android.view.ViewGroup) v).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void modifyPasswordRefusesMismatchThenServerTakesOnlyTheNewOne() throws Exception {
        SettingActivity settings = openSettings(mineTab());
        // The settings page must show both the modify-password and logout entries; the collected
        // text list is the failure message, so a failing run shows what was on screen.
        List<String> texts = Screen.texts(settings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.text_modify_password)));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.text_logout)));

        settings.findViewById(R.id.tv_modify_password).performClick();
        Intent next = Screen.next(app);
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        ModifyPasswordActivity modify = Screen.open(next);

        // The old password matches the stored one, but the two new entries differ in their last
        // two digits, so confirm must be refused before anything reaches the server.
        type(modify, R.id.edt_input_old_pwd, "abc12345");
        type(modify, R.id.edt_input_pwd, "new12345");
        type(modify, R.id.edt_input_pwd_again, "new12399");
        modify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(toastShows(R.string.error_reset_password_not_match));
        // The stored value is unchanged after the refusal, which shows the mismatch never turned
        // into a request.
        assertEquals("abc12345", password());

        // Only the repeat field is corrected; the activity finishing is the sign that the request
        // completed, and only then is the stored value read.
        type(modify, R.id.edt_input_pwd_again, "new12345");
        modify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Await.until(modify::isFinishing, WAIT));
        assertEquals("new12345", password());
        assertTrue(toastShows(R.string.text_modify_password_success));
    }

    @Test
    public void setPasswordReachesTheServer() throws Exception {
        SettingActivity settings = openSettings(mineTab());
        // Same confirm flow but without an old password; the test checks only that the screen
        // closes and the server row holds the value that was typed.
        settings.findViewById(R.id.tv_setup_password).performClick();
        Intent next = Screen.next(app);
        assertEquals(SetupPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetupPasswordActivity setup = Screen.open(next);

        type(setup, R.id.edt_input_pwd, "set12345");
        type(setup, R.id.edt_input_pwd_again, "set12345");
        setup.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Await.until(setup::isFinishing, WAIT));
        assertEquals("set12345", password());
    }

    @Test
    public void logoutClearsTheUserAndLoginOnlyRoutesSendToLogin() throws Exception {
        ContainerActivity main = mineTab();
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.bt_logout).performClick();

        assertTrue(Await.until(settings::isFinishing, WAIT));
        // Logout is checked in three places: the saved user id is 0, the global user info is
        // absent or not logged in, and the server row has no token.
        assertEquals(0, UserPrefHelper.getId());
        assertTrue(AppLogicHelper.getGlobalUserInfo() == null || !AppLogicHelper.getGlobalUserInfo().isLogin());
        assertNull(userRow().get("token"));
        // The mine tab is still alive behind settings, and it switches to the login-or-register
        // text.
        assertTrue(Await.until(() -> Screen.texts(main.getWindow().getDecorView())
                .contains(app.getString(R.string.text_login_or_register)), WAIT));

        // After logout, routing to a password page opens the login screen instead of the page that
        // was asked for.
        ARouterUtils.navigation("/module_setting/ModifyPasswordActivity");
        assertEquals(LoginActivity.class.getName(), Screen.next(app).getComponent().getClassName());
    }
}
