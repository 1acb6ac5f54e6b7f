package com.braravel.feige;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braravel.feige.ui.file.SecondFragment;
import com.braravel.feige.ui.home.UsualFragment;
import com.braravel.feige.ui.me.MeFragment;
import com.braravel.feige.ui.trans.TransFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void afterLoginMainShowsFourTabsAndSwitches() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        assertNotNull(main);
        waitFor(() -> main.findFragment(UsualFragment.class) != null);
        assertTrue(main.findFragment(UsualFragment.class).isVisible());
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> main.findFragment(SecondFragment.class).isVisible());
        assertFalse(main.findFragment(UsualFragment.class).isVisible());
        main.findViewById(R.id.ll_forth).performClick();
        waitFor(() -> main.findFragment(TransFragment.class).isVisible());
        main.findViewById(R.id.ll_five).performClick();
        waitFor(() -> main.findFragment(MeFragment.class).isVisible());
        assertFalse(main.findFragment(TransFragment.class).isVisible());
        main.findViewById(R.id.ll_first).performClick();
        waitFor(() -> main.findFragment(UsualFragment.class).isVisible());
    }
}
