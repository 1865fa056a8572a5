/*
 * Draws a horizontal scroll indicator: a rounded light track with a darker thumb whose width and
 * position follow a bound RecyclerView. bindRecyclerView adds a scroll listener that sets the
 * progress and a layout-change listener that sets the thumb-to-track ratio, and each setter calls
 * invalidate so onDraw repaints. onSizeChanged stores the width, track rectangle and corner radius
 * that onDraw reads, so nothing sensible is drawn before the first layout. Until the first layout
 * change arrives, the ratio stays at its initial 0.5.
 */
package com.garvobex.onesdk.common.ui.rv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerIndicator extends View {

    public BaseRecyclerIndicator(Context context) {
        super(context);
        // Every constructor runs initView, so the paints and rectangles exist before onSizeChanged
        // or onDraw touch them.
        initView();
    }

    public BaseRecyclerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseRecyclerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //滑动进度
    private float progress;
    //View的宽度
    private int viewWidth;
    //圆角大小
    private float radius;
    //颜色
    private final static int COLOR_BG = 0xffe3e4e5;
    private final static int COLOR_INDICATOR = 0xff454545;
    //背景
    private RectF backgroundRectF;
    private Paint backgroundPaint;
    //滑动的矩形
    private RectF indicatorRectF;
    private Paint indicatorPaint;
    //可见区域占滑动总长度的比例
    private float ratio;

    private void initView() {
        backgroundRectF = new RectF();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(COLOR_BG);
        backgroundPaint.setStyle(Paint.Style.FILL);

        indicatorRectF = new RectF();
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(COLOR_INDICATOR);
        indicatorPaint.setStyle(Paint.Style.FILL);

        ratio = 0.5f;
    }

    /**
     * Listeners are only added, never removed, so binding the same list twice registers two pairs
     * that write the same values.
     */
    public final void bindRecyclerView(RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollOffset = recyclerView.computeHorizontalScrollOffset();
                int scrollLength = recyclerView.computeHorizontalScrollRange();
                int scrollExtent = recyclerView.computeHorizontalScrollExtent();
                // Progress runs from 0 to 1 as offset / (range - extent). For example, offset 300,
                // range 1000 and extent 400 give 0.5. Content that fits the view gives 0.
                float scrollProgress = scrollLength > scrollExtent ? (float) scrollOffset / (scrollLength - scrollExtent) : 0;
                setProgress(scrollProgress);
            }
        });
        // The ratio is recomputed on every layout of the list, so a change in item count shows in
        // the thumb width only after the list lays out again.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int scrollLength = recyclerView.computeHorizontalScrollRange();
            int scrollExtent = recyclerView.computeHorizontalScrollExtent();
            // Thumb width as a share of the track. For example, extent 400 of range 1000 gives
            // 0.4. An empty list (range 0) gives the whole track.
            float ratio = scrollLength > 0 ? (float) scrollExtent / scrollLength : 1;
            setRatio(ratio);
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        backgroundRectF.set(0, 0, w, h);
        // A radius of half the height gives the track and thumb fully rounded ends.
        radius = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != canvas) {
            canvas.drawRoundRect(backgroundRectF, radius, radius, backgroundPaint);
        }
        // The thumb travels over the track width minus its own width. For example, width 200,
        // ratio 0.4 and progress 0.5 give left 60 and right 140; progress 1 puts the right edge
        // exactly at 200.
        float left = backgroundRectF.left + viewWidth * (1 - ratio) * progress;
        float right = left + viewWidth * ratio;
        indicatorRectF.set(left, backgroundRectF.top, right, backgroundRectF.bottom);
        if (null != canvas) {
            canvas.drawRoundRect(indicatorRectF, radius, radius, indicatorPaint);
        }
    }

    /**
     * Both setters only store the value and schedule a redraw, leaving all geometry to onDraw.
     */
    private void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
