/*
 * List row for one permission. It keeps a row layout, an icon drawable id, a title and a
 * description, and bind fills the row's icon, title and description views, which it finds by
 * resource name in the holder's context.
 */
package com.garvobex.onesdk.frame.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.onesdk.common.ui.rv.BaseItem;
import com.garvobex.onesdk.common.ui.rv.ItemViewHolder;
import com.garvobex.sdk.base.util.ResourceUtil;

public class PermissionItem extends BaseItem<PermissionItem> {

    private final CharSequence mTitle;
    private final CharSequence mDescription;
    private final int mImageViewId;

    /**
     * imageViewId is passed to setImageResource in bind, so it must be a drawable resource id
     * rather than a view id.
     */
    public PermissionItem(int layoutId, int imageViewId, CharSequence title, CharSequence description) {
        super(layoutId);
        this.mTitle = title;
        this.mImageViewId = imageViewId;
        this.mDescription = description;
    }

    @Override
    public void bind(ItemViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        ImageView iconIv = (ImageView) holder.findViewById(ResourceUtil.getId(context, "bt_iv_permission_item_icon"));
        TextView titleTv = (TextView) holder.findViewById(ResourceUtil.getId(context, "bt_tv_permission_item_title"));
        TextView descriptionTv = (TextView) holder.findViewById(ResourceUtil.getId(context, "bt_tv_permission_item_description"));

        titleTv.setText(mTitle);
        iconIv.setImageResource(mImageViewId);
        descriptionTv.setText(mDescription);
    }

}
