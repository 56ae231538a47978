// Stand-in for Google Sign-In's GoogleSignIn (the real Play services library is not available here).
// The sign-in screen is another app's: GoogleSignInClient.getSignInIntent() is an Intent with the action
// ACTION_SIGN_IN that the app starts for a result. Whoever plays that screen (a run or a test) hands back
// result data with the string extras
//   "id"      (EXTRA_ID, the Google account id; required),
//   "email"   (EXTRA_EMAIL),
//   "idToken" (EXTRA_ID_TOKEN).
// getSignedInAccountFromIntent reads them; no data or no "id" gives a failed task holding an
// ApiException with status 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN)));
    }
}
