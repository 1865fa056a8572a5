/*
 * Draws a horizontal scroll indicator: a rounded grey track that fills the view, and a darker
 * rounded thumb whose width and position follow a bound RecyclerView. bindRecyclerView feeds two
 * values through private setters, and each setter triggers a redraw. The first is ratio, the
 * visible share of the content, updated on layout changes. The second is progress, the scroll
 * fraction from 0 to 1, updated on scroll. onSizeChanged stores the width and track bounds that
 * onDraw needs to place the thumb.
 */
package com.jalsania.sdk.common.utils.ui.rv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerIndicator extends View {

    private static final int COLOR_BG = 0xffe3e4e5;
    private static final int COLOR_INDICATOR = 0xff454545;
    private Paint backgroundPaint;
    private RectF backgroundRectF;
    /**
     * Half the view height, so both ends of the track and the thumb are drawn as semicircles.
     */
    private float radius;
    /**
     * Thumb width as a fraction of the view width; it stays 0.5 until the bound list's first
     * layout change supplies the real value.
     */
    private float ratio;
    private float progress;

    private RectF indicatorRectF;
    private Paint indicatorPaint;
    private int viewWidth;


    public BaseRecyclerIndicator(Context context) {
        super(context);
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

    public final void bindRecyclerView(RecyclerView rv) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll offset runs from 0 to range minus extent, so dividing by that
                // difference maps the scroll position onto 0..1.
                int scrollable = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
                // With every item on screen there is nothing to scroll; progress stays 0.
                float progress = scrollable > 0 ? recyclerView.computeHorizontalScrollOffset() / ((float) scrollable) : 0f;
                setProgress(progress);
            }
        });
        rv.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int range = rv.computeHorizontalScrollRange();
            // Visible extent over total range; for example, 300 px visible of 1200 px of content
            // gives a thumb one quarter of the view wide.
            float ratio = rv.computeHorizontalScrollExtent() / ((float) range);
            setRatio(ratio);
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        backgroundRectF.set(0, 0, w, h);
        radius = h / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.drawRoundRect(backgroundRectF, radius, radius, backgroundPaint);
        }
        // The thumb travels only across the width it doesn't cover, so progress 1 puts its right
        // edge at the end of the track. With width 200, ratio 0.25 and progress 0.5, the offset is
        // 200 × 0.75 × 0.5 = 75, so the thumb spans 75 to 125.
        float offset = viewWidth * (1 - ratio) * progress;
        float left = backgroundRectF.left + offset;
        float right = left + viewWidth * ratio;
        indicatorRectF.set(left, backgroundRectF.top, right, backgroundRectF.bottom);
        if (canvas != null) {
            canvas.drawRoundRect(indicatorRectF, radius, radius, indicatorPaint);
        }
    }

    private void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
