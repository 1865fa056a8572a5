package com.garvobex.sdk.base.util;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.garvobex.sdk.base.thread.ThreadProxy;

/**
 * Toast 管理
 *
 */
public class ToastUtil {

    /**
     * 短暂显示 Toast (字符串类型)
     * @param stringId  字符串类型
     */
    public static void showMessageForShort(@StringRes int stringId) {
        // A Toast must be built on a thread with a Looper, so creation is posted to the main
        // thread. The context is fetched when the task runs, not at call time.
        ThreadProxy.getInstance().runOnMainThread(() ->
                Toast.makeText(ContextBaseUtil.getInstance().getContext(),
                        stringId, Toast.LENGTH_SHORT).show());
    }

    /**
     * 短暂显示 Toast (文本类型)
     * @param txt   文本
     */
    public static void showMessageForShort(CharSequence txt) {
        // Null or empty text shows nothing. The resource-id overloads have no such check.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        ThreadProxy.getInstance().runOnMainThread(() ->
                Toast.makeText(ContextBaseUtil.getInstance().getContext(),
                        txt, Toast.LENGTH_SHORT).show());
    }

    /**
     * 长时间显示 Toast (字符串类型)
     * @param stringId  字符串类型
     */
    public static void showMessageForLong(@StringRes int stringId) {
        ThreadProxy.getInstance().runOnMainThread(() ->
                Toast.makeText(ContextBaseUtil.getInstance().getContext(),
                        stringId, Toast.LENGTH_LONG).show());
    }

    /**
     * 长时间显示 Toast (文本类型)
     * @param txt   文本
     */
    public static void showMessageForLong(CharSequence txt) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        ThreadProxy.getInstance().runOnMainThread(() ->
                Toast.makeText(ContextBaseUtil.getInstance().getContext(),
                        txt, Toast.LENGTH_LONG).show());
    }

    /**
     * 显示 Toast (字符串类型)
     * @param stringId  字符串类型
     * @param time  时间
     */
    public static void showMessageForTime(@StringRes int stringId, int time) {
        // time goes straight to Toast as its duration, so it must be LENGTH_SHORT or LENGTH_LONG,
        // not milliseconds.
        ThreadProxy.getInstance().runOnMainThread(() ->
                Toast.makeText(ContextBaseUtil.getInstance().getContext(),
                        stringId, time).show());
    }

    /**
     * 显示 Toast (文本类型)
     * @param txt   文本
     * @param time  时间
     */
    public static void showMessageForTime(CharSequence txt, int time) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        ThreadProxy.getInstance().runOnMainThread(() ->
                Toast.makeText(ContextBaseUtil.getInstance().getContext(),
                        txt, time).show());
    }

    /**
     * 显示 Toast (文本类型)
     * @param txt   文本
     * @param time  时间
     * @param gravity       位置
     * @param xOffset       偏移量x
     * @param yOffset       偏移量y
     */
    public static void showMessage(CharSequence txt, int time, int gravity, int xOffset, int yOffset) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        ThreadProxy.getInstance().runOnMainThread(() -> {
            Toast toast = Toast.makeText(ContextBaseUtil.getInstance().getContext(),
                    txt, time);
            // For apps targeting Android 11 or later, setGravity has no effect on text toasts.
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }
}
