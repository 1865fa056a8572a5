/*
 * Resizes the Activity's content child to the part of the window left visible by the soft
 * keyboard, and shows or hides the keyboard for the Activity held by ContextBaseUtil. init
 * registers a global layout listener on that child. Each layout pass compares the visible window
 * height with the previous one and sets the child's height from it. The singleton keeps one
 * tracked view and its layout params, so a later init replaces them.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 处理键盘适配问题
 */
public class KeyBoardUtil {

    private static KeyBoardUtil instance = null;

    private View mChildOfContent;
    /**
     * Zero until the first layout pass, so the first callback always counts as a change.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static KeyBoardUtil getInstance() {
        if (instance == null) {
            instance = new KeyBoardUtil();
        }
        return instance;
    }

    private KeyBoardUtil() {

    }

    public void init(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        init(content.getChildAt(0));
    }

    public void init(View view) {
        this.mChildOfContent = view;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        // The cast requires the view's parent to be a FrameLayout, as the android.R.id.content
        // frame is.
        this.frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as an open keyboard. With
            // root 2000 and visible 1200, the difference 800 is above 500, so the height becomes
            // 1200. With visible 1900, the difference is 100 and the height goes back to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            mChildOfContent.invalidate();

            // The parent is asked to lay out again too, so the new height takes effect inside it.
            if (mChildOfContent.getParent() != null) {
                mChildOfContent.getParent().requestLayout();
            }

            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * 设置软键盘显示
     */
    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) ContextBaseUtil.getInstance().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is shown
        // hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置软键盘显示
     */
    public void showSoftKeyBoard(EditText editText) {
        editText.getText().clear();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setShowSoftInputOnFocus(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) ContextBaseUtil.getInstance().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        Activity currentActivity = ContextBaseUtil.getInstance().getActivity();
        InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works no matter which view in the window holds
        // focus.
        imm.hideSoftInputFromWindow(currentActivity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
