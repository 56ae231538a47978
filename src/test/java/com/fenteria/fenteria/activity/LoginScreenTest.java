/*
 * Checks the terms gate on the login screen. The first tap on the member login entry, with the
 * terms unticked, opens the protocol page in H5Activity and ticks both terms boxes while the login
 * screen stays open. A second tap then moves on to MenberAccountActivity and closes the login
 * screen.
 */
package com.fenteria.fenteria.activity;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.utils.SPUtils;
import com.garvadex.sdk.SdkHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginScreenTest extends SdkTest {

    @Test
    public void termsGateOpensProtocolPageThenMemberAccount() {
        startGameAllowed();
        SdkHelper.login();
        LoginActivity login = next(LoginActivity.class);
        CheckBox box = login.findViewById(R.id.sign_checkbox);
        CheckBox boxUs = login.findViewById(R.id.sign_checkbox_us);
        assertFalse(box.isChecked());

        click(login, R.id.ll_login_vip);
        H5Activity h5 = next(H5Activity.class);
        String url = shadowOf((WebView) h5.findViewById(R.id.wv_webview)).getLastLoadedUrl();
        // The protocol page is the saved protocolUrl with the language added as a query parameter,
        // and the next line checks that this URL points at the test server.
        assertEquals(SPUtils.getString("protocolUrl") + "?lang=zh_TW", url);
        assertTrue(url.startsWith(server.baseUrl()));
        assertTrue(box.isChecked() && boxUs.isChecked());
        assertFalse(login.isFinishing());

        click(login, R.id.ll_login_vip);
        next(MenberAccountActivity.class);
        assertTrue(login.isFinishing());
    }
}
