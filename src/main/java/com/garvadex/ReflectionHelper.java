package com.garvadex;

import com.fenteria.fenteria.utils.MLog;

import java.lang.reflect.Method;

/**
 * Calls Lua global functions through the engine's Lua bridge, found by name, so this class does not
 * link against the engine. Failures are logged and swallowed.
 */
public class ReflectionHelper {

    public static void callLua(String function, String... args) {
        try {
            Class<?> bridge = Class.forName("org.cocos2dx.lib.Cocos2dxLuaJavaBridge");
            Method call = bridge.getMethod("callLuaGlobalFunction", String.class, String[].class);
            call.invoke(null, function, args);
        } catch (Exception e) {
            MLog.e("ReflectionHelper", "callLua " + function + " failed: " + e);
        }
    }
}
