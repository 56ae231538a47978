/*
 * Sends role info through SdkHelper for a logged-in player, then checks what the server stores and
 * which codes and AppsFlyer and Facebook events follow. role builds the role JSON; only the level,
 * the create flag and the level-up flag change between calls. The first test stores a new role,
 * then levels up to "20" and to an empty level. The second test renames the role, asks for the
 * version and asks for user info.
 */
package com.garvadex.sdk;

import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SdkRoleInfoTest extends SdkTest {

    private static String role(String level, boolean create, boolean lvUp) throws Exception {
        return new JSONObject().put("gameRoleID", "r1").put("gameRoleID2", "r1").put("gameRoleName", "Alice")
                .put("serverIDStr", "s1").put("serverName", "S1").put("gameRoleLevelStr", level)
                .put("vipLevelStr", "2").put("partyName", "p").put("gameRoleBalanceStr", "100")
                .put("isCreate", create).put("isEntryTown", false).put("isLvUp", lvUp).toString();
    }


    @Test
    public void roleInfoIsStoredAndLevelUpSendsEvents() throws Exception {
        logIn("player1");
        SdkHelper.setGameRoleInfo(role("1", true, false), false);
        awaitCode(41);
        Map<String, String> stored = server.roleInfo("player1");
        assertEquals("Alice", stored.get("roleName"));
        assertEquals("s1", stored.get("zoneId"));
        // isCreate true is stored on the server as isNewRole "1".
        assertEquals("1", stored.get("isNewRole"));

        SdkHelper.setGameRoleInfo(role("20", false, true), false);
        // These are checked without waiting, so the code and the events must come during the call
        // itself; the event name follows the level, e.g. "20" gives level20.
        assertTrue(codes.contains(39));
        assertTrue(logged("AppsFlyerLib", "trackEvent level20 {rich_name=player1}"));
        assertTrue(logged("AppEventsLogger", "logEvent level20"));

        // An empty level still flagged as a level-up must record code 40.
        SdkHelper.setGameRoleInfo(role("", false, true), false);
        assertTrue(codes.contains(40));
    }

    @Test
    public void renameVersionAndUserInfo() throws Exception {
        logIn("player1");
        SdkHelper.setGameRoleInfonew(role("5", false, false).replace("Alice", "Bob"));
        awaitCode(37);
        assertEquals("Bob", server.roleInfo("player1").get("roleName"));

        FenteRiaSDKPlatform.getInstance().getVersion(null);
        assertTrue(codes.contains(34));

        // The server must receive the logged-in player's name even though only a role id is
        // passed.
        FenteRiaSDKPlatform.getInstance().getUserInfo(new HashMap<>(Collections.singletonMap("roleId", "r1")));
        await(() -> server.requests().contains("user/getUserInfo"));
        assertEquals("player1", server.lastParams("user/getUserInfo").get("loginName"));
    }
}
