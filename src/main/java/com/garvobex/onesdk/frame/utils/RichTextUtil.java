/*
 * Turns HTML text into a styled SpannableStringBuilder. Span tags are renamed so that
 * Html.fromHtml passes them to BtSpanTagHandler. Each named link in the data then becomes a
 * clickable, colored range over the rendered text; a click opens the link's address through a
 * browser intent started from the current activity.
 */
package com.garvobex.onesdk.frame.utils;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garvobex.onesdk.common.ui.BtSpanTagHandler;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextData;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextUrlData;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.ResourceUtil;

import java.util.ArrayList;

public class RichTextUtil {
    private static final String BT_SPAN_TAG = "spanBt";

    /**
     * richTextData and its htmlText must be non-null, since both are used without checks; a null
     * or empty urls list just returns the rendered text.
     */
    public static SpannableStringBuilder genRichTextWithSpanTag(RichTextData richTextData) {

        LogUtil.d("RichTextData " + richTextData);

        String spanTag = BT_SPAN_TAG;
        // span 标签替换为自定义标签，交给 BtSpanTagHandler 处理
        String taggedHtml = richTextData.htmlText.replace("span", spanTag);
        Spanned sp = Html.fromHtml(taggedHtml, null, new BtSpanTagHandler(spanTag));
        // Offsets found in spStr are valid in result, because result is built from the same
        // Spanned and has the same characters.
        String spStr = sp.toString();
        LogUtil.d("BtSpanTagHandler result " + sp.toString());
        SpannableStringBuilder result = new SpannableStringBuilder(sp);

        ArrayList<RichTextUrlData> richTextUrlDataArrayList = richTextData.urls;
        if (richTextUrlDataArrayList != null && richTextUrlDataArrayList.size() > 0) {
            // The activity is read once and captured by every click handler, so a click starts the
            // intent from the activity that was current when the text was built.
            Activity activity = ContextUtil.getInstance().getActivity();
            for (final RichTextUrlData item : richTextUrlDataArrayList) {
                // Entries with an empty name or an empty address are skipped.
                if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.url)) continue;
                // The link covers the first occurrence of item.name, taken as plain text. A name
                // that is not in the text gets no link.
                int policyStart = spStr.indexOf(item.name);
                if (policyStart >= 0) {
                    // Both spans below cover the range from policyStart up to, but not including,
                    // policyEnd and use EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
                    // outside them.
                    int policyEnd = policyStart + item.name.length();
                    //协议点击事件
                    ClickableSpan policyClick = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            activity.startActivity(BrowserHelper.getUrlIntent(activity, item.url));
                        }
                    };
                    //协议字体点击事件
                    result.setSpan(policyClick, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置 ForegroundColorSpan
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_dark_yellow")));
                    // The color comes from the resource named bt_revision_dark_yellow, looked up
                    // through the activity.
                    result.setSpan(colorSpan, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return result;
    }
}
