// Stand-in for the Cocos2d-x engine's Lua bridge (the engine and its Lua VM are not available here):
// each call of a Lua global function is logged as functionName + Arrays.toString(args),
// e.g. "sdk_login_ok[name, tok, 12, 0]", under the tag "Cocos2dxLuaJavaBridge".
package org.cocos2dx.lib;

import android.util.Log;

import java.util.Arrays;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunction(String functionName, String[] args) {
        Log.i("Cocos2dxLuaJavaBridge", functionName + Arrays.toString(args));
        return 0;
    }
}
