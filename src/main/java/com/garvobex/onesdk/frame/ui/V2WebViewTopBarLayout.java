/*
 * Provides a top bar for a web view, with back, forward, refresh and close icons and a title. Each
 * constructor runs initView, which inflates the bar into this frame and makes this view the click
 * handler for all four icons. onClick then forwards each tap to the ActionListener given to
 * setListener. The host drives the bar's state through setTitle and setViewEnable; the latter
 * keeps the icon image and clickability in step for back and forward.
 */
package com.garvobex.onesdk.frame.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.onesdk.frame.R;
import com.garvobex.sdk.base.util.ResourceUtil;

public class V2WebViewTopBarLayout extends FrameLayout implements View.OnClickListener {
    private ImageView backIv;
    private ImageView closeIv;
    private ImageView forwardIv;
    private ImageView refreshIv;
    private TextView titleTv;
    private ActionListener mListener;

    public V2WebViewTopBarLayout(final Context context) {
        super(context);
        initView(context);
    }

    public V2WebViewTopBarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public V2WebViewTopBarLayout(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public V2WebViewTopBarLayout(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflating with this view as root attaches the bar's children here, so the ids are looked up
     * in this view's own tree.
     */
    private void initView(final Context context) {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "layout_webview_v2_top_bar"), this);
        backIv = layout.findViewById(R.id.webview_v2_top_bar_back_iv);
        closeIv = layout.findViewById(R.id.webview_v2_top_bar_close_iv);
        forwardIv = layout.findViewById(R.id.webview_v2_top_bar_forward_iv);
        refreshIv = layout.findViewById(R.id.webview_v2_top_bar_refresh_iv);
        titleTv = layout.findViewById(R.id.webview_v2_top_bar_title_tv);

        backIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        forwardIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
    }

    /**
     * A null or empty title clears the text and sets the view to GONE so it takes no space, and
     * any other title is shown. Calls made while the title view is null are ignored.
     */
    public void setTitle(final String title) {
        if (null == titleTv) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("");
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each flag sets the image and the enabled and clickable state together. A disabled arrow
     * shows its unable image and stops sending clicks to onClick.
     */
    public void setViewEnable(final boolean backEnable, final boolean forwardEnable) {
        if (null != backIv) {
            if (backEnable) {
                backIv.setImageResource(R.drawable.bt_revision_web_back_enable);
            } else {
                backIv.setImageResource(R.drawable.bt_revision_web_back_unable);
            }
            backIv.setClickable(backEnable);
            backIv.setEnabled(backEnable);
        }

        if (null != forwardIv) {
            if (forwardEnable) {
                forwardIv.setImageResource(R.drawable.bt_revision_web_forward_enable);
            } else {
                forwardIv.setImageResource(R.drawable.bt_revision_web_forward_unable);
            }
            forwardIv.setClickable(forwardEnable);
            forwardIv.setEnabled(forwardEnable);
        }
    }

    public void setListener(ActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Matches the tapped view by identity against the four icons, and taps are dropped while no
     * listener is set.
     */
    @Override
    public void onClick(final View v) {
        if (null == mListener) {
            return;
        }
        if (v == refreshIv) {
            mListener.onRefreshClick();
        } else if (v == backIv) {
            mListener.onBackClick();
        } else if (v == forwardIv) {
            mListener.onForwardClick();
        } else if (v == closeIv) {
            mListener.onCloseClick();
        }
    }

    public interface ActionListener {
        void onRefreshClick();
        void onBackClick();
        void onForwardClick();
        void onCloseClick();
    }
}
