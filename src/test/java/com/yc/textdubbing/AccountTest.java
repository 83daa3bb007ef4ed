/*
 * Robolectric tests for sign-in, the profile tab, the VIP screen and the downloaded-file list,
 * each driving real activities against the backend at BASE. setUp starts that backend and calls
 * TestSupport.wavMediaInfo before every test. The login helper signs a phone number in through the
 * app's own SMS and login calls, and toast waits for a given text, so later assertions see settled
 * state.
 */
package com.yc.textdubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.backend.BackendServer;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.SPUtils;
import com.yc.textdubbing.dialog.LoginDialog;
import com.yc.textdubbing.ui.FileActivity;
import com.yc.textdubbing.ui.LoginActivity;
import com.yc.textdubbing.ui.MainActivity;
import com.yc.textdubbing.ui.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String BASE = "http://localhost:18080/";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        TestSupport.wavMediaInfo();
    }

    /**
     * Polls until the most recent toast equals s, so no check runs before the asynchronous reply
     * arrives.
     */
    private static void toast(String s) throws Exception {
        TestSupport.waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Requests an SMS code, waits until the backend has recorded one for this phone, logs in with
     * it, then waits until SPUtils reports a login. The listener ignores replies because the waits
     * check state directly.
     */
    private static void login(String phone) throws Exception {
        BaseHttpListener l = new BaseHttpListener() {
            public void success(Object o) {}
            public void error(String msg) {}
        };
        HttpCommon.sms(phone, l);
        TestSupport.waitUntil(() -> BackendServer.lastCode(phone) != null);
        HttpCommon.mobileLogin(phone, BackendServer.lastCode(phone), l);
        TestSupport.waitUntil(SPUtils::isLogin);
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Walks the login screen through each rejection (bad number, missing agreement, wrong code)
     * before the successful sign-in.
     */
    @Test
    public void j12Login() throws Exception {
        String p = "13900000012";
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_login_phone), code = a.findViewById(R.id.et_login_yzm);
        TextView send = a.findViewById(R.id.tv_login_send), xy = a.findViewById(R.id.tv_login_xy), dl = a.findViewById(R.id.tv_login_dl);
        Spanned t = (Spanned) xy.getText();
        // Each agreement link is a ClickableSpan found by its label text, and it must open a view
        // intent for BASE plus xy or zc.
        for (String[] link : new String[][]{{"用户协议", "xy"}, {"隐私政策", "zc"}}) {
            int at = t.toString().indexOf(link[0]);
            t.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(xy);
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(BASE + link[1], i.getDataString());
        }
        // Dropping the leading digit leaves 10 digits, which the send button must reject.
        phone.setText(p.substring(1));
        send.performClick();
        toast("请输入正确的手机号");
        phone.setText(p);
        send.performClick();
        // A valid number starts a countdown whose text ends in S while the button stays disabled.
        TestSupport.waitUntil(() -> send.getText().toString().endsWith("S"));
        assertFalse(send.isEnabled());
        String right = BackendServer.lastCode(p);
        code.setText(right);
        dl.performClick();
        toast("请先阅读和同意协议");
        // Clicking the agreement text marks it accepted; after this, the rejection switches from
        // the agreement to the code.
        xy.performClick();
        // Picks a code guaranteed to differ from the real one: 000001 when the real code is
        // 000000, otherwise 000000.
        code.setText(right.equals("000000") ? "000001" : "000000");
        dl.performClick();
        toast("验证码错误");
        assertFalse(SPUtils.isLogin());
        assertFalse(a.isFinishing());
        code.setText(right);
        dl.performClick();
        toast("登录成功");
        // Success finishes the screen and stores a non-empty token.
        assertTrue(a.isFinishing());
        assertFalse(SPUtils.getToken().isEmpty());
    }

    /**
     * Checks the profile tab signed out, after signing in, and after signing out again.
     */
    @Test
    public void j13Me() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.tv_main_three).performClick();
        // The profile fragment's views exist only once the third tab has been shown.
        TestSupport.waitUntil(() -> a.findViewById(R.id.tv_me_name) != null);
        TextView name = a.findViewById(R.id.tv_me_name), login = a.findViewById(R.id.tv_me_login);
        assertEquals("未登录", name.getText().toString());
        assertEquals("登录", login.getText().toString());
        login.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        login("13900000013");
        // The pause and resume come before the check, since the tab is expected to show the
        // signed-in name afterwards.
        c.pause().resume();
        assertEquals(SPUtils.getUser().name, name.getText().toString());
        assertEquals("退出登录", login.getText().toString());
        // Tapping the ad switch leaves it off and opens VipActivity instead.
        a.findViewById(R.id.iv_me_ad).performClick();
        assertFalse(a.findViewById(R.id.iv_me_ad).isSelected() || SPUtils.getAd());
        assertEquals(VipActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
        // Once signed in, the same button signs out.
        login.performClick();
        assertEquals("未登录", name.getText().toString());
        assertFalse(SPUtils.isLogin());
        // The file and VIP entries still open their screens while signed out.
        a.findViewById(R.id.tv_me_file).performClick();
        assertEquals(FileActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
        a.findViewById(R.id.tv_me_vip).performClick();
        assertEquals(VipActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
    }

    /**
     * A signed-out VIP screen asks for login; after signing in, that screen shows no active
     * membership, and a fresh screen loads three plans.
     */
    @Test
    public void j14Vip() throws Exception {
        ActivityController<VipActivity> out = Robolectric.buildActivity(VipActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        login("13900000014");
        assertEquals("到期时间:未开通", ((TextView) out.get().findViewById(R.id.tv_vip_time)).getText().toString());
        out.destroy();
        ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity a = c.get();
        GridView gv = a.findViewById(R.id.gv_vip);
        TestSupport.waitUntil(() -> gv.getChildCount() == 3);
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        TestSupport.waitUntil(() -> gv.getChildAt(1).findViewById(R.id.ll_vip_item).isSelected());
        assertFalse(gv.getChildAt(0).findViewById(R.id.ll_vip_item).isSelected());
        // The third plan's iv_vip_tj view is visible regardless of which plan is selected.
        assertEquals(View.VISIBLE, gv.getChildAt(2).findViewById(R.id.iv_vip_tj).getVisibility());
        // Paying with the tv_vip_zfb button ends in the failure toast here and must not grant VIP.
        a.findViewById(R.id.tv_vip_zfb).performClick();
        toast("支付失败");
        assertFalse(SPUtils.isVip());
        c.destroy();
    }

    /**
     * Lists, plays, renames and deletes two audio files fetched from the backend into the app's
     * audio folder.
     */
    @Test
    public void j15Files() throws Exception {
        for (String n : new String[]{"a.wav", "b.wav"}) {
            try (InputStream in = new URL(BASE + "audio/" + n).openStream()) {
                Files.copy(in, Paths.get(File10Util.getFilePath("audio", n)));
            }
        }
        FileActivity a = Robolectric.buildActivity(FileActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv_file);
        assertEquals(2, rlv.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Each row shows a size such as 12.5KB.
            assertTrue(((TextView) rlv.getChildAt(i).findViewById(R.id.tv_file_item_time)).getText().toString().matches("\\d+\\.\\d+KB"));
        }
        rlv.getChildAt(0).performClick();
        // Reads the activity's private player to observe the real playback state.
        MediaPlayer mp = ReflectionHelpers.getField(a.utils, "player");
        TestSupport.waitUntil(() -> mp.isPlaying() && rlv.getChildAt(0).findViewById(R.id.iv_file_item_bf).isSelected());
        // A second click on the playing row stops it and clears its play icon.
        rlv.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> !rlv.getChildAt(0).findViewById(R.id.iv_file_item_bf).isSelected());
        assertFalse(mp.isPlaying());

        String old = ((TextView) rlv.getChildAt(0).findViewById(R.id.tv_file_item_name)).getText().toString();
        rlv.getChildAt(0).findViewById(R.id.iv_file_item_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_name)).setText("新名");
        d.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(new File(File10Util.getFilePath("audio", old)).exists());
        assertTrue(new File(File10Util.getFilePath("audio", "新名.wav")).exists());
        TestSupport.waitUntil(() -> "新名.wav".equals(((TextView) rlv.getChildAt(0).findViewById(R.id.tv_file_item_name)).getText().toString()));

        // Each pass deletes the first row through its confirm dialog and expects both the list and
        // the folder to lose one file. n copies left because the lambda needs an effectively final
        // value.
        for (int left = 1; left >= 0; left--) {
            rlv.getChildAt(0).findViewById(R.id.iv_file_item_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
            int n = left;
            TestSupport.waitUntil(() -> rlv.getChildCount() == n);
            assertEquals(n, new File(File10Util.getFilePath("audio")).list().length);
        }
        // With the folder empty, the screen shows its empty-state view.
        assertNotNull(a.findViewById(R.id.basis_no_message));
    }
}
