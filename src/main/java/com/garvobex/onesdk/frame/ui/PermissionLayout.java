/*
 * Panel that lists the permissions the app declares and waits for the user to confirm.
 * Construction first builds the list from the permission mode setting and boolean manifest
 * meta-data. It then inflates the layout, makes two policy names in the description clickable and
 * fills a RecyclerView from that list. show reveals the panel and enables the confirm button, or
 * confirms at once when the list is empty; confirming disables the button and calls
 * OnConfirmListener. adjustPolicyLayoutSize sizes the panel for tablets and for landscape or
 * portrait phones.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.common.ui.rv.BaseItemAdapter;
import com.garvobex.onesdk.common.ui.rv.RecycleViewDivider;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.utils.PolicyUtil;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionLayout extends LinearLayout {

    /**
     * Item count above which landscape panels get wider and portrait panels get a fixed, taller
     * height.
     */
    private static final int SIZE_AT_LEAST = 3;

    private List<PermissionItem> permissionItemList;
    private LinearLayout permissionLayout;
    private RecyclerView recyclerView;

    private Button confirmBtn;

    /**
     * Optional permissions, each shown only when its manifest meta-data key is true; they follow
     * DEVICE and FILE in this array's order.
     */
    private static final BtPermissionEnum[] btPermissionEnums = new BtPermissionEnum[]{
            BtPermissionEnum.CALENDAR,
            BtPermissionEnum.CAMERA,
            BtPermissionEnum.LOCATION,
            BtPermissionEnum.RECORD,
            BtPermissionEnum.SMS,
            BtPermissionEnum.ACTIVITY,
            BtPermissionEnum.CALL_LOG,
            BtPermissionEnum.CONTACTS,
            BtPermissionEnum.SENSORS
    };

    private OnConfirmListener listener;

    public PermissionLayout(Context context) {
        super(context);
        initPermissionLayout(context);
    }

    public PermissionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPermissionLayout(context);
    }

    private void initPermissionLayout(Context context) {
        this.initData(context);
        // initData must run first, because initRecyclerView hands permissionItemList to the
        // adapter.
        this.initView(context);
    }

    private void initData(Context context) {
        permissionItemList = new ArrayList<>();
        int permissionModeNumber = BtParamUtil.getPermissionMode(context);
        // Mode 2 adds only DEVICE and mode 3 only FILE, while modes 4 and 5 add both, DEVICE
        // first; any other value adds neither.
        if (permissionModeNumber == 2 || permissionModeNumber == 4 || permissionModeNumber == 5) {
            addPermissionEnum(context, permissionItemList, BtPermissionEnum.DEVICE);
        }
        if (permissionModeNumber == 3 || permissionModeNumber == 4 || permissionModeNumber == 5) {
            addPermissionEnum(context, permissionItemList, BtPermissionEnum.FILE);
        }
        for (BtPermissionEnum btPermissionEnum : btPermissionEnums) {
            if (ManifestUtil.getBooleanMetaData(context, btPermissionEnum.manifestKey)) {
                addPermissionEnum(context, permissionItemList, btPermissionEnum);
            }
        }
    }

    private void addPermissionEnum(Context context, List<PermissionItem> data, BtPermissionEnum btPermissionEnum) {
        String permissionName = btPermissionEnum.permissionName;
        String permissionNameDefault = btPermissionEnum.permissionNameDefault;

        String descriptionName = btPermissionEnum.descriptionName;
        String descriptionNameDefault = btPermissionEnum.descriptionNameDefault;

        String drawableName = btPermissionEnum.drawableName;
        String drawableNameDefault = btPermissionEnum.drawableNameDefault;

        // Each lookup tries the specific resource name first and falls back to the default name
        // when that lookup returns 0.
        int permissionNameId = ResourceUtil.getStringId(context, permissionName) != 0 ?
                ResourceUtil.getStringId(context, permissionName) :
                ResourceUtil.getStringId(context, permissionNameDefault);

        int descriptionId = ResourceUtil.getStringId(context, descriptionName) != 0 ?
                ResourceUtil.getStringId(context, descriptionName) :
                ResourceUtil.getStringId(context, descriptionNameDefault);

        int drawableId = ResourceUtil.getDrawableId(context, drawableName) != 0 ?
                ResourceUtil.getDrawableId(context, drawableName) :
                ResourceUtil.getDrawableId(context, drawableNameDefault);

        // The strings are resolved here, so each item holds fixed text rather than resource ids.
        data.add(new PermissionItem(
                ResourceUtil.getLayoutId(context, "item_recycle_bt_permission"),
                drawableId,
                context.getString(permissionNameId),
                context.getString(descriptionId)
        ));
    }

    public void dismiss() {
        // GONE also removes the panel's layout space.
        setVisibility(GONE);
    }

    public void show() {
        handleShow();
    }

    /**
     * Behaves exactly like show.
     */
    public void showByPlatform() { // 平台通知弹窗
        handleShow();
    }

    private void handleShow() {
        // An empty list skips the panel and confirms directly, so setListener should be called
        // before show or the confirmation is lost.
        if (permissionItemList != null && permissionItemList.size() > 0) {
            setBtnState(true);
            setVisibility(VISIBLE);
        } else {
            LogUtil.p("permissionItemList empty, let permission confirm");
            handlePermissionConfirm();
        }
    }

    private void handlePermissionConfirm() {
        // Disabling the button blocks a second confirm callback; handleShow enables it again on
        // the next show.
        setBtnState(false);
        if (listener != null) {
            listener.onConfirmClick();
        }
    }

    /**
     * 初始化view布局
     */
    private void initView(Context context) {

        // The context is cast to Activity, so any other context throws here.
        Activity activity = (Activity) context;
        permissionLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(activity, "layout_bt_permission"), this);

        TextView permissionDescriptionTv = permissionLayout.findViewById(ResourceUtil.getId(context, "bt_tv_permission_description"));
        setPermissionContent(activity, permissionDescriptionTv);

        initRecyclerView(activity);

        confirmBtn = permissionLayout.findViewById(ResourceUtil.getId(context, "bt_btn_permission_confirm"));
        confirmBtn.setOnClickListener(v -> {
            handlePermissionConfirm();
        });
    }

    private void setBtnState(boolean state) {
        confirmBtn.setClickable(state);
        confirmBtn.setEnabled(state);
    }

    public void adjustPolicyLayoutSize(Activity activity) {
        // getLayoutParams is null until the view has a parent, so call this only after the panel
        // is attached.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Screen sizes are converted to dp, scaled, then converted back to px for the layout
        // params.
        int height = ConvertUtils.px2dp(DimensionUtil.getPhoneHeightPixels(activity));
        int width = ConvertUtils.px2dp(DimensionUtil.getPhoneWidthPixels(activity));

        boolean isTablet = DeviceUtils.INSTANCE.isTablet();
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);

        if (isTablet) {  // 平板通知弹窗
            float PERCENTAGE_WIDTH_TABLET = 0.65F;
            float PERCENTAGE_HEIGHT_TABLET = PERCENTAGE_WIDTH_TABLET * 0.9F;
            // For a 1000 dp wide tablet screen this gives 650 dp wide by 585 dp high, since 0.65 *
            // 0.9 = 0.585 of the width.
            layoutParams.width = ConvertUtils.dp2px(width * PERCENTAGE_WIDTH_TABLET);
            layoutParams.height = ConvertUtils.dp2px(width * PERCENTAGE_HEIGHT_TABLET); // 平板使用宽设置高来保证与手机的高宽比一致
        } else if (isLandscape) { // 手机横屏通知弹窗
            float PERCENTAGE_HEIGHT_LANDSCAPE = 0.93F;
            float PERCENTAGE_WIDTH_LANDSCAPE;
            // More than three items widen the panel; on a 400 dp high screen the height is 372 dp,
            // and the width is 595.2 dp (1.488 of height) instead of 390.6 dp (0.9765).
            if (permissionItemList.size() > SIZE_AT_LEAST) {
                PERCENTAGE_WIDTH_LANDSCAPE = 1.6F * PERCENTAGE_HEIGHT_LANDSCAPE;
            } else {
                PERCENTAGE_WIDTH_LANDSCAPE = 1.05F * PERCENTAGE_HEIGHT_LANDSCAPE;
            }
            layoutParams.height = ConvertUtils.dp2px(height * PERCENTAGE_HEIGHT_LANDSCAPE);
            layoutParams.width = ConvertUtils.dp2px(height * PERCENTAGE_WIDTH_LANDSCAPE); // 手机用高来保证与竖屏手机的高宽比一致
        } else { // 手机竖屏通知弹窗
            float PERCENTAGE_WIDTH_PORTRAIT = 0.9F;
            float PERCENTAGE_HEIGHT_PORTRAIT = 1.6F * PERCENTAGE_WIDTH_PORTRAIT;
            layoutParams.width = ConvertUtils.dp2px(width * PERCENTAGE_WIDTH_PORTRAIT);
            ViewGroup.LayoutParams rvLayoutParams = recyclerView.getLayoutParams();
            // For a 400 dp wide screen the panel is 360 dp wide. With more than three items it is
            // 576 dp high and the list 259.2 dp; otherwise the panel wraps its content and the
            // list is 172.8 dp.
            if (permissionItemList.size() > SIZE_AT_LEAST) {
                layoutParams.height = ConvertUtils.dp2px(width * PERCENTAGE_HEIGHT_PORTRAIT);
                rvLayoutParams.height = ConvertUtils.dp2px(width * PERCENTAGE_HEIGHT_PORTRAIT * 0.45F);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rvLayoutParams.height = ConvertUtils.dp2px(width * PERCENTAGE_HEIGHT_PORTRAIT * 0.3F);
            }
            // Only the portrait branch resizes the RecyclerView; the other branches keep its
            // layout height.
            recyclerView.setLayoutParams(rvLayoutParams);
        }

        setLayoutParams(layoutParams);
    }

    /**
     * 设置全文内容，高亮处理
     */
    private void setPermissionContent(Activity activity, TextView permissionDescription) {

        String btPolicyProtocol = PolicyUtil.getProtocolName();
        String btPolicyPrivacy = PolicyUtil.getPrivacyName();
        String btPolicyChildProtect;
        // The choice of children-protection string depends on isPlatformTianti.
        if (BtUtil.getInstance().isPlatformTianti()) {
            btPolicyChildProtect = activity.getString(ResourceUtil.getStringId(activity, "bt_policy_children_protect"));
        } else {
            btPolicyChildProtect = activity.getString(ResourceUtil.getStringId(activity, "bt_policy_children_protect_platform"));
        }
        String btPermissionDescription = activity.getString(ResourceUtil.getStringId(activity, "bt_permission_description"));

        // The format fills its placeholders in order with the protocol name, the privacy name and
        // the children-protection name, then two full-width spaces are put in front.
        btPermissionDescription = "　　" + String.format(btPermissionDescription, btPolicyProtocol, btPolicyPrivacy, btPolicyChildProtect);

        SpannableStringBuilder btPermissionDescriptionSpan = new SpannableStringBuilder(btPermissionDescription);

        int spanStart = 83; // 协议名称在描述文案中的固定起始位置
        // The span covers the protocol name plus two more characters; for a name of length 6 it
        // runs from 83 to 91.
        int spanEnd = spanStart + btPolicyProtocol.length() + 2;

        btPermissionDescriptionSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Starts the intent BrowserHelper builds for the protocol URL.
                activity.startActivity(BrowserHelper.getUrlIntent(
                        activity, PolicyUtil.getProtocolUrl()
                ));
            }
        }, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same color is applied to both the protocol and the privacy spans.
        int color = ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_dark_yellow"));
        btPermissionDescriptionSpan.setSpan(
                new ForegroundColorSpan(color),
                spanStart, spanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy span starts one character after the protocol span, e.g. at 92 in the example
        // above, and also covers the name plus two characters.
        spanStart = spanEnd + 1;
        spanEnd = spanStart + btPolicyPrivacy.length() + 2;

        btPermissionDescriptionSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(BrowserHelper.getUrlIntent(
                        activity, PolicyUtil.getPrivacyUrl()
                ));
            }
        }, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        btPermissionDescriptionSpan.setSpan(
                new ForegroundColorSpan(color),
                spanStart, spanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for taps to reach the ClickableSpans.
        permissionDescription.setMovementMethod(LinkMovementMethod.getInstance());
        permissionDescription.setText(btPermissionDescriptionSpan);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(Activity activity) {
        recyclerView = permissionLayout.findViewById(ResourceUtil.getId(activity, "bt_recycler_view_permission"));

        // Landscape lays items out horizontally and portrait vertically, and the divider uses the
        // same orientation.
        int orientation = ScreenUtil.getInstance().isScreenLandscapePreSet(activity) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(activity, orientation,
                ResourceUtil.getDrawableId(activity, "bt_permission_recycle_item_divider"));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);

        BaseItemAdapter<PermissionItem> itemAdapter = new BaseItemAdapter<>();
        // The adapter receives the list built in initData.
        itemAdapter.setItems(permissionItemList);

        recyclerView.setAdapter(itemAdapter);
        recyclerView.addItemDecoration(recycleViewDivider);
    }

    public interface OnConfirmListener {
        void onConfirmClick();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

}
