/*
 * Bridges Android code and the game engine, which is Unity or Laya, detected once at class load by
 * probing for each engine's classes. Calls from the game arrive as static methods taking a JSON
 * string, which convertToJsonMap and safeGetValue unpack. Replies go back through sendMessage as
 * JSON built by convertToJsonString. The static fields gameType, mActivity, sGameObject and
 * layaInitSuccess are shared by every caller. Under Laya, notifySdkInitSuccess must run before
 * sendMessage delivers anything, and setActivity should supply the main activity.
 */
package com.jalsania.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeManager {

    public static final String TAG = "NativeManager";
    private static WeakReference<Activity> mActivity = null;

    /**
     * Key under which outgoing JSON messages name their message type, as
     * NotificationGTPushWrap.sendResult uses it.
     */
    public static final String MESSAGE_KEY = "msgkey";

    /**
     * Starts as UNITY, so it stays UNITY if neither probe below succeeds.
     */
    private static GameType gameType = GameType.UNITY ;
    private static final String GAME_OBJECT = "AoUnityStarter" ;
    /**
     * Unity receiver object chosen by setGameObject; null or empty means GAME_OBJECT is used.
     */
    private static String sGameObject = null;
    private static final String SCRIPT_FUNCTION = "HandleNative" ;
    static {
        // Both probes run in this order, so when both engines' classes are present the Laya probe
        // wins. Throwable is caught so that a missing class or a linkage error is only logged.
        try {
            Log.d(TAG,"开始加载unity");
            Class.forName("com.unity3d.player.UnityPlayer");
            Log.d(TAG,"反射加载成功unity");
            gameType = GameType.UNITY ;
        } catch (Throwable e) {
            Log.d(TAG,"加载unity反射失败");
        }
        try {
            Log.d(TAG,"开始加载laya");
            Class.forName("layaair.game.browser.ConchJNI");
            Log.d(TAG,"反射加载成功laya");
            gameType = GameType.LAYA;
        } catch (Throwable e) {
            Log.d(TAG,"加载laya反射失败");
        }
    }

    /**
     * laya sdk 初始化成功
     */
    public static void notifySdkInitSuccess(String param) {
        // The flag is only ever set to true here and is never cleared; the param is not read.
        Log.d(TAG, "notifySdkInitSuccess");
        layaInitSuccess = true;
    }
    /**
     * Gates sendMessageByLaya: messages sent while this is false are dropped.
     */
    private static boolean layaInitSuccess = false;

    /**
     * 获取应用程序的上下文对象
     * @return context
     */
    public static Context getContext() {
        Activity activity = getActivity();
        if (activity != null) {
            // Returns the application context, not the activity itself; null when no activity is
            // known.
            return activity.getApplicationContext();
        } else {
            return null;
        }
    }


    /**
     * 获取activity
     * @return activity
     */
    public static Activity getActivity() {
        if(gameType == GameType.UNITY) {
            // Unity keeps its current activity in this static field.
            return UnityPlayer.currentActivity;
        } else if (gameType == GameType.LAYA) {
            Activity activity = null;
            // The weak reference from setActivity is preferred; when it is unset or has been
            // collected, the first activity returned by ActivityLifecycleUtils is used instead.
            if (mActivity == null || mActivity.get() == null){
                activity = ActivityLifecycleUtils.getActivitiesByReflect().get(0);
            }else{
                activity = mActivity.get();
            }
            return activity;

        } else {
            Log.e(TAG, "加载游戏类型出错");
            return null;
        }
    }


    /**
     * 设置 Laya 主 activity
     * @param activity laya activity
     */
    public static void setActivity(Activity activity) {
        // Ignored under Unity, whose activity comes from UnityPlayer.
        if (gameType != GameType.LAYA) return;

        mActivity = new WeakReference<>(activity);
    }

    public static void sendMessage(String msg) {
        // Routes by the engine detected at class load; any other game type sends nothing.
        if (gameType == GameType.UNITY) {
            sendMessageByUnity(msg);
        } else if (gameType == GameType.LAYA) {
            sendMessageByLaya(msg);
        }
    }


    private static void sendMessageByLaya(String msg) {
        // Messages are not queued: anything sent before notifySdkInitSuccess is only logged.
        if (!layaInitSuccess) {
            Log.d(TAG, "sendMessageByLaya laya没初始化完成 message = " + msg);
            return;
        }
        // Escape backslashes and single quotes so the message stays inside the JS string literal
        String escaped = String.valueOf(msg).replaceAll("\\\\", "\\\\\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again. Example: a\b'c becomes a\\b\'c, giving
        // window.handleNative('a\\b\'c'). A null msg becomes the text null.
        String content = "window.handleNative('" + escaped + "')";
        Log.d(TAG, "sendMessageByLaya message = " + msg);
        ConchJNI.RunJS(content);
    }

    private static void sendMessageByUnity(String msg) {
        String gameObject = sGameObject;
        // An empty name counts as unset, the same as null.
        if (gameObject == null || gameObject.isEmpty()) {
            gameObject = GAME_OBJECT;
        }
        // Calls HandleNative on that Unity object with msg as its single string argument.
        UnityPlayer.UnitySendMessage(gameObject, SCRIPT_FUNCTION, msg);
    }

    public static String convertToJsonString(Map map) {
        // Values are wrapped by JSONObject, so nested maps become nested objects.
        JSONObject jsonObject = new JSONObject(map);
        return  jsonObject.toString();
    }

    public static Map<String,Object> convertToJsonMap(String jsonString) {
        Map<String, Object> map = new HashMap<>();
        try{
            // Malformed JSON is caught and yields an empty map rather than an exception.
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> iterator = jsonObject.keys();

            while(iterator.hasNext()){

                String key = iterator.next();
                // Values keep their JSON form: nested objects and arrays stay JSONObject and
                // JSONArray, and a JSON null is stored as JSONObject.NULL rather than Java null.
                map.put(key,jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map ;
    }

    public static <T> T safeGetValue(Map<String,Object> map, String key,T defValue) {
        Object value = map.get(key);
        // Only a missing key or a Java null falls back to defValue; JSONObject.NULL counts as
        // present. The cast is unchecked, so T is whatever type the caller assigns the result to.
        if (value == null){
            return defValue;
        } else {
            return (T)value;
        }
    }

    @Deprecated
    public static Class getMainClass(String mainActivityName) {
        Class clazz = null;
        // A null name falls back to UnityPlayerActivity; for example, package com.example gives
        // com.example.UnityPlayerActivity. A class that is not found is logged and null is
        // returned.
        String className = getContext().getPackageName() + "." + (mainActivityName == null ? "UnityPlayerActivity" : mainActivityName);
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    public static void launchApplication(Context context) {
        // A null argument falls back to the application context of the current activity.
        if (context == null) context = getContext();
        if (context == null) {
            Log.w(TAG, "launchApplication context is null");
            return;
        }
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK is required to start an activity from a non-activity context such as the
        // application context.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    public static int getIconResId() {
        // Tries drawable/icon first and only then mipmap/game_icon; 0 from both means no icon was
        // found.
        int iconResId = getResId("drawable", "icon");
        if (iconResId == 0) {
            iconResId = getResId("mipmap", "game_icon");
        }
        return iconResId;
    }

    public static int getResId(String resType, String resName) {
        Context context = getContext();
        // getIdentifier returns 0 when no resource of that type and name exists in this package.
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }

    public static void setGameObject(String msg) {
        Map<String, Object> map = convertToJsonMap(msg);
        // Expects JSON such as {"gameObject":"Foo"}; a missing key stores null, which restores the
        // default receiver.
        sGameObject = safeGetValue(map, "gameObject", null);
    }

    public static boolean isMethodExist(String msg) {
        Map<String, Object> map = convertToJsonMap(msg);
        // Expects JSON carrying the fully qualified class name and the method name.
        String targetClazz = safeGetValue(map, "targetClazz", null);
        String targetMethod = safeGetValue(map, "targetMethod", null);

        try {
            Class clazz = Class.forName(targetClazz);
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // String; any lookup failure is logged and gives false.
            Method method = clazz.getMethod(targetMethod, String.class);
            if (clazz != null && method != null) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void log(String msg) {
        Map<String, Object> map = convertToJsonMap(msg);
        // Logs the content field of the JSON at info level.
        String content = safeGetValue(map, "content", null);
        Log.i(TAG, content);
    }
}
