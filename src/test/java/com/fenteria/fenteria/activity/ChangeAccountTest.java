package com.fenteria.fenteria.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeAccountTest extends SdkTest {

    @Test
    public void savedAccountsAreListedDeletedAndLoggedInWith() {
        logIn("player01");
        logIn("player02");

        ChangeAccountActivity screen = Robolectric.buildActivity(ChangeAccountActivity.class).setup().get();
        assertEquals("player02", ((EditText) screen.findViewById(R.id.et_change_account)).getText().toString());

        click(screen, R.id.rl_change_account);
        await(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getChildCount());
        click(list.getChildAt(0).findViewById(R.id.ib_delete));
        assertEquals(1, SPUtils.getAccountList().size());
        assertEquals("player02", SPUtils.getAccountList().get(0).getLoginName());

        ((CheckBox) screen.findViewById(R.id.sign_checkbox)).setChecked(true);
        click(screen, R.id.btn_enter_game);
        await(() -> codes.size() == 3);
        assertEquals(3, (int) codes.get(2));
        assertEquals("player02", server.lastParams("user/platformLogin").get("loginName"));
        assertEquals(server.account("player02").token, SPUtils.getToken());
        assertTrue(screen.isFinishing());
    }
}
