/*
 * Turns the optional tip block of an HTTP response into user feedback. parseJsonData deserializes
 * the JSON with Gson and shows tip.toast as a long toast when it is present. It then maps up to
 * three dialog buttons onto left, middle and right slots and posts BtAlertDialog.showDialogHttpTip
 * to the main thread.
 */
package com.garvobex.onesdk.common.utils;

import android.text.TextUtils;

import com.garvobex.onesdk.common.entity.http.BaseHttpRespData;
import com.garvobex.onesdk.common.entity.http.BaseHttpTip;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialog;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButton;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButtonAction;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 处理通用告警提示
 **/
public class HttpTipUtil {


    public static void parseJsonData(String jsonString) {
        // Malformed JSON throws from Gson and is not caught here; a null parse result or a missing
        // tip ends the call with no feedback.
        BaseHttpRespData baseHttpRespData = new Gson().fromJson(jsonString, BaseHttpRespData.class);
        if (baseHttpRespData == null || baseHttpRespData.tip == null) {
            return;
        }
        BaseHttpTip tip = baseHttpRespData.tip;
        String toast = tip.toast;
        if (!TextUtils.isEmpty(toast)) {
            LogUtil.p("通用告警提示数据 toast " + toast);
            ToastUtil.showMessageForLong(toast);
        }
        // 通用警告提示没有icon
        BaseHttpTipDialog tipDialog = tip.dialog;
        if (tipDialog == null) {
            return;
        }
        BaseHttpTipDialogButton leftBtn = null, middleBtn = null, rightBtn = null;
        ArrayList<BaseHttpTipDialogButton> buttons = tipDialog.buttons;

        // No buttons yields one middle button labelled 关闭 with a close action. One button goes to
        // the middle, two go left and right, and three or more fill left, middle and right,
        // dropping any beyond the third.
        if (buttons == null || buttons.size() == 0) {
            BaseHttpTipDialogButtonAction btnAction = new BaseHttpTipDialogButtonAction("close", null);
            middleBtn = new BaseHttpTipDialogButton("关闭", btnAction);
        } else {
            if (buttons.size() == 1) {
                middleBtn = buttons.get(0);
            } else if (buttons.size() == 2) {
                leftBtn = buttons.get(0);
                rightBtn = buttons.get(1);
            } else {
                leftBtn = buttons.get(0);
                middleBtn = buttons.get(1);
                rightBtn = buttons.get(2);
            }

        }

        // These effectively final copies are needed because the lambda captures them and runs
        // later on the main thread.
        BaseHttpTipDialogButton finalLeftBtn = leftBtn;
        BaseHttpTipDialogButton finalMiddleBtn = middleBtn;
        BaseHttpTipDialogButton finalRightBtn = rightBtn;
        ThreadProxy.getInstance().runOnMainThread(() -> BtAlertDialog.showDialogHttpTip(tipDialog.title, tipDialog.content, null, finalLeftBtn, finalMiddleBtn, finalRightBtn));
        LogUtil.p("通用告警提示数据 dialog " + new Gson().toJson(tipDialog));
    }
}
