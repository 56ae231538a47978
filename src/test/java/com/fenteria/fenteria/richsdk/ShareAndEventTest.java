/*
 * Tests the SDK's plain Facebook share and event logging. share calls doShare from the game
 * screen, checks that it starts the Facebook share screen with the share link from the test
 * server, and answers it with the given result. The game then receives code 35 for a posted share,
 * 30 for a cancel and 36 for an error, and only the posted share reaches the server. setEvent logs
 * the event to Facebook and to AppsFlyer with the logged-in name attached.
 */
package com.fenteria.fenteria.richsdk;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.widget.ShareDialog;
import com.fenteria.fenteria.SdkTest;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareAndEventTest extends SdkTest {

    /** doShare from the game screen; the game's Facebook share screen answers with the result. */
    private void share(AppActivity game, int resultCode, Intent data) {
        Map<String, String> map = new HashMap<>();
        map.put("roleId", "r1");
        FenteRiaSDKPlatform.getInstance().doShare(game, map);
        // doShare may start the screen later, so this waits until a start-for-result is queued
        // before taking it.
        await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ShareDialog.REQUEST_CODE, started.requestCode);
        assertEquals(server.baseUrl() + "share", started.intent.getStringExtra("link"));
        shadowOf(game).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void doShareSharesTheServerLinkAndReportsTheResult() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(game).clearNextStartedActivities(); // the game's permission request
        share(game, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        awaitCode(35);
        assertEquals("r1", server.fbShares().get(0).get("roleId"));

        share(game, Activity.RESULT_CANCELED, null);
        awaitCode(30);
        // A result code of OK with an error extra counts as a failure, not a post, so the server
        // still has only the first share.
        share(game, Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        awaitCode(36);
        awaitNoCallInFlight();
        assertEquals(1, server.fbShares().size());
    }

    @Test
    public void setEventLogsTheFacebookAndAppsFlyerEventsWithTheLoggedInName() {
        logIn("eventer01");
        SdkHelper.setEvent("x");
        assertTrue(logs("AppEventsLogger").contains("logEvent x"));
        // AppsFlyer gets the logged-in name as rich_name, while the Facebook event carries only
        // its name.
        assertTrue(logs("AppsFlyerLib").contains("trackEvent x {rich_name=eventer01}"));
    }
}
