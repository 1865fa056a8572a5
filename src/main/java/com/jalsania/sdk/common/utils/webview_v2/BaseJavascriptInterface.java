/*
 * Receives JSON messages posted from page JavaScript, parses each into a map and dispatches it by
 * its "_action" value to one of four ActionListener methods, each of which forwards to the
 * listener installed with setActionListener. An instance is registered on a WebView as a
 * JavaScript interface; BridgeWebView registers it and installs itself as the listener, so
 * messages arriving while no listener is set are dropped. Subclasses supply only the extension
 * half of the version string.
 */
package com.jalsania.sdk.common.utils.webview_v2;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalsania.bridge.NativeManager;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jszc.sdk.entity.CustomJsInterface;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class BaseJavascriptInterface implements ActionListener, CustomJsInterface {

    /**
     * Receiver of dispatched actions; while it is null every action is dropped without a log.
     */
    private ActionListener actionListener;

    protected ActionListener getActionListener() {
        return actionListener;
    }

    protected void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Default instance whose extension version is "1", so its getVersion returns "1_1".
     */
    public static BaseJavascriptInterface create() {
        return new BaseJavascriptInterface() {
            @Override
            protected String getExtendVersion() {
                return "1";
            }
        };
    }

    /**
     * JS通过此方法传递参数调用Android内部功能
     *
     * @param msg 消息
     */
    @JavascriptInterface
    public void postMessage(String msg) {
        Log.d("btCommonWebView-v2", "postMessage msg = " + msg);
        // Malformed JSON or any failure during dispatch is caught and logged here, so nothing is
        // thrown back into the page's JavaScript.
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Gson gson = new Gson();
            Map<String, Object> msgMap = gson.fromJson(msg, type);
            // The three routing keys are read with empty-string defaults, and the whole map,
            // routing keys included, becomes the action parameters; Gson turns JSON numbers in it
            // into Double values.
            doAction(NativeManager.safeGetValue(msgMap, "_action", ""), NativeManager.safeGetValue(msgMap, "_target", ""), NativeManager.safeGetValue(msgMap, "_cb", ""),msgMap);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("btCommonWebView-v2", e.getMessage());
        }
    }

    private void doAction(String action, String target, String cb, Map<String, Object> param){
        if(TextUtils.isEmpty(action)){
            Log.e("btCommonWebView-v2", "postMessage doAction isEmpty");
            return;
        }
        // Matching is case-sensitive, and actions other than these four names are ignored without
        // a log.
        switch (action) {
            case "go":
                goAction(target, cb,param);
                break;
            case "get":
                getAction(target, cb,param);
                break;
            case "post":
                postAction(target, cb,param);
                break;
            case "call":
                callAction(target, cb,param);
                break;
        }
    }

    @Override
    public void goAction(String target, String cb, Map<String, Object> param) {
        // The field is copied to a local first because JavaScript interface methods run on a
        // background thread, so a concurrent setActionListener cannot change it between the null
        // check and the call.
        ActionListener actionListener = this.actionListener;
        if(actionListener != null){
            actionListener.goAction(target, cb, param);
        }
    }

    @Override
    public void getAction(String target, String cb, Map<String, Object> param) {
        ActionListener actionListener = this.actionListener;
        if(actionListener != null){
            actionListener.getAction(target, cb, param);
        }
    }

    @Override
    public void postAction(String target, String cb, Map<String, Object> param) {
        ActionListener actionListener = this.actionListener;
        if(actionListener != null){
            actionListener.postAction(target, cb, param);
        }
    }

    @Override
    public void callAction(String target, String cb,  Map<String, Object> param) {
        ActionListener actionListener = this.actionListener;
        if(actionListener != null){
            actionListener.callAction(target, cb, param);
        }
    }

    public String getVersion(){
        // Joins the fixed interface version and the subclass version with an underscore, for
        // example "1" and "1" give "1_1".
        return getInterfaceVersion() + "_" +getExtendVersion();
    }

    private String getInterfaceVersion(){
        return "1";
    }

    protected abstract String getExtendVersion();
}
