/*
 * Covers an activity's window with a full-screen image decoded from the asset
 * garvobex/transition.jpg, and removes it later. showTransitionDialog moves onto the UI thread and
 * calls show, which builds the overlay LinearLayout, decodes the image and adds the layout to the
 * window's decor view. hideTransitionDialog removes the overlay from the activity that show last
 * recorded. The static mTransitionLayout serves as both the overlay and the "is showing" flag, and
 * hiding sets it back to null. A positive delay schedules the hide; otherwise the caller must call
 * hideTransitionDialog.
 */
package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * 闪屏页面
 */

public class SplashUtil {

    /**
     * Activity whose decor view holds the overlay; hideTransitionDialog uses it to reach the UI
     * thread and the window, and it stays null until a show has run.
     */
    private static Activity mCurrentActivity;

    /**
     * Non-null while an overlay exists or is being built; showTransitionDialog returns early when
     * it is set, so a call made while an overlay is up does nothing.
     */
    private static LinearLayout mTransitionLayout = null;

    @Deprecated
    public static final int SPLASH_PER_TIME = 2500;

    public static void showTransitionDialog(Activity activity) {
        showTransitionDialog(activity, -1);
    }

    /**
     * A null activity is treated as a request to hide. A delay of 0 or less leaves the overlay up
     * until hideTransitionDialog is called.
     */
    public static void showTransitionDialog(final Activity activity, final int delayMilliSecond) {
        if (activity == null) {
            hideTransitionDialog();
            return;
        }
        if (mTransitionLayout != null) {
            return;
        }
        if (delayMilliSecond > 0) {
            LogUtil.d("Transition show for " + delayMilliSecond + "ms");
        } else {
            LogUtil.d("Transition show without delayMilliSecond");
        }
        // Views may only be changed on the UI thread, so the work is posted there. Any exception
        // during setup tears the overlay down instead of leaving a half-built one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    show(activity, delayMilliSecond);
                } catch (Exception e) {
                    LogUtil.d("showTransitionDialog exception, " + e.getMessage());
                    hideTransitionDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records the activity first, so that a hide triggered by a later failure or by the timer can
     * find the window.
     */
    private static void show(final Activity activity, final int delayMilliSecond) {
        mCurrentActivity = activity;

        if (mTransitionLayout == null) {
            mTransitionLayout = new LinearLayout(activity);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView transitionImageView = new ImageView(activity);
        transitionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mTransitionLayout.addView(transitionImageView, lp);

        // 释放掉transitionImageView原来持有的bitmap内存
        BitmapDrawable bd = (BitmapDrawable) transitionImageView.getDrawable();
        if (null != bd && !bd.getBitmap().isRecycled()) {
            bd.getBitmap().recycle();
        }

        Bitmap bitmap = null;
        // try-with-resources closes the asset stream. A missing or unreadable asset leaves bitmap
        // null, which leads to the hide branch below.
        try (InputStream is = activity.getAssets().open("garvobex/transition.jpg")) {
            bitmap = BitmapFactory.decodeStream(is);

        } catch (IOException e) {
            LogUtil.d("获取assets目录下的过渡底图文件抛异常，" + e.getMessage());
            e.printStackTrace();
        }

        if (bitmap != null) {
            transitionImageView.setImageBitmap(bitmap);
            if (mTransitionLayout != null) {
                // Detaches the layout from any earlier parent, since addView throws if the child
                // already has one.
                ViewGroup parentViewGroup = (ViewGroup) mTransitionLayout.getParent();
                if (null != parentViewGroup) {
                    parentViewGroup.removeView(mTransitionLayout);
                }
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mTransitionLayout);
            if (delayMilliSecond > 0) {
                // Handler() binds to the current thread's looper, which is the UI thread here
                // because show runs inside runOnUiThread. For example, a delayMilliSecond of 2500
                // removes the overlay 2.5 s after it is added.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTransitionDialog();
                    }
                }, delayMilliSecond);
            }
        }else {
            hideTransitionDialog();
        }
    }

    /**
     * Removal is posted to the UI thread of the last shown activity, and the call does nothing if
     * nothing was ever shown. Clearing mTransitionLayout lets the next showTransitionDialog build
     * a fresh overlay.
     */
    public static void hideTransitionDialog() {
        if (mCurrentActivity != null) {
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTransitionLayout != null) {
                        ((ViewGroup) mCurrentActivity.getWindow().getDecorView()).removeView(mTransitionLayout);
                        mTransitionLayout = null;
                    }
                    LogUtil.d("TransitionDialog hide.");
                }
            });
        }
    }

}
