/*
 * Drives the in-game Facebook hub screen end to end against the test server, with a player logged
 * in and the game screen already up. openHub asks the SDK for the hub with a full role and hands
 * back the started FacebookIntegratedActivity. Each test then works one part of it: the three tabs
 * and their panels, including layout in portrait and landscape; the share reward; invitation
 * progress; and the Facebook page link. answer stands in for the Facebook share or request screen
 * by taking the hub's pending start-for-result and feeding it a result, so any test that clicks a
 * Facebook button must call it next.
 */
package com.fenteria.fenteria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.SdkTest;
import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookHubTest extends SdkTest {
    private static final String NAME = "hubber01";
    private static final String ROLE = "{\"serverIDStr\":\"s1\",\"gameRoleID\":\"r1\",\"serverName\":\"Server 1\",\"gameRoleName\":\"Hero\","
            + "\"gameRoleLevelStr\":\"10\",\"vipLevelStr\":\"2\",\"partyName\":\"Guild\"}";

    @Before
    public void gameWithPlayer() {
        logIn(NAME);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Without this, the game screen's own start would be the first queued activity, and
        // openHub would take it in place of the hub.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the game's permission request
    }

    private FacebookIntegratedActivity openHub() {
        SdkHelper.doShareIntegrated(ROLE);
        // doShareIntegrated may start the hub off the calling thread, so this waits until a start
        // is queued before next() takes it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(FacebookIntegratedActivity.class);
    }

    /**
     * Passes only when exactly the panel with id shown is VISIBLE and the other two are GONE, not
     * merely INVISIBLE, so a tab switch must really drop the old panel from layout.
     */
    private static void assertPanel(Activity hub, int shown) {
        for (int id : new int[]{R.id.rl_bottom_like, R.id.rl_bottom_share_package, R.id.rl_bottom_invitation_package}) {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, hub.findViewById(id).getVisibility());
        }
    }

    /** Plays the Facebook screen the hub started for a result. */
    private static void answer(Activity hub, String action, int resultCode, Intent data) {
        // Taking the next start-for-result removes it from the queue, so each call answers exactly
        // one launch, and two clicks in a row need two answers.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // Delivers the result to the hub's onActivityResult as if the Facebook screen had closed
        // with it.
        shadowOf(hub).receiveResult(started.intent, resultCode, data);
        // The condition is already true; the call only sends the test through await before the
        // caller goes on to check the result.
        await(() -> true);
    }

    /** The share panel shows the rule text and the whole button, as laid out on the screen. */
    private static void assertShareFits(Activity hub) {
        // Runs before reading sizes so the checks see the panel after it has been laid out, not
        // its size from before a tab switch or rotation.
        await(() -> true);
        View panel = hub.findViewById(R.id.rl_bottom_share_package);
        TextView rule = hub.findViewById(R.id.tv_share_package_rule);
        View button = hub.findViewById(R.id.btn_share_package);
        assertEquals("分享遊戲到Facebook，即可領取鑽石x50", rule.getText().toString());
        View icon = hub.findViewById(R.id.iv_share_package);
        View row = (View) rule.getParent();
        // Passes when the rule text is tall enough for all its wrapped lines and ends inside its
        // row, so a long line that wraps is not cut off.
        assertTrue(rule.getHeight() >= rule.getLineCount() * rule.getLineHeight() && rule.getBottom() <= row.getHeight());
        assertTrue(icon.getTop() >= 0 && icon.getBottom() <= row.getHeight() && row.getBottom() <= button.getTop());
        // The button must have height and end above the panel's bottom padding. In landscape the
        // panel is shorter, which is why this is checked again after rotation.
        assertTrue(button.getHeight() > 0 && button.getBottom() <= panel.getHeight() - panel.getPaddingBottom());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void hubOpensWithThreeTabsThatSwitchPanels() throws Exception {
        JSONObject role = new JSONObject(ROLE);
        // Without partyName the role JSON is incomplete, and the SDK is expected to refuse: no
        // screen is started and the activity list is never requested from the server.
        role.remove("partyName");
        SdkHelper.doShareIntegrated(role.toString());
        awaitNoCallInFlight();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(server.requests().contains("activity/getAllActivitys"));

        FacebookIntegratedActivity hub = openHub();
        for (int id : new int[]{R.id.rl_left, R.id.rl_mid, R.id.rl_right}) {
            assertEquals(View.VISIBLE, hub.findViewById(id).getVisibility());
        }
        assertPanel(hub, R.id.rl_bottom_like);
        click(hub, R.id.rl_mid);
        assertPanel(hub, R.id.rl_bottom_share_package);
        assertShareFits(hub);
        // Adds landscape to the current qualifiers and hands the hub the new configuration
        // directly rather than recreating it, so the same instance must lay its share panel out
        // again.
        RuntimeEnvironment.setQualifiers("+land");
        hub.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertShareFits(hub);
        click(hub, R.id.rl_right);
        assertPanel(hub, R.id.rl_bottom_invitation_package);
        click(hub, R.id.rl_left);
        assertPanel(hub, R.id.rl_bottom_like);
    }

    @Test
    public void shareRewardIsPostedOnceOnSuccessAndNotOnCancel() {
        FacebookIntegratedActivity hub = openHub();
        // The mid tab's marker flags a share reward still to be claimed and should disappear after
        // the first successful share.
        View marker = hub.findViewById(R.id.iv_mid);
        assertEquals(View.VISIBLE, marker.getVisibility());
        click(hub, R.id.btn_share_package);
        // A cancelled share must not reach the server, which the next two lines confirm after all
        // calls have finished.
        answer(hub, ShareDialog.ACTION_SHARE, Activity.RESULT_CANCELED, null);
        awaitNoCallInFlight();
        assertFalse(server.requests().contains("activity/toShare"));
        // Two successful shares with different post ids. The marker check passes on both rounds,
        // yet only one toShare request may be sent, so a second success must not claim the reward
        // again.
        for (int i = 0; i < 2; i++) {
            click(hub, R.id.btn_share_package);
            answer(hub, ShareDialog.ACTION_SHARE, Activity.RESULT_OK, new Intent().putExtra("post_id", "p" + i));
            await(() -> marker.getVisibility() == View.INVISIBLE);
        }
        assertTrue(server.shareDone(NAME));
        awaitNoCallInFlight();
        assertEquals(1, Collections.frequency(server.requests(), "activity/toShare"));
    }

    @Test
    public void inviteReportsRecipientsAndProgressFollowsTheServerCount() {
        FacebookIntegratedActivity hub = openHub();
        click(hub, R.id.rl_right);
        TextView progressText = hub.findViewById(R.id.tv_progress_number);
        ProgressBar bar = hub.findViewById(R.id.progressBar);
        // Before any invite the text shows 0 invited out of the 3 the last reward needs.
        assertEquals("邀請進度（0/3）", progressText.getText().toString());
        ListView list = hub.findViewById(R.id.lv_invitation_package);

        // Builds the first row's view from the adapter and clicks its invite button, since the
        // list is not laid out into visible rows here.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_invitation));
        answer(hub, GameRequestDialog.ACTION_GAME_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("request", "q1").putExtra("to", new String[]{"a", "b", "c"}));
        await(() -> progressText.getText().toString().equals("邀請進度（3/3）"));
        // The recipients reach the server joined by commas, and the progress text follows the
        // count the server sends back.
        assertEquals("a,b,c", server.lastParams("activity/toInvitation").get("invitations"));
        assertEquals(3, bar.getProgress());

        // at most the last reward's need (3) is sent; past it the bar stays full and the text counts on
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.btn_invitation));
        answer(hub, GameRequestDialog.ACTION_GAME_REQUEST, Activity.RESULT_OK, new Intent().putExtra("to", "d,e,f,g"));
        await(() -> progressText.getText().toString().equals("邀請進度（6/3）"));
        assertEquals("d,e,f", server.lastParams("activity/toInvitation").get("invitations"));
        assertEquals(3, bar.getProgress());
        assertEquals(3, bar.getMax());
    }

    @Test
    public void facebookPageOpensInTheAppOrElseInAWebPage() {
        FacebookIntegratedActivity hub = openHub();
        // With no Facebook app installed, the page opens in FacebookHomeActivity's WebView at a
        // facebook.com address.
        click(hub, R.id.iv_fb_awesome);
        FacebookHomeActivity home = next(FacebookHomeActivity.class);
        String url = shadowOf((WebView) home.findViewById(R.id.wv_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.facebook.com/"));
        click(home, R.id.ib_delete);
        assertTrue(home.isFinishing());

        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Once the Facebook app's package is known to the package manager, the same click should
        // hand an fb: link to that app with ACTION_VIEW instead.
        shadowOf(hub.getPackageManager()).installPackage(facebookApp);
        click(hub, R.id.iv_fb_awesome);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("fb", intent.getData().getScheme());
        // Checks that this click starts only the fb: intent and does not also open the web page
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
