/*
 * Reads and writes app state in one SharedPreferences file named share_data. It holds typed scalar
 * values, the login session, a saved account list and a list of pending pay orders, with both
 * lists stored as Gson JSON strings. Scalar writes go through SharedPreferencesCompat.apply, which
 * uses Editor.apply when found and commit otherwise; the list methods call commit directly. List
 * mutators read the whole list with getAccountList or getPayMapList, change it in memory, then
 * replace the entire JSON string. The login helpers also hand the session to the SDK platform
 * callback.
 */
package com.fenteria.fenteria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.entity.AccountSpPutBean;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.entity.PaySpPutBean;
import com.fenteria.fenteria.richsdk.FenteRiaSDKAction;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * Always throws, so only the static methods are usable.
     */
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param context 拿到SharedPreferences
     * @param key     键
     * @param object  要根据拿到的数据类型调用不同的保存方法
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The runtime class picks the setter, so 5 goes to putInt and 5L to putLong. Any other
        // object is stored as its toString text, and a null object reaches toString and throws
        // NullPointerException.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    public static void putString(String key, String object) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    public static String getString(String key, String defaultObject) {
        // Reads here open the file with MODE_MULTI_PROCESS while writes use MODE_PRIVATE, but both
        // name the same file, so values from putString are read back.
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getString(key, defaultObject);
    }

    public static String getString(String key) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getString(key, "");
    }
    public static String getToken() {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        // Returns an empty string when no session is stored, for example after clearUserInfo.
        return sp.getString("token", "");
    }

    public static void putBoolean(String key, boolean object) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean getBoolean(String key, boolean defaultObject) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultObject);
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param context       拿到SharedPreferences
     * @param key           键
     * @param defaultObject 默认值
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // The default's class picks the getter, so the default must have the stored type. A null
        // or unsupported default returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key 键
     */
    public static void remove(String key) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // Goes through apply, so the removal may reach disk after this method returns.
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context 拿到SharedPreferences
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Wipes every key in the file, including the account and pay lists, not just the session.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     *
     * @param context 拿到SharedPreferences
     * @param key     查询的Key
     * @return
     */
    public static boolean contains(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context 拿到SharedPreferences
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }


    /**
     * 保存int数据
     *
     * @param key    键
     * @param object 值
     */
    public static void putInt(String key, int object) {

        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取int数据
     *
     * @param key           键
     * @param defaultObject 默认值
     * @return
     */
    public static int getInt(String key, int defaultObject) {

        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultObject);
    }

    /**
     * 删除用户信息
     */
    public static void clearUserInfo() {
        // Removes only the four session keys written by putLoginName, so loginNameold and
        // accountList stay.
        remove("token");
        remove("userId");
        remove("loginName");
        remove("type");
    }

    /**
     * 保存用户信息
     *
     * @param login
     */
    public static void putLoginName(LoginBean login, String type) {
        // The keys are stored before the SDK callback below runs, and userId is kept as text via
        // String.valueOf.
        putString("userId", String.valueOf(login.getData().getUserId()));
        putString("token", login.getData().getToken());
        putString("loginName", login.getData().getLoginName());
        putString("type", type);
        //把登陆信息传给SDK的登录方法
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("userId", String.valueOf(login.getData().getUserId()));
        userInfo.put("token", login.getData().getToken());
        userInfo.put("loginName", login.getData().getLoginName());
        // The SDK map carries the login type under platform, while storage uses the key type.
        userInfo.put("platform", type);
        FenteRiaSDKPlatform.getInstance().setCallBack(FenteRiaSDKAction.ACTION_LOGIN_SUCCESS, userInfo);
    }

    public static void putLoginName(LoginBean login, String pwd, String type) {
        // Only type "0" records the remembered name and adds an account entry holding the MD5 of
        // pwd. type must be non-null.
        if (type.equals("0")) {
            putString("loginNameold", login.getData().getLoginName());
            // Only the MD5 below is kept; a plain password stored by an older version is dropped.
            remove("passwordold");
            addAccount(new AccountSpPutBean(login.getData().getLoginName(), MD5Utils.getMD5Str(pwd)));
        }
        putLoginName(login, type);
    }

    /**
     * 保存账号和密码
     */
    public static void setAccountList(List<AccountSpPutBean> account) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty list returns without writing, so this method cannot clear stored
        // accounts.
        if (account == null || account.size() <= 0)
            return;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(account);
        editor.remove("accountList");
        editor.putString("accountList", jsonStr);
        // commit writes synchronously on the calling thread, unlike the apply path used by the
        // scalar setters.
        editor.commit();
    }

    /**
     * 添加账号
     */
    public static void addAccount(AccountSpPutBean acc) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (acc == null) {
            return;
        }

        ArrayList<AccountSpPutBean> accountList = getAccountList();
        // Walks backwards so removing index i leaves the lower indexes still to visit unshifted.
        // For names [a, b, a] plus a new a, it drops indexes 2 and 0, then appending gives [b, a]:
        // one entry per name, newest last.
        for (int i = accountList.size() - 1; i >= 0; i--) {
            if (accountList.get(i).getLoginName().equals(acc.getLoginName())) {
                accountList.remove(i);
            }
        }
        accountList.add(acc);

        Gson gson = new Gson();

        String jsonStr = gson.toJson(accountList);
        editor.remove("accountList");
        editor.putString("accountList", jsonStr);
        editor.commit();
    }

    /**
     * 获取账号
     */
    public static ArrayList<AccountSpPutBean> getAccountList() {

        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        ArrayList<AccountSpPutBean> accountList = new ArrayList<AccountSpPutBean>();

        // A missing key gives an empty mutable list. Otherwise a TypeToken supplies the generic
        // element type that a plain class literal cannot carry, so the JSON parses into
        // AccountSpPutBean objects.
        String json = sp.getString("accountList", null);
        if (json == null)
            return accountList;
        Gson gson = new Gson();
        Type type = new TypeToken<List<AccountSpPutBean>>() {
        }.getType();
        accountList = gson.fromJson(json, type);
        return accountList;
    }

    /***
     * 保存手机型号以及系统版本
     */
    public static void putPhoneInfo() {
        try {
            // The model string is URL-decoded as UTF-8 first, and failures are swallowed; if
            // decoding throws, neither key is written.
            putString("phoneModel", URLDecoder.decode(PhoneInfoUtils.getPhoneModel(), "UTF-8"));
            putString("mobileSysVersion", PhoneInfoUtils.getAndroidInfo());
        } catch (Exception e) {

        }
    }

    /**
     * 保存支付列表
     */
    public static void setPayMapList(List<PaySpPutBean> payList) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (payList == null || payList.size() <= 0)
            return;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(payList);
        editor.remove("payList");
        editor.putString("payList", jsonStr);
        editor.commit();
    }

    /**
     * 删除订单
     */
    public static void removePayMap(String orderNoSky) {
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty order number returns before anything is read or written.
        if (MStringUtils.isNullOrEmpty(orderNoSky))
            return;
        ArrayList<PaySpPutBean> payMapList = getPayMapList();
        if (payMapList.size() > 0) {
            for (int i = 0; i < payMapList.size(); i++) {
                if (payMapList.get(i).getOrderNoSky().equals(orderNoSky)) {
                    payMapList.remove(i);
                }
            }
        }
        // The key is removed and rewritten only when entries remain, so deleting the last order
        // leaves no payList key and getPayMapList then returns an empty list.
        editor.remove("payList");
        if (payMapList.size() != 0) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(payMapList);
            editor.putString("payList", jsonStr);
        }
        editor.commit();
    }

    /**
     * 添加支付订单
     */
    public static void addPayMap(PaySpPutBean paySettings) {
        MLog.e("addPayMap:" + paySettings);
        SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (paySettings == null) {
            return;
        }

        boolean flag = false;
        ArrayList<PaySpPutBean> payMapList = getPayMapList();
        if (payMapList.size() > 0) {
            for (PaySpPutBean pay : payMapList) {
                // Orders are matched by orderNoSky. If the number is already listed, nothing
                // changes and the commit writes no edits.
                if (pay.getOrderNoSky().equals(paySettings.getOrderNoSky())) {
                    flag = true;
                }
            }
        }
        if (!flag) {
            editor.remove("payList");
            payMapList.add(paySettings);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(payMapList);
            editor.putString("payList", jsonStr);
        }
        editor.commit();
    }

    /**
     * 获取支付订单列表
     */
    public static ArrayList<PaySpPutBean> getPayMapList() {
        // Starts as an empty list so that each failure path returns a usable list.
        ArrayList<PaySpPutBean> payMapList = new ArrayList<>();

        try {
            SharedPreferences sp = MyApp.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            String json = sp.getString("payList", null);
            MLog.e("PAYLIST:" + json);
            // An empty stored value is deleted and treated as no orders.
            if (MStringUtils.isNullOrEmpty(json)) {
                remove("payList");
                return payMapList;
            }

            Gson gson = new Gson();
            Type type = new TypeToken<List<PaySpPutBean>>() {
            }.getType();
            payMapList = gson.fromJson(json, type);
            // 调用fromJson解析json生成对应的我们想要的实体类集合
            return payMapList;
        } catch (NullPointerException e) {
            // Any read or parse failure deletes the stored list and returns an empty one, so
            // unreadable JSON is discarded rather than read again later.
            remove("payList");
            return payMapList;
        } catch (Exception e) {
            remove("payList");
            return payMapList;
        }

    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used, and null when Editor has no apply
         * method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {

            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {

            try {
                if (sApplyMethod != null) {
                    // Invocation errors are swallowed and fall through to commit, so the edit is
                    // still written.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            editor.commit();
        }

    }


}
