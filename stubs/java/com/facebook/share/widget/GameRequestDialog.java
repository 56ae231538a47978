// Stand-in for the Facebook SDK's GameRequestDialog (the real SDK is not available here).
// show(content) starts the Facebook game request screen (another app's: an Intent with the action
// ACTION_GAME_REQUEST and the string extras "message" and "title") for a result with REQUEST_CODE 64210.
// Whoever plays that screen hands back: RESULT_CANCELED -> onCancel; no data or a string extra "error" ->
// onError; otherwise onSuccess with a Result: request id = string extra "request", recipients = extra "to"
// (a String[] or one comma-separated String). Results reach the callback through any CallbackManager
// (see CallbackManagerImpl).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 64210;
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_TO = "to";

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        CallbackManagerImpl.registerCallback(REQUEST_CODE, new CallbackManagerImpl.DialogCallback<Result>(callback) {
            @Override
            protected Result result(Intent data) {
                return new Result(data.getStringExtra(EXTRA_REQUEST), recipients(data));
            }
        });
    }

    private static List<String> recipients(Intent data) {
        String[] to = data.getStringArrayExtra(EXTRA_TO);
        if (to == null) {
            String joined = data.getStringExtra(EXTRA_TO);
            to = joined == null || joined.isEmpty() ? new String[0] : joined.split(",");
        }
        return new ArrayList<>(Arrays.asList(to));
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra("message", content.getMessage());
        intent.putExtra("title", content.getTitle());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
