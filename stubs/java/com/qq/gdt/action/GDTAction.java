// Stand-in for Tencent GDT user action SDK com.qq.gdt.action.GDTAction. It keeps the init values and the
// user id, and records every action it is given. Test-visible recording: getRecordedActions() (each
// action's type, a copy of its params and the user id of that moment). Calls before init throw
// IllegalStateException.
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    /** One recorded action. */
    public static final class Action {
        public final String type;
        public final JSONObject params;
        public final String userUniqueId;

        Action(String type, JSONObject params, String userUniqueId) {
            this.type = type;
            this.params = params;
            this.userUniqueId = userUniqueId;
        }

        @Override
        public String toString() {
            return type + params;
        }
    }

    private static final List<Action> actions = new ArrayList<>();
    private static Context context;
    private static String userActionSetId;
    private static String channelId;
    private static String userUniqueId;

    private GDTAction() {
    }

    public static synchronized void init(Context ctx, String userActionSetID, String appSecretKey, String channel) {
        if (ctx == null || TextUtils.isEmpty(userActionSetID) || TextUtils.isEmpty(appSecretKey)) {
            throw new IllegalArgumentException("GDTAction.init needs a context, a userActionSetID and an appSecretKey");
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        userActionSetId = userActionSetID;
        channelId = channel;
    }

    public static synchronized void start() {
        requireInit();
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static synchronized void logAction(String actionType, JSONObject params) {
        requireInit();
        if (TextUtils.isEmpty(actionType)) {
            throw new IllegalArgumentException("no action type");
        }
        JSONObject copy;
        try {
            copy = params == null ? new JSONObject() : new JSONObject(params.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Each action is only kept in the in-memory list that getRecordedActions copies, and
        // nothing is sent; the GDT SDK reports actions over the network.
        actions.add(new Action(actionType, copy, userUniqueId));
    }

    public static synchronized void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static synchronized List<Action> getRecordedActions() {
        return Collections.unmodifiableList(new ArrayList<>(actions));
    }

    private static void requireInit() {
        if (context == null || userActionSetId == null) {
            throw new IllegalStateException("GDTAction.init has not been called");
        }
    }
}
