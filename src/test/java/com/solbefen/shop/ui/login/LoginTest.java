/*
 * Exercises LoginActivity: input checks that stop a request from being sent, a server error shown
 * as a toast, a successful login that opens MainActivity and is remembered, and a debug-only host
 * switch. The login helper types the phone and password and taps the button in that order. The
 * base server's call log shows whether a request left the app.
 */
package com.solbefen.shop.ui.login;

import android.content.pm.ApplicationInfo;
import android.widget.EditText;

import com.biz.base.ParentActivity;
import com.biz.http.HostFragment;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ServerTest {

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types the phone, then the password, then taps login.
     */
    private void login(LoginActivity a, String phone, String pwd) {
        type(a, R.id.edit_username, phone);
        type(a, R.id.edit_pwd, pwd);
        click(a, R.id.btn_login);
    }

    @Test
    public void malformedInputSendsNothing() {
        LoginActivity a = start();
        login(a, "12345", BOSS_PWD);
        assertEquals(a.getString(R.string.text_error_mobile_valid), toast());
        login(a, BOSS, "123");
        assertEquals(a.getString(R.string.text_error_pwd_valid), toast());
        // No login POST was recorded, so both checks act before any request is sent.
        assertFalse(server.calls.contains("POST /user/login"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = start();
        login(a, BOSS, "000000");
        // The toast text comes from the server's reply, and the progress indicator must be hidden
        // again once it arrives.
        waitFor("the server's message", () -> "账号或密码错误".equals(toast()));
        assertFalse(progressShown(a));
    }

    @Test
    public void rememberedLoginOpensMain() {
        LoginActivity a = start();
        login(a, BOSS, BOSS_PWD);
        assertTrue(next(a) instanceof MainActivity);
        assertTrue(a.isFinishing());
        // A fresh login screen fills in the last successful phone. The fill may happen after
        // setup, hence the wait.
        LoginActivity again = start();
        EditText name = again.findViewById(R.id.edit_username);
        waitFor("the remembered account", () -> BOSS.equals(name.getText().toString()));
    }

    @Test
    public void debugHostSettingMovesRequests() throws Exception {
        // Marks the app debuggable so that typing "host" as the username opens the host setting
        // screen.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Port 0 lets the second server take any free port, and its url() is what gets typed in.
        ShopServer other = ShopServer.start(0);
        try {
            LoginActivity a = start();
            type(a, R.id.edit_username, "host");
            ParentActivity host = next(a);
            assertEquals(HostFragment.class, host.getSupportFragmentManager()
                    .findFragmentById(R.id.container).getClass());
            type(host, R.id.edit_host, other.url());
            click(host, R.id.btn);
            assertTrue(host.isFinishing());
            // After the host is saved, the login must reach only the second server and never the
            // default one.
            login(a, BOSS, BOSS_PWD);
            next(a);
            assertTrue(other.calls.contains("POST /user/login"));
            assertFalse(server.calls.contains("POST /user/login"));
        } finally {
            // Stops the second server even when an assertion fails.
            other.stop();
        }
    }
}
