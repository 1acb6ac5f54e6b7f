/*
 * Tests the server settings screen opened from the login screen. Each test fills in the address
 * and port and presses the save button. One test shows the stored values in the form, saves the
 * fake server's address and checks that the next login uses it. Another test sends an address
 * without a scheme, which must be refused while the stored port stays as it was.
 */
package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerConfigActivityTest extends AppTestBase {

    private static ServerConfigActivity openFromLogin() {
        // The login screen is built directly rather than reached through a login, so no session is
        // needed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_service_config).performClick();
        return next(login, ServerConfigActivity.class);
    }

    private static void enter(ServerConfigActivity config, String address, String port) {
        ((EditText) config.findViewById(R.id.et_server_ip)).setText(address);
        ((EditText) config.findViewById(R.id.et_server_port)).setText(port);
        // The save button. Each test checks what happened right after the click.
        config.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void savedServerIsUsedByTheNextLogin() {
        SpUtils.putString2("server_ip", "https://127.0.0.1");
        // A stored address with port 1 that the next login must not use.
        SpUtils.putString2("server_port", "1");
        ServerConfigActivity config = openFromLogin();
        // The form opens showing the stored port.
        assertEquals("1", ((EditText) config.findViewById(R.id.et_server_port)).getText().toString());
        enter(config, server.baseUrl(), String.valueOf(server.port()));
        // A valid address finishes the screen at once, during the click.
        assertTrue(config.isFinishing());
        assertEquals(String.valueOf(server.port()), SpUtils.getString2("server_port"));
        // The login goes through only because the saved address and port now point at the fake
        // server.
        assertNotNull(next(login("zhangsan", "123456"), MainActivity.class));
    }

    @Test
    public void addressWithoutSchemeIsRefused() {
        ServerConfigActivity config = openFromLogin();
        enter(config, "127.0.0.1", "9");
        assertEquals("地址格式错误", lastToast());
        assertFalse(config.isFinishing());
        // The stored port is still the fake server's, so a refused form saves nothing.
        assertEquals(String.valueOf(server.port()), SpUtils.getString2("server_port"));
    }
}
