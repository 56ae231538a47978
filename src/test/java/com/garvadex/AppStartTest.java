/*
 * Checks what application start leaves behind before any test action: the Robolectric app as
 * context, a 15000 ms HTTP connect timeout, one startTracking log and one push-token report to the
 * server. A later token given to setReportPushObject must not send a second report.
 */
package com.garvadex;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.SdkTest;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class AppStartTest extends SdkTest {

    @Test
    public void appStartSetsUpHttpAndReportsPushTokenOnce() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MyApp.getAppContext());
        assertEquals(BaseApplication.class, MyApp.getAppContext().getClass());
        assertEquals(15000, OkHttpUtils.getOkHttpClient().connectTimeoutMillis());
        assertEquals(1, logs("AppsFlyerLib").stream().filter(msg -> msg.startsWith("startTracking")).count());

        await(() -> server.requests().contains("message/push/reportPushObject"));
        assertNotNull(server.pushToken(""));

        FenteRiaSDKPlatform.getInstance().setReportPushObject(new HashMap<>(Collections.singletonMap("registrationToken", "t2")));
        // The sleep and trivial await give any extra report time to arrive; a count of 1 means
        // only the start-up report reached the server.
        Thread.sleep(200);
        await(() -> true);
        assertEquals(1, Collections.frequency(server.requests(), "message/push/reportPushObject"));
    }
}
