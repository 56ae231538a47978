// Stand-in for the Facebook SDK's ShareDialog (the real SDK is not available here).
// show(content) starts the Facebook share screen (another app's: an Intent with the action ACTION_SHARE and,
// for a link share, the string extras "link" and "quote") for a result with REQUEST_CODE 64207. Whoever plays
// that screen hands back: RESULT_CANCELED -> onCancel; no data or a string extra "error" -> onError;
// otherwise onSuccess with a Sharer.Result whose post id is the string extra "post_id" (may be absent).
// Results reach the callback through any CallbackManager (see CallbackManagerImpl).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 64207;
    public static final String EXTRA_POST_ID = "post_id";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        CallbackManagerImpl.registerCallback(REQUEST_CODE, new CallbackManagerImpl.DialogCallback<Sharer.Result>(callback) {
            @Override
            protected Sharer.Result result(Intent data) {
                return new Sharer.Result(data.getStringExtra(EXTRA_POST_ID));
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra("link", link.getContentUrl() == null ? null : link.getContentUrl().toString());
            intent.putExtra("quote", link.getQuote());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
