package com.garvobex.onesdk.common.ui.rv;

/**
 * One row of a BaseItemAdapter list. The layout id doubles as the view type, so rows with the same
 * layout share recycled views.
 *
 * @param <T> the concrete item class
 */
public abstract class BaseItem<T extends BaseItem<T>> {

    private final int layoutId;

    public BaseItem(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Fills the views of holder, which was inflated from getLayoutId().
     */
    public abstract void bind(ItemViewHolder holder, int position);
}
