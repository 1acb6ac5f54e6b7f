package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void goodPasswordLogsInAndOpensMain() {
        LoginActivity login = login("zhangsan", "123456");
        assertNotNull(SpUtils.getString2("token"));
        assertNotNull(next(login, MainActivity.class));
    }
}
