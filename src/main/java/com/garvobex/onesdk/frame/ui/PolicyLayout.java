/*
 * Inflates a consent panel into this LinearLayout that shows the policy text with two tappable
 * links, an agree button and a disagree button. Construction inflates the layout and builds the
 * styled text. The host then calls adjustPolicyLayoutSize to fit the panel to the screen, and show
 * to re-enable agree and make the panel visible. Tapping agree disables the button and reports
 * through the listener passed to setOnClickListener, while tapping disagree ends the process. The
 * link spans sit at fixed character offsets, so the string resource and the name lengths must
 * match that layout.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.utils.PolicyUtil;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

public class PolicyLayout extends LinearLayout {

    /**
     * Disabled when tapped and re-enabled by show, so agree is reported once per showing.
     */
    private Button agreeBtn;
    /**
     * Called on the agree tap without a null check, so it must be set before the panel can be
     * tapped.
     */
    private OnClickListener mListener;

    public PolicyLayout(Context context) {
        super(context);
        initPolicyLayout(context);
    }

    public PolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPolicyLayout(context);
    }

    /**
     * An overload taking this class's own interface rather than View.OnClickListener, so it
     * registers no View click handler.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private void initPolicyLayout(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; both
        // constructors route through here.
        Activity activity = (Activity) context;
        // Inflating with this view as root attaches the children here and returns this view, so
        // the id lookups below search this view's own tree.
        LinearLayout policyLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(activity, "layout_bt_policy"), this);
        TextView contentTv =
                policyLayout.findViewById(ResourceUtil.getId(activity, "bt_tv_policy_content"));
        setPolicyContent(activity, contentTv);

        agreeBtn = policyLayout.findViewById(ResourceUtil.getId(activity, "bt_btn_policy_agree"));
        agreeBtn.setOnClickListener(view -> {
            // Agree is disabled before the callback so a second tap cannot report again while the
            // host reacts.
            setBtnState(false);
            mListener.onAgreeBtnClick();
        });
        Button disagreeBtn =
                policyLayout.findViewById(ResourceUtil.getId(activity, "bt_btn_policy_disagree"));
        // Disagreeing ends the whole process with status 0 rather than just hiding the panel.
        disagreeBtn.setOnClickListener(view -> System.exit(0));
    }

    public void show() {
        setBtnState(true);
        setVisibility(View.VISIBLE);
    }

    private void setBtnState(boolean state) {
        agreeBtn.setClickable(state);
        agreeBtn.setEnabled(state);
    }

    /**
     * Screen pixels are converted to dp, scaled, then converted back to px, and this must run
     * after the view has layout params from its parent. Example: a tablet 1000 dp wide gives 650
     * by 585 dp. A landscape phone 400 dp tall gives 372 dp high and about 390.6 dp wide. A
     * portrait phone 400 dp wide gives 360 dp wide with wrapped height.
     */
    public void adjustPolicyLayoutSize(Activity activity) {
        int screenWidth =
                ConvertUtils.px2dp(DimensionUtil.getPhoneWidthPixels(activity));
        int screenHeight =
                ConvertUtils.px2dp(DimensionUtil.getPhoneHeightPixels(activity));
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        boolean isTablet = DeviceUtils.INSTANCE.isTablet();
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);

        // The tablet check comes first, so tablets take this branch in either orientation.
        if (isTablet) {
            // 平板: width=screenWidth*0.65, height=width*0.9
            float factor = 0.65f;
            layoutParams.width = ConvertUtils.dp2px(screenWidth * factor);
            layoutParams.height = ConvertUtils.dp2px(screenWidth * (0.9f * factor));
        } else if (isLandscape) {
            // 横屏手机: height=screenHeight*0.93, width=height*1.05
            float factor = 0.93f;
            layoutParams.height = ConvertUtils.dp2px(screenHeight * factor);
            layoutParams.width = ConvertUtils.dp2px(screenHeight * (1.05f * factor));
        } else {
            // 竖屏手机: width=screenWidth*0.9
            layoutParams.width = ConvertUtils.dp2px(screenWidth * 0.9f);
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }

        setLayoutParams(layoutParams);
    }

    /**
     * The four placeholders of the content string are filled in order: channel, protocol name,
     * privacy name and child-protection text. The two full-width spaces added as an indent are
     * counted in the span offsets below.
     */
    private void setPolicyContent(Activity activity, TextView contentTv) {
        String btPolicyChannel = PolicyUtil.getPolicyChannel();
        String btPolicyProtocol = PolicyUtil.getProtocolName();
        String btPolicyPrivacy = PolicyUtil.getPrivacyName();

        String btPolicyChildProtect;
        // Chooses which child-protection string resource fills the fourth placeholder.
        if (BtUtil.getInstance().isPlatformTianti()) {
            btPolicyChildProtect = activity.getString(
                    ResourceUtil.getStringId(activity, "bt_policy_children_protect"));
        } else {
            btPolicyChildProtect = activity.getString(
                    ResourceUtil.getStringId(activity, "bt_policy_children_protect_platform"));
        }

        String btPolicyContent = activity.getString(
                ResourceUtil.getStringId(activity, "bt_policy_content"));
        btPolicyContent = "　　" + String.format(btPolicyContent, btPolicyChannel, btPolicyProtocol,
                btPolicyPrivacy, btPolicyChildProtect);
        LogUtil.d("btPolicyContent.len=" + btPolicyContent.length() + ", " + btPolicyContent);
        SpannableStringBuilder btPolicySpannable = new SpannableStringBuilder(btPolicyContent);

        int color = ColorUtils.getColor(ResourceUtil.getColorId(activity,
                "bt_revision_dark_yellow"));

        // 协议链接
        int protocolStart = 21 + 7 + btPolicyChannel.length();
        // The protocol span starts at offset 28 plus the channel name length and covers the name
        // plus 2 more characters. Example: a 4-character channel and a 6-character protocol name
        // give the range 32 to 40, with the end exclusive.
        int protocolEnd = protocolStart + btPolicyProtocol.length() + 2;
        // Each link gets a click span that opens its URL through BrowserHelper, plus a color span
        // over the same range.
        btPolicySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(
                        BrowserHelper.getUrlIntent(activity, PolicyUtil.getProtocolUrl()));
            }
        }, protocolStart, protocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btPolicySpannable.setSpan(new ForegroundColorSpan(color), protocolStart, protocolEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策链接
        int privacyStart = protocolEnd + 1;
        // The privacy span begins one character after the protocol span ends. With the example
        // above, it runs from 41 up to 41 plus the privacy name length plus 2.
        int privacyEnd = privacyStart + btPolicyPrivacy.length() + 2;
        btPolicySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(
                        BrowserHelper.getUrlIntent(activity, PolicyUtil.getPrivacyUrl()));
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btPolicySpannable.setSpan(new ForegroundColorSpan(color), privacyStart, privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 发布带链接的富文本
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just above, lets the click spans receive taps. Balanced line
        // breaking exists only from API 23, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentTv.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
        }
        contentTv.setText(btPolicySpannable);
    }

    public interface OnClickListener {
        void onAgreeBtnClick();
    }
}
