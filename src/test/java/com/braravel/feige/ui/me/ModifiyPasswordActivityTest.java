package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;

import org.junit.Test;

public class ModifiyPasswordActivityTest extends AppTestBase {

    @Test
    public void expiredPasswordMustBeChangedAndTheNewOneLogsIn() {
        LoginActivity login = login("wangwu", "123456");
        ModifiyPasswordActivity modify = next(login, ModifiyPasswordActivity.class);
        assertNotNull(modify);
        ((EditText) modify.findViewById(R.id.et_old_password)).setText("123456");
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("654321");
        ((EditText) modify.findViewById(R.id.et_confirm_password)).setText("654321");
        modify.findViewById(R.id.btn_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功，请重新登录", lastToast());
        assertNotNull(next(modify, LoginActivity.class));
        assertNotNull(next(login("wangwu", "654321"), MainActivity.class));
    }
}
