/*
 * Walks the sign-in, registration and password-recovery screens under Robolectric, reaching them
 * as a user would: through the main container's tabs or the PLogin route. Each flow is a chain of
 * Screen.next to take the started intent, Screen.open to run it, typing, clicking and waiting.
 * Success is checked both in UserPrefHelper and in the user rows the server stores. SMS codes are
 * read back from the server once the app has asked for one. Toasts are read through toastText,
 * because blankj ToastUtils shows them in a view of its own. tearDown clears the WeChat user set
 * on UMShareAPI so it cannot leak into the next test.
 */
package com.talrario.module_login;

import static com.allatro.host.ApiServerFreshStart.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.google.gson.JsonObject;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.network.base.BaseResultCodeEnum;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_login.activity.BindPhoneActivity;
import com.talrario.module_login.activity.ForgetPwdActivity;
import com.talrario.module_login.activity.LoginActivity;
import com.talrario.module_login.activity.RegisterActivity;
import com.talrario.module_login.activity.ResetPwdActivity;
import com.talrario.module_login.activity.SetupPwdActivity;
import com.talrario.module_login.activity.VerifyCodeActivity;
import com.talrario.module_login.activity.new_page.PLoginActivity;
import com.talrario.module_login.activity.new_page.forget.ForgetStep1Activity;
import com.talrario.module_login.activity.new_page.forget.ForgetStep2Activity;
import com.talrario.module_login.activity.new_page.forget.ForgetStep3Activity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** L1–L8: signing in, registering and recovering a password, from the screens that lead there to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Accounts, SMS lookups and stored rows all key on this one number.
     */
    private static final String PHONE = "13800138000";
    /**
     * Server answers arrive asynchronously, so every wait polls for up to this long before
     * failing.
     */
    private static final Duration WAIT = Duration.ofSeconds(10);

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the app's checks for these permissions succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // wechatUser sets the account statically on UMShareAPI. Clearing it keeps later tests from
        // signing in as that user.
        UMShareAPI.setPlatformUser(SHARE_MEDIA.WEIXIN, null);
    }

    private ContainerActivity container() throws InterruptedException {
        // setup() takes the container through create, start and resume before Await.answered waits
        // for it.
        ContainerActivity main = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        assertTrue(Await.answered(main));   // its tabs' first pages have come: the loading dialog is gone
        return main;
    }

    private PLoginActivity openPLogin() throws Exception {
        // Started from a running container, so the login screen has a screen under it, as in the
        // app.
        AppRouteUtils.launchPLogin(container(), "");
        return Screen.open(Screen.next(app));
    }

    /**
     * Inserted straight into the store with the password as given. A password login must send
     * exactly this text to match.
     */
    private static JsonObject account(String phone, String password) {
        JsonObject row = new JsonObject();
        row.addProperty("account", phone);
        row.addProperty("phone", phone);
        row.addProperty("password", password);
        row.addProperty("user_name", "老王");
        return server().store().insert("user", row);
    }

    /**
     * A linear scan by account. It returns null while no row exists, which the register test
     * relies on after a mismatched password.
     */
    private static JsonObject userRow(String phone) {
        for (JsonObject u : server().store().table("user")) {
            if (u.has("account") && phone.equals(u.get("account").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Returns null for an absent key or a JSON null, so an assert on a missing field fails by
     * comparison instead of throwing.
     */
    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Whether a blankj ToastUtils toast (posted to the main looper) shows the text. */
    private boolean toastShows(int text) throws InterruptedException {
        return Await.until(() -> app.getString(text).equals(toastText()), WAIT);
    }

    /** Text of the latest toast, whether set as text or shown in its own view (as blankj ToastUtils does). */
    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Text set on the toast wins. Otherwise the first non-empty TextView text in the toast's
        // own view is used.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : viewText(t.getView());
    }

    /**
     * Depth-first. Empty texts are skipped, so a blank label ahead of the message does not hide
     * it.
     */
    private static String viewText(android.view.View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String text = viewText(((ViewGroup) v).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Types into a VerifyCodeInputView (boxes with an EditText over them). */
    private static void typeCode(Activity a, String code) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.vcv_input)).getChildAt(1)).setText(code);
    }

    /** The SMS code the server stand-in sent to the phone as the app asked for it. */
    private static String awaitCode(String phone) throws InterruptedException {
        // Polled, because the server holds a code only after the app's send request has reached
        // it.
        assertTrue("no SMS code sent", Await.until(() -> server().smsCode(phone) != null, WAIT));
        return server().smsCode(phone);
    }

    /** The code, once the screen shows its send answer (the resend countdown), so that no late answer replaces a later one. */
    private static String awaitCodeShown(Activity screen, String phone) throws InterruptedException {
        String code = awaitCode(phone);
        TextView countdown = screen.findViewById(R.id.tv_countdown);
        // The only check is for a "(" in the countdown text, which the test takes as the sign that
        // the send answer has been handled.
        assertTrue(Await.until(() -> countdown.getText().toString().contains("("), WAIT));
        return code;
    }

    private static String wrongCode(String code) {
        // Always differs from the real code and has four digits too: "0000", or "1111" when the
        // real code is "0000".
        return code.equals("0000") ? "1111" : "0000";
    }

    // ------------------------------------------------------------------ L1, L2: phone + password

    @Test
    public void loggedOutIssueTabLeadsToLoginThatSignsInWithPassword() throws Exception {
        // Signed out, the issue tab must lead to LoginActivity.
        JsonObject row = account(PHONE, "abc12345");
        ContainerActivity main = container();
        click(main, R.id.ll_tab_issue);
        LoginActivity login = Screen.open(Screen.next(app));

        type(login, R.id.edt_input_mobile, PHONE);
        type(login, R.id.edt_input_pwd, "abc12345");
        click(login, R.id.btn_confirm);

        // Finishing the login screen is the sign of success. The signed-in user's id and account
        // are then read from UserPrefHelper.
        assertTrue(Await.until(login::isFinishing, WAIT));
        assertEquals(row.get("id").getAsInt(), UserPrefHelper.getId());
        assertEquals(PHONE, UserPrefHelper.getAccount());
        // X1: the push registration id went with the login
        assertEquals(JPushInterface.getRegistrationID(app),
                server().store().find("user", u -> PHONE.equals(u.get("phone").getAsString())).get(0).get("push_id").getAsString());
        // the app is signed in as that user: the mine tab shows the name, the issue tab opens the publish menu
        click(main, R.id.ll_tab_mine);
        TextView name = main.findViewById(R.id.tv_user_name);
        assertTrue(Await.until(() -> "老王".equals(name.getText().toString()), WAIT));
        click(main, R.id.ll_tab_issue);
        shadowOf(Looper.getMainLooper()).idle();
        // Signed in, the same tab shows the publish menu's background instead of starting a login.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.v_menu_background).getVisibility());
    }

    @Test
    public void phoneLoginSignsInAndRefusesWrongPasswordOrEmptyPhone() throws Exception {
        JsonObject row = account(PHONE, "abc12345");
        PLoginActivity login = openPLogin();

        type(login, R.id.et_password, "abc12345");
        click(login, R.id.bt_submit);
        // No wait is needed: an empty phone is refused before any request, so the centre toast is
        // already there.
        assertEquals(app.getString(R.string.text_mobile_cannot_null), Screen.centerToast());

        type(login, R.id.et_mobile, PHONE);
        type(login, R.id.et_password, "wrong999");
        click(login, R.id.bt_submit);
        assertTrue(Await.until(() -> "密码错误".equals(Screen.centerToast()), WAIT));
        // Stays 0 after the refused password, as it was before any login.
        assertEquals(0, UserPrefHelper.getId());
        assertTrue(!login.isFinishing());

        type(login, R.id.et_password, "abc12345");
        click(login, R.id.bt_submit);
        assertTrue(Await.until(login::isFinishing, WAIT));
        assertEquals(row.get("id").getAsInt(), UserPrefHelper.getId());
    }

    // ------------------------------------------------------------------ L6: SMS code

    @Test
    public void smsCodeLoginRefusesWrongCodeThenSignsIn() throws Exception {
        JsonObject row = account(PHONE, "abc12345");
        ContainerActivity main = container();
        click(main, R.id.ll_tab_issue);
        LoginActivity login = Screen.open(Screen.next(app));

        // After the mode switch, confirm asks for an SMS code instead of checking a password. With
        // no phone typed, it only warns.
        click(login, R.id.tv_login_mode_switch);
        click(login, R.id.btn_confirm);
        assertTrue(toastShows(R.string.login_warning_account_is_null));

        type(login, R.id.edt_input_mobile, PHONE);
        click(login, R.id.btn_confirm);
        Intent next = Screen.next(app);
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        VerifyCodeActivity verify = Screen.open(next);
        String code = awaitCodeShown(verify, PHONE);
        // wrongCode builds its replacement with the same four digits.
        assertEquals(4, code.length());

        typeCode(verify, wrongCode(code));
        click(verify, R.id.btn_confirm);
        assertTrue(toastShows(R.string.warning_verify_code_not_invalid));
        // Await.answered confirms the refused code has been fully handled before the right one is
        // typed.
        assertTrue(Await.answered(verify));   // the screen is not left behind its loading dialog
        assertEquals(0, UserPrefHelper.getId());

        typeCode(verify, code);
        click(verify, R.id.btn_confirm);
        assertTrue(Await.until(verify::isFinishing, WAIT));
        // The verify screen hands RESULT_OK back to the login screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals(row.get("id").getAsInt(), UserPrefHelper.getId());
    }

    // ------------------------------------------------------------------ L4, L7: register

    @Test
    public void registerWithSmsCodeAndPassword() throws Exception {
        PLoginActivity login = openPLogin();
        // The text button on the PLogin screen leads to registration.
        click(login, R.id.bt_text_btn);
        Intent next = Screen.next(app);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Screen.open(next);

        type(register, R.id.edt_input_mobile, PHONE);
        click(register, R.id.btn_next_step);
        VerifyCodeActivity verify = Screen.open(Screen.next(app));
        typeCode(verify, awaitCodeShown(verify, PHONE));
        click(verify, R.id.btn_confirm);

        next = Screen.next(app);
        assertEquals(SetupPwdActivity.class.getName(), next.getComponent().getClassName());
        SetupPwdActivity setup = Screen.open(next);
        type(setup, R.id.edt_input_pwd, "abc12345");
        type(setup, R.id.edt_input_pwd_again, "abc12399");
        click(setup, R.id.btn_confirm);
        assertTrue(toastShows(R.string.error_reset_password_not_match));
        // A mismatch is refused on the phone. The check that no user row exists shows that nothing
        // was sent.
        assertNull(userRow(PHONE));

        type(setup, R.id.edt_input_pwd_again, "abc12345");
        click(setup, R.id.btn_confirm);
        assertTrue(Await.until(setup::isFinishing, WAIT));
        JsonObject row = userRow(PHONE);
        // The stored password is the text typed twice, and the new user is signed in.
        assertEquals("abc12345", text(row, "password"));
        assertEquals(row.get("id").getAsInt(), UserPrefHelper.getId());
    }

    // ------------------------------------------------------------------ L3: WeChat, bind a phone when new

    /** The WeChat account that UMeng's sign-in hands to the app. */
    private static void wechatUser(String uid, String name, String icon) {
        Map<String, String> wechat = new HashMap<>();
        wechat.put("uid", uid);
        wechat.put("name", name);
        wechat.put("gender", "女");
        wechat.put("iconurl", icon);
        UMShareAPI.setPlatformUser(SHARE_MEDIA.WEIXIN, wechat);
    }

    @Test
    public void newWechatUserBindsPhoneAndKeepsWechatProfile() throws Exception {
        // Set before the click, so UMeng's sign-in hands this account to the app.
        wechatUser("wx-open-1", "微信小明", "http://example.invalid/a.png");

        PLoginActivity login = openPLogin();
        click(login, R.id.iv_wechat);
        Intent next = Screen.next(app);
        // An open id the server does not know leads to binding a phone rather than to a sign-in.
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        BindPhoneActivity bind = Screen.open(next);

        type(bind, R.id.edt_input_mobile, PHONE);
        click(bind, R.id.btn_next_step);
        VerifyCodeActivity verify = Screen.open(Screen.next(app));
        typeCode(verify, awaitCodeShown(verify, PHONE));
        click(verify, R.id.btn_confirm);
        SetupPwdActivity setup = Screen.open(Screen.next(app));
        type(setup, R.id.edt_input_pwd, "abc12345");
        type(setup, R.id.edt_input_pwd_again, "abc12345");
        click(setup, R.id.btn_confirm);

        assertTrue(Await.until(setup::isFinishing, WAIT));
        JsonObject row = userRow(PHONE);
        // The bound row keeps the WeChat open id, name and icon, none of which were typed anywhere
        // in the chain.
        assertEquals("wx-open-1", text(row, "wechat_open_id"));
        assertEquals("微信小明", text(row, "user_name"));
        assertEquals("http://example.invalid/a.png", text(row, "avatar"));
        assertEquals(row.get("id").getAsInt(), UserPrefHelper.getId());
    }

    @Test
    public void olderLoginScreenClosesOnceANewWechatUserHasBoundAPhone() throws Exception {
        wechatUser("wx-open-2", "微信小红", "http://example.invalid/b.png");
        click(container(), R.id.ll_tab_issue);
        LoginActivity login = Screen.open(Screen.next(app));
        click(login, R.id.ll_wechat_login);
        Intent toBind = Screen.next(app);
        // opened for a result (request code 1), so the system hands the bind chain's answer back here
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(1, forResult.requestCode);
        BindPhoneActivity bind = Screen.open(toBind);
        type(bind, R.id.edt_input_mobile, PHONE);
        click(bind, R.id.btn_next_step);
        Intent toVerify = Screen.next(app);
        VerifyCodeActivity verify = Screen.open(toVerify);
        typeCode(verify, awaitCodeShown(verify, PHONE));
        click(verify, R.id.btn_confirm);
        Intent toSetup = Screen.next(app);
        SetupPwdActivity setup = Screen.open(toSetup);
        type(setup, R.id.edt_input_pwd, "abc12345");
        type(setup, R.id.edt_input_pwd_again, "abc12345");
        click(setup, R.id.btn_confirm);
        assertTrue(Await.until(setup::isFinishing, WAIT));

        // each screen's RESULT_OK goes back down the chain: the login screen closes too
        shadowOf(verify).receiveResult(toSetup, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        shadowOf(bind).receiveResult(toVerify, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        shadowOf(login).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(login.isFinishing());
    }

    // ------------------------------------------------------------------ L5: recover the password in three steps

    @Test
    public void forgottenPasswordIsResetInThreeSteps() throws Exception {
        account(PHONE, "old12345");
        PLoginActivity login = openPLogin();
        type(login, R.id.et_mobile, PHONE);
        click(login, R.id.tv_forget_password);
        ForgetStep1Activity step1 = Screen.open(Screen.next(app));
        // Step one is prefilled with the phone typed on the login screen.
        assertEquals(PHONE, ((EditText) step1.findViewById(R.id.et_mobile)).getText().toString());

        click(step1, R.id.bt_next);
        Intent next = Screen.next(app);
        assertEquals(ForgetStep2Activity.class.getName(), next.getComponent().getClassName());
        ForgetStep2Activity step2 = Screen.open(next);
        // The code is typed as soon as the server holds one.
        typeCode(step2, awaitCode(PHONE));
        click(step2, R.id.bt_next);

        next = Screen.next(app);
        assertEquals(ForgetStep3Activity.class.getName(), next.getComponent().getClassName());
        ForgetStep3Activity step3 = Screen.open(next);
        type(step3, R.id.et_password_1, "new12345");
        type(step3, R.id.et_password_2, "new12399");
        // A mismatch shows a hint and disables confirm, so no request can be made.
        assertTrue(Screen.texts(step3.getWindow().getDecorView()).contains(app.getString(R.string.text_please_check_and_enter_again)));
        assertTrue(!step3.findViewById(R.id.bt_confirm).isEnabled());

        type(step3, R.id.et_password_2, "new12345");
        click(step3, R.id.bt_confirm);
        // The stored password changes to the new text.
        assertTrue(Await.until(() -> "new12345".equals(text(userRow(PHONE), "password")), WAIT));
        // The flow then opens the container, and a user is signed in.
        assertEquals(ContainerActivity.class.getName(), Screen.next(app).getComponent().getClassName());
        assertNotEquals(0, UserPrefHelper.getId());
    }

    // ------------------------------------------------------------------ L8: the older reset screen

    @Test
    public void olderLoginScreenResetsPasswordWithSmsCode() throws Exception {
        account(PHONE, "old12345");
        click(container(), R.id.ll_tab_issue);
        LoginActivity login = Screen.open(Screen.next(app));
        type(login, R.id.edt_input_mobile, PHONE);
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = Screen.open(Screen.next(app));
        click(forget, R.id.btn_next_step);

        Intent next = Screen.next(app);
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
        ResetPwdActivity reset = Screen.open(next);
        // In this flow the code, both passwords and the confirm all sit on one screen.
        type(reset, R.id.edt_input_verifycode, awaitCodeShown(reset, PHONE));
        type(reset, R.id.edt_input_pwd, "new12345");
        type(reset, R.id.edt_input_pwd_again, "new12345");
        click(reset, R.id.btn_confirm);

        assertTrue(Await.until(reset::isFinishing, WAIT));
        assertEquals("new12345", text(userRow(PHONE), "password"));
        // The reset screen answers its caller with RESULT_OK once the password is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }

    @Test
    public void forgetStepOneRefusesAnUnregisteredPhone() throws Exception {
        PLoginActivity login = openPLogin();
        type(login, R.id.et_mobile, PHONE);
        click(login, R.id.tv_forget_password);
        ForgetStep1Activity step1 = Screen.open(Screen.next(app));
        click(step1, R.id.bt_next);
        // The toast shows the description of BaseResultCodeEnum.NO_REGISTER for a number with no
        // user row.
        assertTrue(Await.until(() -> BaseResultCodeEnum.NO_REGISTER.getDesc().equals(Screen.centerToast()), WAIT));
        // No step-two screen is started after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
