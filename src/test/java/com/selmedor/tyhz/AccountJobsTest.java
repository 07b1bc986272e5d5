/*
 * Robolectric tests that drive the account screens through their views against the test API server
 * from AppTestBase: password and SMS login, code requests with a captcha fallback, registration,
 * the agreement page, password reset and change, and logout. Users are set up directly through the
 * API, and each test then checks the screens' toasts, finishing activities, next started activity
 * and the session keys saved in preferences. Many tests walk a form's checks in order, filling one
 * more field after each refusal.
 */
package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.mine.MineSettingActivity;
import com.selmedor.tyhz.ui.activity.user.ChangePasswordActivity;
import com.selmedor.tyhz.ui.activity.user.ForgetPasswordActivity;
import com.selmedor.tyhz.ui.activity.user.LoginActivity;
import com.selmedor.tyhz.ui.activity.user.RegisterActivity;
import com.selmedor.tyhz.ui.widget.ShowCheckCodeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;

/** Account jobs J16-J23: log in, codes and captcha, register, agreement, reset/change password, log out. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Reads string resources so the expected toasts track the app's own texts.
     */
    private String str(int id) {
        return app.getString(id);
    }

    /** Clicks and waits for the toast; then lets the toast window pass. */
    private void clickToast(Activity a, int id, String expected) {
        click(a, id);
        waitToast(expected);
        // ToastUtils drops a toast shown within 2 s of the last one. Moving 2100 ms on lets the
        // next check's toast appear.
        advance(2100);
    }

    private void sendCode(Activity a, String phone) {
        // The phone is typed first because the send button checks it before asking the server.
        type(a, R.id.edPhone, phone);
        clickToast(a, R.id.btnSendCode, str(R.string.code_success));
    }

    private void loggedIn(Activity login, String phone) {
        // The login screen finishing is the sign that login succeeded. After that the next started
        // activity must be MainActivity.
        waitUntil("main screen", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The saved user id must equal the one the server gave this phone.
        assertEquals(server().userId(phone), PreferencesUtils.getStringValues(app, "user_id"));
        assertEquals(phone, PreferencesUtils.getStringValues(app, "user_account"));
        assertFalse(PreferencesUtils.getStringValues(app, "token").isEmpty());
    }

    @Test
    public void j16_logInWithPassword() {
        // The user is registered through the API, so only the login screen itself is under test.
        String phone = registerUser("阿明", "pass1234");
        LoginActivity a = launch(LoginActivity.class, null);
        type(a, R.id.edPhone, phone);
        type(a, R.id.edPassword, "pass1234");
        click(a, R.id.btnLogin);
        loggedIn(a, phone);
        assertEquals("阿明", PreferencesUtils.getStringValues(app, "username"));
        // A non-empty IM token shows that the chat session data was saved along with the API
        // token.
        assertFalse(PreferencesUtils.getStringValues(app, "im_token").isEmpty());
    }

    @Test
    public void passwordLoginChecksFieldsAndServerRefusesWrongPassword() {
        String phone = registerUser("阿明", "pass1234");
        LoginActivity a = launch(LoginActivity.class, null);
        // With both fields empty, the username prompt comes first, then the password prompt, then
        // the server's refusal.
        clickToast(a, R.id.btnLogin, str(R.string.please_input_username));
        type(a, R.id.edPhone, phone);
        clickToast(a, R.id.btnLogin, str(R.string.please_input_password));
        type(a, R.id.edPassword, "wrong");
        clickToast(a, R.id.btnLogin, "手机号或密码错误");
        // A refused login leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void j17_logInWithSmsCode() {
        String phone = registerUser("小红", "pass1234");
        LoginActivity a = launch(LoginActivity.class, null);
        // Switches to SMS login; the button label now offers password login instead.
        click(a, R.id.btnCheckType);
        assertEquals("用密码登录", text(a, R.id.btnCheckType));
        type(a, R.id.edPhone, phone);
        // Logging in before any code was sent is refused on the client.
        clickToast(a, R.id.btnLogin, str(R.string.please_send_code));
        sendCode(a, phone);
        clickToast(a, R.id.btnLogin, str(R.string.input_code));
        // Picks a code certain to differ from the real one: if the server sent 000000, type
        // 111111, otherwise 000000.
        type(a, R.id.edCode, "000000".equals(server().lastSmsCode(phone)) ? "111111" : "000000");
        clickToast(a, R.id.btnLogin, "验证码错误或已过期");
        type(a, R.id.edCode, server().lastSmsCode(phone));
        click(a, R.id.btnLogin);
        loggedIn(a, phone);
    }

    @Test
    public void j18_requestSmsCodeWithCaptchaFallback() {
        LoginActivity a = launch(LoginActivity.class, null);
        // An empty phone is refused first. 12345 is then refused as not a valid mobile number.
        clickToast(a, R.id.btnSendCode, str(R.string.input_phone));
        type(a, R.id.edPhone, "12345");
        clickToast(a, R.id.btnSendCode, str(R.string.input_mobile_error));
        String phone = newPhone();
        sendCode(a, phone);
        TextView button = a.findViewById(R.id.btnSendCode);
        assertFalse(button.isEnabled());
        // After a code is sent, the button is disabled and shows the countdown from 60.
        assertEquals(app.getString(R.string.count_down, 60), button.getText().toString());
        // further requests within minutes must answer the image captcha
        api(null, "applyphonecode", "user_phone", phone);
        // A second screen is used because the first one's button is still counting down.
        LoginActivity b = launch(LoginActivity.class, null);
        type(b, R.id.edPhone, phone);
        click(b, R.id.btnSendCode);
        // Polls until a ShowCheckCodeDialog is the latest dialog and is showing.
        waitUntil("captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof ShowCheckCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        String captcha = server().captchaCode(phone);
        assertTrue(captcha != null);
        // Confirming with the captcha field empty must be refused.
        d.findViewById(R.id.btnRight).performClick();
        waitToast("验证码不能为空");
        advance(2100);
        click(b, R.id.btnSendCode);
        waitUntil("captcha dialog again", d::isShowing);
        // Read again after the dialog reopens, so the typed text matches the server's current
        // captcha.
        captcha = server().captchaCode(phone);
        ((TextView) d.findViewById(R.id.etText)).setText(captcha);
        d.findViewById(R.id.btnRight).performClick();
        waitToast(str(R.string.code_success));
        // Once a captcha has been used, the server no longer holds one for the phone.
        assertTrue(server().captchaCode(phone) == null);
    }

    @Test
    public void j19_register() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.btnRegister);
        RegisterActivity a = openStarted(RegisterActivity.class);
        String phone = newPhone();
        sendCode(a, phone);
        type(a, R.id.edUsername, "新人");
        type(a, R.id.edCode, server().lastSmsCode(phone));
        type(a, R.id.edPassword, "pw123456");
        type(a, R.id.edAgainPassword, "pw123456");
        click(a, R.id.btnRegister);
        waitToast(str(R.string.register_success));
        assertTrue(a.isFinishing());
        // After registering, the login screen's phone field holds the new number.
        assertEquals(phone, text(login, R.id.edPhone));
        // An API login with the new password and a check of the nickname show the account was
        // stored.
        signIn(phone, "pw123456");
        assertEquals("新人", PreferencesUtils.getStringValues(app, "username"));
    }

    @Test
    public void registerChecksFieldsInOrderAndServerRefusesTakenPhoneAndWrongCode() {
        RegisterActivity a = launch(RegisterActivity.class, null);
        clickToast(a, R.id.btnRegister, str(R.string.input_phone));
        String phone = newPhone();
        type(a, R.id.edPhone, phone);
        clickToast(a, R.id.btnRegister, str(R.string.please_input_nike_name));
        type(a, R.id.edUsername, "某人");
        clickToast(a, R.id.btnRegister, str(R.string.please_send_code));
        sendCode(a, phone);
        clickToast(a, R.id.btnRegister, str(R.string.input_code));
        // Prefixing 1 gives a wrong code that still passes the client's checks, so the refusal
        // further down has to come from the server.
        type(a, R.id.edCode, "1" + server().lastSmsCode(phone));
        clickToast(a, R.id.btnRegister, str(R.string.input_password));
        // Short passwords pass the client. Only empty fields and a mismatch are refused before the
        // request.
        type(a, R.id.edPassword, "pw1");
        clickToast(a, R.id.btnRegister, str(R.string.input_again_password));
        type(a, R.id.edAgainPassword, "pw2");
        clickToast(a, R.id.btnRegister, str(R.string.input_password_unlike));
        type(a, R.id.edAgainPassword, "pw1");
        clickToast(a, R.id.btnRegister, "验证码错误或已过期");
        String taken = registerUser("旧人", "pw");
        // Requested through the API so a valid code exists for the taken phone. The refusal can
        // then only come from the phone being registered.
        api(null, "applyphonecode", "user_phone", taken);
        type(a, R.id.edPhone, taken);
        type(a, R.id.edCode, server().lastSmsCode(taken));
        clickToast(a, R.id.btnRegister, "该手机号已注册");
        assertFalse(a.isFinishing());
    }

    @Test
    public void j20_readUserAgreement() {
        RegisterActivity a = launch(RegisterActivity.class, null);
        click(a, R.id.tvLink);
        WebDetailActivity web = openStarted(WebDetailActivity.class);
        assertEquals("用户服务协议", text(web, R.id.tvTitle));
        // The web screen must load exactly the URL that WebUrl gives for the registration rules.
        assertEquals(com.selmedor.tyhz.http.WebUrl.getRegisterRules(),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void j21_resetForgottenPassword() {
        String phone = registerUser("忘记", "old12345");
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.btnForgetPassword);
        ForgetPasswordActivity a = openStarted(ForgetPasswordActivity.class);
        clickToast(a, R.id.btnConfirm, str(R.string.input_phone));
        type(a, R.id.edPhone, phone);
        clickToast(a, R.id.btnConfirm, str(R.string.please_send_code));
        sendCode(a, phone);
        type(a, R.id.edCode, server().lastSmsCode(phone));
        type(a, R.id.edPassword, "new12345");
        type(a, R.id.edAgainPassword, "new12346");
        // A mismatched repeat is refused on the client before the server is asked.
        clickToast(a, R.id.btnConfirm, str(R.string.input_password_unlike));
        type(a, R.id.edAgainPassword, "new12345");
        click(a, R.id.btnConfirm);
        waitToast(str(R.string.reset_password_success));
        assertTrue(a.isFinishing());
        // The login screen is still open under the reset screen, so the new password is tried
        // there.
        type(login, R.id.edPhone, phone);
        type(login, R.id.edPassword, "new12345");
        click(login, R.id.btnLogin);
        loggedIn(login, phone);
    }

    @Test
    public void resetRefusedForUnknownPhone() {
        String phone = newPhone();
        ForgetPasswordActivity a = launch(ForgetPasswordActivity.class, null);
        // A code can be sent to an unregistered phone; the refusal only comes at confirm.
        sendCode(a, phone);
        type(a, R.id.edCode, server().lastSmsCode(phone));
        type(a, R.id.edPassword, "x1");
        type(a, R.id.edAgainPassword, "x1");
        clickToast(a, R.id.btnConfirm, "该手机号未注册");
    }

    @Test
    public void j22_changePassword() {
        String phone = registerUser("改密", "old12345");
        signIn(phone, "old12345");
        MineSettingActivity settings = launch(MineSettingActivity.class, null);
        click(settings, R.id.btnChangePassword);
        ChangePasswordActivity a = openStarted(ChangePasswordActivity.class);
        // The checks run in order: old password, new password, repeat, match. Then the server
        // rejects the wrong old password.
        clickToast(a, R.id.btnConfirm, "旧密码不能为空");
        type(a, R.id.edOldPassword, "wrong");
        clickToast(a, R.id.btnConfirm, "新密码不能为空");
        type(a, R.id.edPassword, "new12345");
        clickToast(a, R.id.btnConfirm, "请再次输入新密码");
        type(a, R.id.edAgainPassword, "new1234");
        clickToast(a, R.id.btnConfirm, str(R.string.input_password_unlike));
        type(a, R.id.edAgainPassword, "new12345");
        clickToast(a, R.id.btnConfirm, "原密码错误");
        type(a, R.id.edOldPassword, "old12345");
        click(a, R.id.btnConfirm);
        waitToast("密码修改成功");
        // A changed password ends the session: both the change screen and the settings screen must
        // finish.
        loggedOut(a, settings);
        signIn(phone, "new12345");
    }

    @Test
    public void j23_logOut() {
        // The user is registered and signed in through the API before the settings screen opens.
        newSignedInUser("离开");
        MineSettingActivity a = launch(MineSettingActivity.class, null);
        click(a, R.id.btnExit);
        loggedOut(a);
    }

    /** J15 as the account jobs reach it: every open screen closed, login shown, keys and IM session gone. */
    private void loggedOut(Activity... open) {
        for (Activity a : open) assertTrue(a.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("login not opened", next != null);
        // Logout leaves the token and user id as empty strings, and no user is left in the IM
        // client.
        assertEquals("", PreferencesUtils.getStringValues(app, "token"));
        assertEquals("", PreferencesUtils.getStringValues(app, "user_id"));
        assertEquals(null, RongIMClient.getInstance().getCurrentUserId());
    }
}
