/*
 * Robolectric tests of the simpler screens: the main screen's register button, the ad page, and
 * LoginActivity's form checks, back arrow and privacy sheet. Each test builds its activity through
 * its lifecycle and clicks its views. It then reads the results from shadows and stored state: the
 * intent a click started, the URL the WebView loaded, toasts, the latest dialog and the private
 * "login" SharedPreferences. fill and signUp keep each validation step to one line.
 */
package com.ixnera.carsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomSheetDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void mainScreenOpensSignUp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnMain_register).performClick();
        // getNextStartedActivity pops the intent the click recorded; its component names the
        // target class.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adPageLoadsItsLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADDetailActivity.class)
                .putExtra("data_return", "http://example.com/ad");
        Activity page = Robolectric.buildActivity(ADDetailActivity.class, intent).setup().get();
        assertEquals("http://example.com/ad", shadowOf(page.<android.webkit.WebView>findViewById(R.id.wvAD_detail)).getLastLoadedUrl());
    }

    @Test
    public void signUpChecksEachFieldInOrderThenSaves() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With the agreement box still unchecked, the first press must fail on that check before
        // any field is looked at.
        signUp(login, "请同意隐私协议");
        login.<android.widget.CheckBox>findViewById(R.id.cbRegister_pa).setChecked(true);
        fill(login, R.id.etRegister_name, "");
        signUp(login, "请输入姓名");
        fill(login, R.id.etRegister_name, "张三");
        // Each field gets a value just short of valid before the next press: mobile 10 digits
        // where 11 pass, card 10 where 18 pass, password 6 where 7 pass. Each press therefore
        // stops at the next check in order.
        fill(login, R.id.etRegister_mobile, "1381234567");
        signUp(login, "请输入手机号");
        fill(login, R.id.etRegister_mobile, "13812345678");
        fill(login, R.id.etRegister_card, "1101011990");
        signUp(login, "请输入身份证号");
        fill(login, R.id.etRegister_card, "110101199001011234");
        fill(login, R.id.etRegister_password, "123456");
        signUp(login, "请输入6位数以上的密码");
        fill(login, R.id.etRegister_password, "1234567");
        // Clearing recorded toasts lets the zero count below prove that the valid press shows
        // none.
        ShadowToast.reset();
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals(0, ShadowToast.shownToastCount());
        // The four fields are read back from the same private "login" file that signUp checks
        // stays empty.
        SharedPreferences sp = login.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("user_login", false));
        assertEquals("张三", sp.getString("user_name", null));
        assertEquals("13812345678", sp.getString("user_mobile", null));
        assertEquals("110101199001011234", sp.getString("user_card", null));
        assertEquals("1234567", sp.getString("user_password", null));
    }

    @Test
    public void backArrowClosesSignUp() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.ivLogin_back).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void privacySheetShowsThePolicyAndCloses() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvRegister_pa).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        assertTrue(sheet.<TextView>findViewById(R.id.tvDialog_content).getText().toString().contains("隐私协议"));
        sheet.findViewById(R.id.ivDialog_close).performClick();
        // The close click's dismissal may be posted to the main looper, so the looper is idled
        // before the sheet's state is read.
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
    }

    private static void fill(Activity activity, int id, String text) {
        activity.<EditText>findViewById(id).setText(text);
    }

    /**
     * Presses sign up, expects the given text as the latest toast, and checks that a failed press
     * left user_login unwritten.
     */
    private static void signUp(LoginActivity login, String toast) {
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(login.getSharedPreferences("login", Context.MODE_PRIVATE).contains("user_login"));
    }
}
