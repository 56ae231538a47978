// Stand-in for the TalkingData game analytics SDK's TDGAAccount (the real SDK is not available here):
// logs the account and its attributes (tag "TDGAAccount").
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    private static final String TAG = "TDGAAccount";

    public enum AccountType {
        ANONYMOUS, REGISTERED
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        Log.i(TAG, "setAccountType " + accountId + " " + type);
    }

    public void setAccountName(String accountName) {
        Log.i(TAG, "setAccountName " + accountId + " " + accountName);
    }

    public void setLevel(int level) {
        Log.i(TAG, "setLevel " + accountId + " " + level);
    }

    public void setGameServer(String gameServer) {
        Log.i(TAG, "setGameServer " + accountId + " " + gameServer);
    }
}
