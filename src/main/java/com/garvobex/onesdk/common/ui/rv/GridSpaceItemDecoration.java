/*
 * Splits a fixed horizontal gap between grid columns across the items' left and right offsets, so
 * every item loses the same total width and the columns stay equal. Vertical offsets are left at
 * zero.
 */
package com.garvobex.onesdk.common.ui.rv;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;// 每行个数
    private int mColumnSpacing; // 列间距

    /**
     * spanCount must be positive, since it is used as a divisor and modulus.
     */
    public GridSpaceItemDecoration(int spanCount, int columnSpacing) {
        this.mSpanCount = spanCount;
        this.mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);// 获取item的position
        int column = position % mSpanCount;// 获取item当前所占的列
        // With span 3 and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10 and 20/0.
        // Each inner gap is 20+10 = 30, and each item gives up 20 in total.
        outRect.left = mColumnSpacing * column / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
    }
}
