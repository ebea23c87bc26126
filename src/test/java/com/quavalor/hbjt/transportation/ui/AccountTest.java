/*
 * Drives the account screens from the home drawer against the local ApiServer: registering,
 * logging in, recovering and changing a password, editing user info, and the drawer rows that need
 * a login. It also checks CommonUtils' input rules. Many tests walk a table of steps in which each
 * row types one field and clicks, expecting the toast that names the next empty or wrong field, so
 * the order of the checks is pinned. Success is checked from both sides: first the toast and the
 * finishing screen, then whether the account can log in on a fresh login screen.
 */
package com.quavalor.hbjt.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.User;
import com.quavalor.hbjt.transportation.utils.CommonUtils;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The user centre's account jobs (14-18, 25), each from the home screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends DrawerTestCase {
    /**
     * The sample account already on the server. The register tests expect this name to be taken,
     * and the password tests log in with PWD.
     */
    private static final String NAME = "hbjt2016";
    private static final String PWD = "123456";
    private static final String PHONE = "13800138000";

    /**
     * Intent of the last login screen that the drawer started for a result; logIn() hands the
     * result back with it.
     */
    private Intent loginIntent;

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The latest toast's text in this test, or null if none has been shown; a click that shows no
     * toast leaves the earlier text in place.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a drawer row that must open the login screen for a result. */
    private LoginActivity loginFrom(int rowId) {
        row(rowId).performClick();
        // Takes the for-result start off main's queue and keeps its intent, so the result can
        // later be delivered to the matching request.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        loginIntent = started.intent;
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    private void submitLogin(LoginActivity login, String name, String pwd) {
        type(login, R.id.et_account, name);
        type(login, R.id.et_pwd, pwd);
        login.findViewById(R.id.tv_login).performClick();
        settle();
    }

    /** Logs in through the drawer's header and hands the result back to the home screen. */
    private void logIn(LoginActivity login, String name, String pwd) {
        submitLogin(login, name, pwd);
        // A successful login finishes the login screen with RESULT_OK. Delivering that result to
        // main is what the later drawer assertions depend on.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
    }

    /** Whether that account logs in, tried on a login screen of its own. */
    private boolean logsIn(String name, String pwd) {
        // Built without an intent. A successful login here also replaces the app's current user,
        // which userInfoShowsTheUserAndSavesChanges relies on to read the values the server
        // stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, name, pwd);
        // Only a successful login finishes the screen; a refused one leaves it open with a toast.
        return login.isFinishing();
    }

    // ------------------------------------------------------------------ 14, 15 register, log in

    @Test
    public void registerChecksStopInOrder() {
        start();
        LoginActivity login = loginFrom(R.id.ll_login);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = opened(login, RegisterActivity.class);
        // Each row is {field id, text to type or null, expected toast}. The first row types
        // nothing, and every later row fills the field the previous toast asked for, so each click
        // passes exactly one more check. The password mismatch is checked only after the address.
        Object[][] steps = {
                {0, null, "请填写用户名！"},
                {R.id.et_account, "newuser1", "请填写密码！"},
                {R.id.et_pwd, "12345", "密码长度太短！"},
                {R.id.et_pwd, "abc123", "请再次确认密码！"},
                {R.id.et_confirmpwd, "abc124", "请填写真实姓名！"},
                {R.id.et_realname, "李四", "请填写身份证号！"},
                {R.id.et_idcard, "420106198001011230", "请填写手机号！"},
                {R.id.et_phone, "13900139000", "请填写联系地址！"},
                {R.id.et_addr, "武汉市洪山区", "两次密码不一致！"},
        };
        for (Object[] step : steps) {
            if (step[1] != null) {
                type(reg, (Integer) step[0], (String) step[1]);
            }
            // No settle between clicks: these checks run before any request, so the toast is
            // already there.
            reg.findViewById(R.id.tv_confirm).performClick();
            assertEquals(step[2], toast());
        }
        type(reg, R.id.et_confirmpwd, "abc123");
        // The agreement box starts ticked: this first click clears it and the next click is
        // refused; the following click ticks it again.
        reg.findViewById(R.id.cb_user_agreement).performClick();
        reg.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先同意用户协议！", toast());
        reg.findViewById(R.id.cb_user_agreement).performClick();
        reg.findViewById(R.id.tv_confirm).performClick();
        // This ID ends in 0, but idNumberNeedsEighteenCharsAndItsCheckDigit accepts the same first
        // 17 digits only with 7. So this is the last local check that fails.
        assertEquals("请填写合法身份证号！", toast());
        settle();
        assertFalse(reg.isFinishing());
        // The screen not finishing and the login failing together show that no register request
        // went out.
        assertFalse(logsIn("newuser1", "abc123"));
    }

    @Test
    public void registerNameAcceptsLettersAndDigitsOnly() {
        start();
        LoginActivity login = loginFrom(R.id.ll_login);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = opened(login, RegisterActivity.class);
        type(reg, R.id.et_account, "Zhang3");
        assertEquals("Zhang3", text(reg, R.id.et_account));
        // Non-Latin text is refused as it is typed: the field is cleared and a toast is shown,
        // with no click needed.
        type(reg, R.id.et_account, "张三");
        assertEquals("", text(reg, R.id.et_account));
        assertEquals("请填写英文或数字！", toast());
    }

    @Test
    public void registerAgreementLinkOpensAgreement() {
        start();
        LoginActivity login = loginFrom(R.id.ll_login);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = opened(login, RegisterActivity.class);
        reg.findViewById(R.id.tv_useragreement).performClick();
        UserAgreementActivity agreement = opened(reg, UserAgreementActivity.class);
        assertEquals(reg.getString(R.string.t_syxz), text(agreement, R.id.title));
    }

    @Test
    public void registerAFreeNameThenLogInWithIt() {
        start();
        LoginActivity login = loginFrom(R.id.ll_login);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = opened(login, RegisterActivity.class);
        type(reg, R.id.et_account, NAME);
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_confirmpwd, "abc123");
        type(reg, R.id.et_realname, "李四");
        // A lower-case check character is accepted.
        type(reg, R.id.et_idcard, "42010619900101001x");
        type(reg, R.id.et_phone, "13900139000");
        type(reg, R.id.et_addr, "武汉市洪山区");
        // All local checks pass, so this click reaches the server, which refuses NAME as already
        // registered.
        reg.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("用户名已存在！", toast());
        assertFalse(reg.isFinishing());

        // Only the name changes; the other fields keep their values.
        type(reg, R.id.et_account, "newuser1");
        reg.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("注册成功！", toast());
        assertTrue(reg.isFinishing());

        // The login screen from the start of the test is still open under the finished register
        // screen.
        submitLogin(login, "newuser1", "abc124");
        assertEquals("用户名或密码错误！", toast());
        assertFalse(login.isFinishing());
        logIn(login, "newuser1", "abc123");
        assertTrue(app().isLogin());
        assertEquals("newuser1", ((TextView) row(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, row(R.id.ll_exit).getVisibility());
        // The server gave the new account id 2, and XGPushManager reports that same id as the
        // bound account.
        assertEquals("2", app().getCurrentUser().getId());
        assertEquals("2", XGPushManager.getAccount());
        assertEquals("13900139000", app().getCurrentUser().getMobilephone());
    }

    // ------------------------------------------------------------------ 16 find password

    @Test
    public void findPasswordCodeButtonChecksPhoneAndCountsDown() {
        start();
        LoginActivity login = loginFrom(R.id.ll_login);
        login.findViewById(R.id.tv_forgetpwd).performClick();
        FindPwdActivity find = opened(login, FindPwdActivity.class);
        TextView button = find.findViewById(R.id.btn_attach_code);
        // An empty phone is refused before any request.
        button.performClick();
        assertEquals("请输入手机号！", toast());
        // Eleven digits, but starting with 12, which checkPhoneNumberValid rejects (see
        // phoneNeedsElevenDigitsFrom13To19).
        type(find, R.id.et_phone, "12800138000");
        button.performClick();
        assertEquals("手机号格式错误！", toast());
        settle();
        // The server recorded no SMS for that number and the button stayed enabled, so the format
        // check stops the request.
        assertNull(api.lastSms("12800138000"));
        assertTrue(button.isEnabled());

        type(find, R.id.et_phone, PHONE);
        button.performClick();
        settle();
        assertTrue(api.lastSms(PHONE) != null);
        // The button stays disabled for the whole countdown.
        assertFalse(button.isEnabled());
        // the first tick comes a second after the click
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", button.getText().toString());
        // This makes 59 s since the click in all, and the button is still counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertFalse(button.isEnabled());
        // each tick is posted a second after the last ran, so the end comes a little after 60 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 62 s the button shows its first text again and accepts clicks.
        assertEquals(find.getString(R.string.get_code), button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void findPasswordResetsWithTheSentCode() {
        start();
        LoginActivity login = loginFrom(R.id.ll_login);
        login.findViewById(R.id.tv_forgetpwd).performClick();
        FindPwdActivity find = opened(login, FindPwdActivity.class);
        type(find, R.id.et_phone, PHONE);
        find.findViewById(R.id.btn_attach_code).performClick();
        settle();
        // The code the server recorded when it texted PHONE.
        String code = api.lastSms(PHONE);
        type(find, R.id.et_name, NAME);
        type(find, R.id.et_newpwd, "654321");
        type(find, R.id.et_confirmpwd, "654321");
        // Picks a six-digit code that differs from the real one: 000001 if the real code is
        // 000000, otherwise 000000.
        type(find, R.id.et_verification_code, code.equals("000000") ? "000001" : "000000");
        find.findViewById(R.id.tv_confirm).performClick();
        settle();
        // the server checks the code, which it never hands to the app
        assertEquals("验证码错误！", toast());
        assertFalse(find.isFinishing());

        // Right code but wrong user name: the server also checks that the name owns the phone.
        type(find, R.id.et_verification_code, code);
        type(find, R.id.et_name, "nobody");
        find.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("用户名与手机号不匹配！", toast());
        assertFalse(find.isFinishing());

        type(find, R.id.et_name, NAME);
        find.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("操作成功！", toast());
        assertTrue(find.isFinishing());
        // The old password is refused and the new one works, so the reset reached the server.
        assertFalse(logsIn(NAME, PWD));
        assertTrue(logsIn(NAME, "654321"));
    }

    @Test
    public void findPasswordChecksStopInOrder() {
        start();
        LoginActivity login = loginFrom(R.id.ll_login);
        login.findViewById(R.id.tv_forgetpwd).performClick();
        FindPwdActivity find = opened(login, FindPwdActivity.class);
        // Same table shape as the register test, but a settle follows each click, because the last
        // row passes every local check and is answered by the server.
        Object[][] steps = {
                {0, null, "请输入用户名！"},
                {R.id.et_name, NAME, "请输入手机号！"},
                {R.id.et_phone, PHONE, "请输入验证码！"},
                {R.id.et_verification_code, "123456", "请输入新密码！"},
                {R.id.et_newpwd, "12345", "密码长度太短！"},
                {R.id.et_newpwd, "654321", "请再次输入密码！"},
                {R.id.et_confirmpwd, "654320", "两次密码不一致！"},
                {R.id.et_confirmpwd, "654321", "验证码错误！"},
        };
        for (Object[] step : steps) {
            if (step[1] != null) {
                type(find, (Integer) step[0], (String) step[1]);
            }
            find.findViewById(R.id.tv_confirm).performClick();
            settle();
            assertEquals(step[2], toast());
        }
        // The refused reset left the password unchanged.
        assertTrue(logsIn(NAME, PWD));
    }

    // ------------------------------------------------------------------ 17 change password

    @Test
    public void changePasswordChecksTheOriginalFirst() {
        start();
        logIn(loginFrom(R.id.ll_login), NAME, PWD);
        row(R.id.tv_modifypwd).performClick();
        ModifyPwdActivity modify = opened(main, ModifyPwdActivity.class);
        // The new password fields are valid, so this save goes to the server, which rejects the
        // wrong original password.
        type(modify, R.id.et_originalpwd, "111111");
        type(modify, R.id.et_newpwd, "abcdef");
        type(modify, R.id.et_confirmpwd, "abcdef");
        modify.findViewById(R.id.tv_save).performClick();
        settle();
        assertEquals("原密码错误！", toast());
        assertFalse(modify.isFinishing());
        // The failed change leaves the old password working.
        assertTrue(logsIn(NAME, PWD));

        // Only the original field is corrected; the new and confirm fields still hold abcdef.
        type(modify, R.id.et_originalpwd, PWD);
        modify.findViewById(R.id.tv_save).performClick();
        settle();
        assertEquals("修改密码成功", toast());
        assertTrue(modify.isFinishing());
        assertFalse(logsIn(NAME, PWD));
        assertTrue(logsIn(NAME, "abcdef"));
    }

    @Test
    public void changePasswordChecksStopInOrder() {
        start();
        logIn(loginFrom(R.id.ll_login), NAME, PWD);
        row(R.id.tv_modifypwd).performClick();
        ModifyPwdActivity modify = opened(main, ModifyPwdActivity.class);
        // No settle runs per click, because every row is refused locally. The single settle after
        // the loop makes sure no request went out before the final login check.
        Object[][] steps = {
                {0, null, "请填写原密码！"},
                {R.id.et_originalpwd, PWD, "请填写新密码！"},
                {R.id.et_newpwd, "abcde", "密码长度太短！"},
                {R.id.et_newpwd, "abcdef", "请再次确认密码！"},
                {R.id.et_confirmpwd, "abcdeg", "两次密码不一致！"},
        };
        for (Object[] step : steps) {
            if (step[1] != null) {
                type(modify, (Integer) step[0], (String) step[1]);
            }
            modify.findViewById(R.id.tv_save).performClick();
            assertEquals(step[2], toast());
        }
        settle();
        assertTrue(logsIn(NAME, PWD));
    }

    // ------------------------------------------------------------------ 18 user info

    @Test
    public void userInfoShowsTheUserAndSavesChanges() {
        start();
        logIn(loginFrom(R.id.ll_login), NAME, PWD);
        row(R.id.tv_userinfo).performClick();
        UserInfoActivity info = opened(main, UserInfoActivity.class);
        assertEquals(NAME, text(info, R.id.et_account));
        // The account name is shown but cannot be edited.
        assertFalse(info.findViewById(R.id.et_account).isEnabled());
        assertEquals("张三", text(info, R.id.et_name));
        assertEquals("420106198001011237", text(info, R.id.et_id));
        assertEquals(PHONE, text(info, R.id.et_phone));
        assertEquals("武汉市武昌区中北路", text(info, R.id.et_addr));

        type(info, R.id.et_name, "张山");
        // An upper-case X as the check character is accepted here.
        type(info, R.id.et_id, "42010619900101001X");
        type(info, R.id.et_phone, "19900001111");
        type(info, R.id.et_addr, "武汉市江汉区");
        info.findViewById(R.id.tv_save).performClick();
        settle();
        assertEquals("修改成功！", toast());
        assertTrue(info.isFinishing());
        // Saving updates the in-memory current user at once.
        assertEquals("张山", app().getCurrentUser().getRealName());
        assertEquals("19900001111", app().getCurrentUser().getMobilephone());

        // Logging in again fetches the user afresh from the server, so these values prove the
        // server stored the edit.
        assertTrue(logsIn(NAME, PWD));
        User fresh = app().getCurrentUser();
        assertEquals("张山", fresh.getRealName());
        assertEquals("42010619900101001X", fresh.getCardnum());
        assertEquals("19900001111", fresh.getMobilephone());
        assertEquals("武汉市江汉区", fresh.getContractaddress());
    }

    @Test
    public void userInfoChecksStopInOrder() {
        start();
        logIn(loginFrom(R.id.ll_login), NAME, PWD);
        // Once logged in, the drawer's header row opens user info instead of the login screen.
        row(R.id.ll_login).performClick();
        UserInfoActivity info = opened(main, UserInfoActivity.class);
        // Clears the prefilled fields so the checks start from empty.
        for (int id : new int[] {R.id.et_name, R.id.et_id, R.id.et_phone, R.id.et_addr}) {
            type(info, id, "");
        }
        // The ID check runs last: 420106198001011236 differs from the valid 420106198001011237
        // only in its check digit. The 10-digit phone fails the format check before the address is
        // asked for.
        Object[][] steps = {
                {0, null, "请填写真实姓名！"},
                {R.id.et_name, "张三", "请填写身份证号！"},
                {R.id.et_id, "420106198001011236", "请填写手机号！"},
                {R.id.et_phone, "1380013800", "手机号格式错误！"},
                {R.id.et_phone, PHONE, "请填写联系地址！"},
                {R.id.et_addr, "武汉市", "请填写合法身份证号！"},
        };
        for (Object[] step : steps) {
            if (step[1] != null) {
                type(info, (Integer) step[0], (String) step[1]);
            }
            info.findViewById(R.id.tv_save).performClick();
            assertEquals(step[2], toast());
        }
        settle();
        assertFalse(info.isFinishing());
        // The stored card number is still the one the account started with.
        assertEquals("420106198001011237", app().getCurrentUser().getCardnum());
    }

    // ------------------------------------------------------------------ 25 login needed

    @Test
    public void loggedOutRowsOpenLogin() {
        start();
        for (int id : new int[] {R.id.tv_wdbj, R.id.tv_wdgz, R.id.tv_userinfo, R.id.tv_modifypwd}) {
            // While logged out, each of these rows must start the login screen for a result.
            loginFrom(id);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            // Once the login start is taken from the plain queue, nothing else is left, so the row
            // opened no other screen.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The exit row stays hidden while nobody is logged in.
        assertEquals(View.GONE, row(R.id.ll_exit).getVisibility());
    }

    // ------------------------------------------------------------------ CommonUtils' checks

    @Test
    public void idNumberNeedsEighteenCharsAndItsCheckDigit() {
        // Eighteen characters, and the last must match the check digit: 420106198001011238 differs
        // only in that character and fails.
        assertTrue(CommonUtils.validateCardNum("420106198001011237"));
        assertTrue(CommonUtils.validateCardNum("11010519491231002X"));
        // The X check character may be either case, but an X inside the number fails.
        assertTrue(CommonUtils.validateCardNum("11010519491231002x"));
        assertFalse(CommonUtils.validateCardNum("420106198001011238"));
        assertFalse(CommonUtils.validateCardNum("420106198001011X37"));
        // Both 17 and 19 characters fail, and so does the empty string.
        assertFalse(CommonUtils.validateCardNum("42010619800101123"));
        assertFalse(CommonUtils.validateCardNum("4201061980010112371"));
        assertFalse(CommonUtils.validateCardNum(""));
    }

    @Test
    public void phoneNeedsElevenDigitsFrom13To19() {
        assertTrue(CommonUtils.checkPhoneNumberValid("13800138000"));
        assertTrue(CommonUtils.checkPhoneNumberValid("19912345678"));
        // The number must be exactly 11 digits with no letters, the first digit 1 and the second 3
        // to 9.
        assertFalse(CommonUtils.checkPhoneNumberValid("12800138000"));
        assertFalse(CommonUtils.checkPhoneNumberValid("23800138000"));
        assertFalse(CommonUtils.checkPhoneNumberValid("1380013800"));
        assertFalse(CommonUtils.checkPhoneNumberValid("138001380001"));
        assertFalse(CommonUtils.checkPhoneNumberValid("1380013800a"));
    }

    @Test
    public void userNameCharsAreLettersAndDigits() {
        assertTrue(CommonUtils.validateChar("Hbjt2016"));
        // Empty input passes, so the screens must check for emptiness on their own.
        assertTrue(CommonUtils.validateChar(""));
        assertFalse(CommonUtils.validateChar("hb jt"));
        // Spaces and underscores are refused, as well as non-Latin letters.
        assertFalse(CommonUtils.validateChar("hb_jt"));
        assertFalse(CommonUtils.validateChar("张三"));
    }
}
