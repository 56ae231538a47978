/*
 * Callback that receives an integer result code and a string-to-string value map.
 */
package com.fenteria.fenteria.richsdk;

import java.util.Map;

public interface FenteRiaSDKShareListener {
    public void onCallBack(int code, Map<String,String> value);
}
