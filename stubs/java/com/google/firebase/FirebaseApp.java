// Stand-in for Firebase's FirebaseApp (the real SDK is not available here): initializeApp keeps one
// default app for the process and logs the call (tag "FirebaseApp").
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
            Log.i("FirebaseApp", "initializeApp");
        }
        return defaultApp;
    }
}
