/*
 * Application subclass that, at process start, stores itself as a static instance and builds the
 * shared OkHttp client used through OkHttpUtils. It then starts AppsFlyer tracking and, when an id
 * is configured, Bugly crash reporting. It also keeps a list of activities that callers register
 * and unregister, and treats the last registered entry as the top of the stack. The launch helpers
 * use that top entry to skip starting an activity that is already showing. They start activities
 * from the application instance rather than from an activity, which is why they add
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.fenteria.fenteria;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.fenteria.fenteria.utils.BasicParametersUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.SSL;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class MyApp extends Application {
    /**
     * Set in onCreate; getAppContext and getStr read it from static code.
     */
    private static MyApp singleton;
    /**
     * Activities in registration order, with the last element treated as the top; getTopActivity
     * and closeActivitys lock on this list.
     */
    private List<Activity> activitys = new ArrayList<>();

    /**
     * Despite its name, every check is handed to the platform's default trust manager, so server
     * certificates are validated against the system trust store.
     */
    final X509TrustManager trustAllCert = new X509TrustManager() {//使用系统默认的证书校验
        // Builds a TrustManagerFactory for the default algorithm, initialised with a null KeyStore
        // so it uses the system CA store, and returns the first X509TrustManager it finds. Any
        // setup error, or finding no such manager, becomes a CertificateException, which fails the
        // handshake. It is looked up again on every check rather than cached.
        private X509TrustManager platform() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No system X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            platform().checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            platform().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers; the actual validation still happens in the platform
            // manager above.
            return new X509Certificate[0];
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        // Runs before the SDK setup below, so later OkHttpUtils requests go through this
        // configured client.
        okHttpUtilsConfig();
        // Every conversion and attribution callback is empty, so AppsFlyer results are received
        // but not acted on here.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
            }

            @Override
            public void onInstallConversionFailure(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };
        AppsFlyerLib.getInstance().init(BasicParametersUtils.AppsFlyerId, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);

        // Bugly starts only when an id is configured; the false argument is its debug flag, which
        // stays off.
        if (!MStringUtils.isNullOrEmpty(BasicParametersUtils.BuglyId))
            CrashReport.initCrashReport(getApplicationContext(), BasicParametersUtils.BuglyId, false);

    }

    /**
     * Returns the instance stored in onCreate; the null check inside the class lock creates an
     * instance only if none has been stored yet.
     */
    public static MyApp getAppContext() {
        if (singleton == null) {
            synchronized (MyApp.class) {
                if (singleton == null) {
                    singleton = new MyApp();
                }
            }
        }
        return singleton;
    }

    /**
     * The client uses the platform-delegating trust manager for TLS and accepts modern TLS,
     * compatible TLS and cleartext connections. It times out connecting or reading after 15
     * seconds. If building it throws, the exception is only printed and initClient is never
     * reached.
     */
    private void okHttpUtilsConfig() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(new SSL(trustAllCert), trustAllCert)
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                    .connectTimeout(15L, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(15L, TimeUnit.SECONDS)//设置读取超时时间
                    .build();
            OkHttpUtils.initClient(okHttpClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startMyAppAct(Class act) {
        // Compares exact classes, so an instance of a subclass of act on top does not count as a
        // match.
        if (getTopActivity().getClass().equals(act))//如果栈顶是目标，则不再跳转
            return;
        // Started from the application instance, which is not an activity, hence the NEW_TASK
        // flag.
        Intent intent = new Intent(getAppContext(), act);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public void startMyAppActShare(Class act, String content, String map) {
        if (getTopActivity().getClass().equals(act))//如果栈顶是目标，则不再跳转
            return;
        // Logs the raw map string before launching.
        MLog.e(map);
        Intent intent = new Intent(getAppContext(), act);
        // The activity receives the content under "content" and the request params under "map".
        intent.putExtra("content", content);
        intent.putExtra("map", map);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public void addActivity(Activity act) {
        activitys.add(act);
    }

    /**
     * Removes the entry and finishes the activity; an activity that was never registered is still
     * finished.
     */
    public void removeActivity(Activity act) {
        activitys.remove(act);
        act.finish();
    }

    /**
     * Copies the list under its lock and then walks the copy. This matters because removeActivity
     * changes the list during the loop, and iterating the list itself would throw
     * ConcurrentModificationException.
     */
    public void closeActivitys() {//关闭所有activity
        List<Activity> snapshot;
        synchronized (activitys) {
            snapshot = new ArrayList<>(activitys);
        }
        for (Activity activity : snapshot) {
            removeActivity(activity);
            activity.finish();
        }
    }


    /**
     * Resolves a string resource through the static instance, so static code can use it once
     * onCreate has run.
     */
    public static String getStr(int resID) {
        return MyApp.getAppContext().getString(resID);
    }

    public Activity getTopActivity() {
        synchronized (activitys) {
            // An empty list gives last = -1 and returns null; with three entries last = 2, the
            // most recently added one.
            int last = activitys.size() - 1;
            if (last < 0) {
                return null;
            }
            return activitys.get(last);
        }
    }
}
