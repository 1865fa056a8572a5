/*
 * Shows the splash images found in assets one after another, as a white full-window layer added to
 * the current activity's decor view, then removes the layer and calls back. showView stores the
 * activity and listener, attaches the layer, and loads the sorted file list. It then starts
 * handleSplashShow, which decodes one image, may cross-fade from the previous image, sets it, and
 * posts itself again 2500 ms later. After the last index, dismissView recycles the bitmap,
 * detaches the layer and notifies the listener. All this state lives on the one shared instance,
 * and isShowing blocks a second sequence while one is running.
 */
package com.garvobex.onesdk.frame.ui.splash;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvobex.onesdk.common.utils.AssetsUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.sdk.base.util.AssetsBaseUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Process-wide singleton that shows the splash images from assets/garvobex/ one after another over
 * the current activity's decor view.
 */
public class SplashView {
    /**
     * Double-checked locking: volatile keeps other threads from seeing a partly built instance.
     */
    private volatile static SplashView instance;
    private boolean isShowing;//当前状态是否在显示
    private ImageView splashImageView;//闪屏显示的View
    private LinearLayout splashLayout;//加到decorView上的容器
    private List<String> splashFileList;//存在\assets\btgame\下的所有图片名称列表
    private int index;//splashFileList\下标数据
    private long totalTime;//闪屏图列表显示总时间
    private Activity activity;//当前活动界面
    private SplashDismissListener dismissListener;//闪屏消失的回调监听

    private SplashView() {
    }

    public static SplashView getInstance() {
        if (instance == null) {
            synchronized (SplashView.class) {
                if (instance == null) {
                    instance = new SplashView();
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void showView(Activity activity, SplashDismissListener dismissListener) {
        // A repeated call while showing is ignored, so its listener is never stored or called.
        if (isShowing) {
            return;
        }
        this.activity = activity;
        this.dismissListener = dismissListener;
        this.totalTime = 0;

        // The layer is attached before the list is checked, so even an empty list needs the
        // dismissView below to detach it.
        initView();
        splashFileList = getSortedSplashList();
        if (splashFileList == null || splashFileList.size() <= 0) {
            // The empty path never sets isShowing and leaves totalTime at 0, which dismissView
            // uses to choose its log message.
            dismissView();
            return;
        }

        this.index = 0;
        isShowing = true;
        // Holds the start time in ms until dismissView turns it into the elapsed time.
        totalTime = System.currentTimeMillis();
        ScreenUtil.getInstance().hideNavigationBar(activity.getWindow());
        SaTrackManager.getInstance().saTrackEvent("500782", true);

        LogUtil.p("【闪屏】开始，共" + splashFileList.size() + "张图片，" + splashFileList);
        handleSplashShow();
    }

    private void initView() {
        splashImageView = new ImageView(activity);
        splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splashLayout = new LinearLayout(activity);
        splashLayout.setBackgroundColor(Color.WHITE);
        splashLayout.addView(splashImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (splashLayout != null) {
            ViewGroup rootView = (ViewGroup) splashLayout.getParent();
            if (rootView != null) {
                rootView.removeView(splashLayout);
            }
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(splashLayout);
    }

    /**
     * assets/garvobex/文件下闪屏图按从小到达顺序排序；
     *
     * @return 排序后的图片文件列表
     */
    private List<String> getSortedSplashList() {
        List<String> sortedSplashList = AssetsUtil.getSplashFile(activity);
        if (sortedSplashList == null || sortedSplashList.size() == 0) {
            LogUtil.p("assets/garvobex/目录下文件为空");
            return null;
        }
        // Orders by the integer after the last underscore, so "a_2.png" comes before "a_10.png",
        // unlike plain string order.
        Collections.sort(sortedSplashList, new SplashComparator());
        return sortedSplashList;
    }

    /**
     * 通过index显示splashFileList集合中下标为index的对应图片及过渡效果。
     * 若已显示完所有图片，则显示结束，关闭闪屏View；
     * 若存在图片，在非第一张图片显示时，开启过渡显示效果；
     * 过渡多好后2500ms再显示下一张图片；
     */
    private void handleSplashShow() {
        // Each image stays this long after its transition ends, so a faded image is on screen for
        // duration plus 2500 ms.
        int showTime = 2500;

        if (index < splashFileList.size()) {
            // Takes the previous image off the view and frees its bitmap before the next one is
            // decoded. The transition start image is therefore decoded again rather than reused.
            recycleBitmap();
            Bitmap showBitmap = getBitmapOfIndex(index);
            // A file that cannot be decoded is skipped by advancing index and recursing at once,
            // with no delay.
            if (showBitmap == null) {
                index++;
                handleSplashShow();
                return;
            }
            // Returns 0 for the first image or when no fade runs, so the runnable below runs on
            // the next loop turn.
            int duration = handleSplashTransitionShow(showBitmap);
            // The no-argument Handler binds to the calling thread's Looper, so showView must run
            // on a thread that has one, normally the UI thread.
            new Handler().postDelayed(() -> {
                LogUtil.p("【闪屏】显示图片" + splashFileList.get(index) + " " + showTime + "ms");
                // Replaces any TransitionDrawable with a plain bitmap, which is why recycleBitmap
                // can cast the drawable to BitmapDrawable on the next step.
                splashImageView.setImageBitmap(showBitmap);
                index++;
                new Handler().postDelayed(this::handleSplashShow, showTime);
            }, duration);

        } else {
            dismissView();
        }
    }

    private int handleSplashTransitionShow(Bitmap showBitmap) {
        int transitionTime = 0;
        if (index == 0) {//index为0时为第一张图
            return transitionTime;
        }
        // The fade is off unless manifest meta-data turns it on.
        boolean transition = ManifestUtil.getBooleanMetaData(activity, "btSplashTransitionEnable", false);
        if (!transition) {
            return transitionTime;
        }

        int duration = ManifestUtil.getIntMetaData(activity, "btSplashTransitionDuration");
        // A missing, zero or negative meta-data value gives 400 ms.
        if (duration <= 0) {
            duration = 400;
        } //默认400ms过渡时间
        // If the previous image cannot be decoded again, 0 is returned and the next image appears
        // without a fade.
        if (showTransitionDrawable(showBitmap, duration)) {
            transitionTime = duration;
        }
        return transitionTime;
    }

    private void recycleBitmap() {
        BitmapDrawable bd = (BitmapDrawable) splashImageView.getDrawable();
        if (bd == null) {
            return;
        }
        // The view must not draw the bitmap once it is recycled.
        splashImageView.setImageDrawable(null);
        if (!bd.getBitmap().isRecycled()) {
            bd.getBitmap().recycle();
        }
    }

    /**
     * Only negative indexes are checked; callers keep index below the list size.
     */
    private Bitmap getBitmapOfIndex(int index) {
        if (index < 0) {
            LogUtil.e("列表下标数据处理错误，index=" + index);
            return null;
        }
        String fileName = "garvobex/" + splashFileList.get(index);
        // try-with-resources closes the stream; decodeStream returns null for data it cannot
        // decode, and the caller skips that image.
        try (InputStream is = AssetsBaseUtil.getFile(activity, fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    private boolean showTransitionDrawable(Bitmap showBitmap, int duration) {
        //显示闪屏asset下闪屏图片过渡显示过程中，暂时将过渡的初始图片drawable为获取下标index前一个图片
        Bitmap startBitmap = getBitmapOfIndex(index - 1);
        if (startBitmap == null) { // 若过度的初始图片无则不显示过渡效果
            return false;
        }
        Resources res = activity.getResources();
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                new BitmapDrawable(res, startBitmap),
                new BitmapDrawable(res, showBitmap)});

        splashImageView.setImageDrawable(td);
        //显示过渡时长为duration
        td.startTransition(duration);
        LogUtil.p("【闪屏】显示过渡效果 " + duration + "ms");
        return true;
    }

    /**
     * 隐藏闪屏，并释放对应的所有资源；
     */
    private void dismissView() {
        // A totalTime of 0 means showing never started; otherwise the message gives the elapsed
        // ms.
        String msg = totalTime == 0 ? "/assets/garvobex/下没有检索到闪屏文件" : "共显示" + (Math.abs(System.currentTimeMillis() - totalTime)) + "ms";
        LogUtil.p("【闪屏】结束，" + msg);
        isShowing = false;
        // The end event is tracked on every dismiss, including the no-images path.
        SaTrackManager.getInstance().saTrackEvent("500783", true);
        if (splashImageView != null) {
            recycleBitmap();
            splashImageView.setVisibility(View.GONE);
            splashImageView = null;
        }
        if (splashLayout != null) {
            // Uses the activity stored by showView, so dismissView relies on showView having set
            // it.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.removeView(splashLayout);
            splashLayout = null;
        }
        // The listener is called on both the empty path and the normal end.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    static class SplashComparator implements Comparator<String> {
        @Override
        public int compare(String name0, String name1) {
            // Each name needs a dot after its last underscore; without one, substring gets an end
            // of -1 and throws outside the try.
            int index0 = name0.lastIndexOf("_");
            int index1 = name0.lastIndexOf(".");
            String sub = name0.substring(index0 + 1, index1);
            int index2 = name1.lastIndexOf("_");
            int index3 = name1.lastIndexOf(".");
            String sub2 = name1.substring(index2 + 1, index3);
            int intNum;
            int intNum2;
            try {
                intNum = Integer.parseInt(sub);
                intNum2 = Integer.parseInt(sub2);
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            return Integer.compare(intNum, intNum2);
        }
    }

    public interface SplashDismissListener {
        void onDismiss();
    }
}
