// Stand-in for Google Sign-In's GoogleSignInClient (the real Play services library is not available here):
// the sign-in intent (see GoogleSignIn for the result it expects) and a sign-out that only logs, as the
// stand-in keeps no signed-in state.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient(Context context, GoogleSignInOptions options) {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        Log.i("GoogleSignInClient", "signOut");
        return Tasks.forResult(null);
    }
}
