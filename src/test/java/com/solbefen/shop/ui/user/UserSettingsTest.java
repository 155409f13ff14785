/*
 * Drives the User page's settings, password, phone, invoice and message screens against the test
 * server from ServerTest, and checks both what the screens show and what ends up in server.db,
 * server.log and server.calls. Each test opens its screen through open or row, acts on it with the
 * shared click, type and waitFor helpers, then reads server state back. code links the two sides
 * by taking a verification code from the entry the server appends to its log.
 */
package com.solbefen.shop.ui.user;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.ParentActivity;
import com.biz.model.UserModel;
import com.biz.ui.upgrade.UpgradeFragment;
import com.biz.ui.user.UserMsgViewModel;
import com.biz.ui.web.WebViewActivity;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.MainActivity;
import com.solbefen.shop.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingsTest extends ServerTest {
    /**
     * Set by each open call so a test can later look at the main screen's fragments, as
     * bindPhoneNeedsBothCodes does after the phone change.
     */
    private MainActivity main;

    /** The User page's header button's screen. */
    private ParentActivity open(int headerButton) {
        // Tab index 2 is the User page; the header button starts a new screen, which next returns.
        main = mainScreen(2);
        click(main, headerButton);
        return next(main);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static <A extends Activity> A row(Activity a, String label) {
        clickRow(list(a), label);
        return next(a);
    }

    /** Taps the code button and returns the code the server "sent" to the phone. */
    private String code(Activity a, int button, String phone) {
        // Counting log entries first means the entry at index sent is the first one written after
        // this click, not an older code.
        int sent = server.log().size();
        click(a, button);
        waitFor("the code", () -> server.log().size() > sent);
        String line = server.log().get(sent);
        // The phone check guards against reading a code sent to another number, which matters when
        // two codes are requested in one test.
        assertTrue(line, line.contains(phone));
        // The code is the last six characters of that log entry, so the entry must end with the
        // code.
        return line.substring(line.length() - 6);
    }

    @Test
    public void settingsRowsCacheAndPages() throws Exception {
        // Writes 3 << 20 = 3,145,728 bytes into the cache directory, which the settings row is
        // expected to show as "3MB" before clearing.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 << 20]);
        }
        ParentActivity a = open(R.id.ib_settings);
        assertEquals(Arrays.asList(a.getResources().getStringArray(R.array.array_settings)),
                ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData());
        waitFor("the cache size", () -> texts(list(a)).contains("清除缓存\n3MB"));
        clickRow(list(a), "清除缓存");
        // Clearing runs behind a ProgressDialog; the next wait needs both the "0K" size and that
        // dialog gone, and then the file itself must be deleted.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof android.app.ProgressDialog);
        waitFor("the new size", () -> texts(list(a)).contains("清除缓存\n0K") && !dialog.isShowing());
        assertFalse(junk.exists());

        // Each pair is the row label, which must also be the toolbar title, and the asset file the
        // WebView loads.
        for (String[] page : new String[][]{{"服务协议", "user_protocol.html"}, {"关于我们", "about_us.html"}}) {
            WebViewActivity web = row(a, page[0]);
            assertEquals(page[0], ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
            assertEquals("file:///android_asset/" + page[1], shadowOf((android.webkit.WebView)
                    ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0)).getLastLoadedUrl());
            // Opening the asset throws an IOException if the file is absent, so the test also
            // proves the page exists.
            web.getAssets().open(page[1]).close();
        }
    }

    private static Fragment upgrade(ParentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag(UpgradeFragment.class.getName());
    }

    @Test
    public void checkUpgradeShowsOnlyANewerVersion() {
        ParentActivity a = open(R.id.ib_settings);
        // Runs the check twice to prove that closing the upgrade dialog leaves the row working for
        // another check.
        for (int i = 0; i < 2; i++) {
            clickRow(list(a), "检查更新");
            assertTrue(progressShown(a));
            waitFor("the new version", () -> upgrade(a) != null && upgrade(a).getView() != null);
            assertFalse(progressShown(a));
            assertTrue(texts(upgrade(a).getView()).contains("最新版本：1.2.0"));
            upgrade(a).getView().findViewById(R.id.upgrade_close).performClick();
            // Idling the main looper lets the fragment removal queued by the close button finish
            // before the null check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(upgrade(a));
        }
        // The server's newest version is now the installed one.
        for (JsonElement v : server.db.getAsJsonArray("upgrades")) {
            v.getAsJsonObject().addProperty("version", "1.1.8");
        }
        clickRow(list(a), "检查更新");
        waitFor("the check", () -> !progressShown(a));
        assertNull(upgrade(a));
        // Three requests: two from the loop and one from the last check, so the app asked the
        // server even when nothing was shown.
        assertEquals(3, server.calls.stream().filter("POST /isNeedUpgrade"::equals).count());
    }

    @Test
    public void logoutReturnsToLogin() {
        // Also when the start-up config never came (no network at launch).
        server.route("POST", "/init/init", c -> {
            throw new ShopServer.Fail("维护中");
        });
        ParentActivity a = open(R.id.ib_settings);
        click(a, R.id.btn);
        assertTrue(next(a) instanceof LoginActivity);
        assertFalse(UserModel.getInstance().isLogin());
    }

    @Test
    public void changePasswordNeedsTheSentCode() {
        ParentActivity a = row(open(R.id.ib_settings), "密码管理");
        // The masked number keeps the first three and last four digits of the account's phone.
        assertTrue(texts(a.findViewById(R.id.container)).contains("138****8000"));
        String code = code(a, R.id.btn_code, BOSS);
        waitFor("the countdown", () -> ((TextView) a.findViewById(R.id.btn_code)).getText().toString().endsWith("秒后重新获取"));
        // Adding one modulo a million always gives a different six-digit code: "123456" becomes
        // "123457", and "999999" wraps to "000000".
        type(a, R.id.edit_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        type(a, R.id.edit_pwd, "abc123");
        click(a, R.id.btn);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        type(a, R.id.edit_code, code);
        click(a, R.id.btn);
        waitFor("the change", a::isFinishing);
        // Logging in directly through UserModel proves the server stored the new password: the old
        // one is refused and abc123 is accepted.
        assertFalse(UserModel.login(BOSS, BOSS_PWD, "").toBlocking().first().isOk());
        assertTrue(UserModel.login(BOSS, "abc123", "").toBlocking().first().isOk());
    }

    @Test
    public void forgotPasswordFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, BOSS);
        click(login, R.id.btn_forget_pwd);
        ParentActivity a = next(login);
        assertTrue(texts(a.findViewById(R.id.container)).contains(BOSS));
        type(a, R.id.edit_code, code(a, R.id.btn_code, BOSS));
        type(a, R.id.edit_pwd, "abc123");
        click(a, R.id.btn);
        waitFor("the change", a::isFinishing);
        type(login, R.id.edit_pwd, BOSS_PWD);
        click(login, R.id.btn_login);
        waitFor("the refusal", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.edit_pwd, "abc123");
        click(login, R.id.btn_login);
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void bindPhoneNeedsBothCodes() {
        ParentActivity a = row(open(R.id.ib_settings), "绑定手机");
        // The old number's code is requested before the new number is typed, so each log entry is
        // matched to its own phone.
        String oldCode = code(a, R.id.btn_code, BOSS);
        type(a, R.id.edit_phone, "13700137000");
        String newCode = code(a, R.id.btn_new_code, "13700137000");
        type(a, R.id.edit_code, newCode);
        type(a, R.id.edit_new_code, oldCode);
        click(a, R.id.btn);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        type(a, R.id.edit_code, oldCode);
        type(a, R.id.edit_new_code, newCode);
        click(a, R.id.btn);
        waitFor("the change", a::isFinishing);
        assertEquals("13700137000", server.db.getAsJsonArray("users").get(0).getAsJsonObject().get("mobile").getAsString());
        // The User page reads the change back, showing the new number masked as 137****7000.
        waitFor("the new phone", () -> texts(fragment(main, UserFragment.class).getView()).contains("137****7000"));
    }

    @Test
    public void invoiceInformationOfTheDepot() {
        // 22 newer records fill the first page, so the seed's two titles come only on the second.
        JsonArray invoices = server.table("accountInvoices");
        for (int i = 0; i < 22; i++) {
            JsonObject copy = invoices.get(1).getAsJsonObject().deepCopy();
            // reqTime falls one minute back per step, all newer than the seed rows, so the copies
            // sort first.
            copy.addProperty("reqTime", System.currentTimeMillis() - i * 60000L);
            // Copy 1 gets a second title and tax number and copy 2 loses its title, so 20 copies
            // carry the first title.
            copy.addProperty("invoiceHead", i == 1 ? "西湖区果然鲜便利店" : "杭州鲜果汇贸易有限公司");
            copy.addProperty("taxpayerCode", i == 1 ? "92330106MA2H4F0Q8C" : "91330100MA2KX7Y31B");
            if (i == 2) {
                copy.remove("invoiceHead");
            }
            invoices.add(copy);
        }
        ParentActivity a = row(open(R.id.ib_settings), "发票信息");
        waitFor("the invoice titles", () -> texts(list(a)).contains("税号："));
        // Each title appears once with its tax number, newest first, and the copy without a title
        // adds no row.
        assertEquals("杭州鲜果汇贸易有限公司\n税号：91330100MA2KX7Y31B\n西湖区果然鲜便利店\n税号：92330106MA2H4F0Q8C\n"
                + "杭州阳光果业有限公司\n税号：91330106MA27U8QD2R\n杭州阳光果业有限公司\n税号：91330106MA27U8QX1Q\n",
                texts(list(a)));
    }

    @Test
    public void messagesOfTheUserNewestFirst() {
        ParentActivity a = open(R.id.ib_message_list);
        waitFor("the messages", () -> texts(list(a)).contains("门店调拨已到货"));
        // The first shown message's time comes from table row 1, so the list follows time order
        // rather than table order.
        long ts = server.db.getAsJsonArray("userMessages").get(1).getAsJsonObject().get("ts").getAsLong();
        String shown = texts(list(a));
        assertTrue(shown, shown.startsWith("提现到账通知\n您申请的提现已到账，请查看银行卡。\n"
                + TimeUtil.format(ts, "yyyy-MM-dd HH:mm:ss") + "\n门店调拨已到货"));
        assertFalse(shown, shown.contains("另一位用户"));
    }

    @Test
    public void noMessagesShowsEmpty() {
        // Moves every message to user 1002, which the test expects to leave the list empty.
        server.db.getAsJsonArray("userMessages").forEach(m -> m.getAsJsonObject().addProperty("userId", 1002));
        ParentActivity a = open(R.id.ib_message_list);
        UserMsgViewModel vm = ViewModelProviders.of(a).get(UserMsgViewModel.class);
        waitFor("the reply", () -> vm.getMsgListLiveData().getValue() != null);
        assertEquals("暂无消息\n", texts(list(a)));
    }
}
