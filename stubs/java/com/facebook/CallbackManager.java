// Stand-in for the Facebook SDK's CallbackManager (the real SDK is not available here): the app hands it
// its activity results; see CallbackManagerImpl for how they are routed.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
