/*
 * Opens the AI customer service web page in the SDK's in-app browser. The constructor reads the
 * page address once from HostUtil. Each openAiCustomer call URL-encodes the player's token, role
 * name, server id and game id into a query string and appends it to that cached address.
 */
package com.garvobex.onesdk.frame.ai_service;

import android.app.Activity;
import android.content.Context;

import com.jalsania.sdk.common.utils.URLUtils;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AiCustomerService {

    /**
     * Set once in the constructor, so every later call uses the address that was current at
     * construction time.
     */
    private String webUrlCached;

    public AiCustomerService(Context context) {
        webUrlCached = HostUtil.getInstance().getAiCustomerWebUrl(context);
    }

    /**
     * AI客服 入口 接口
     */
    public void openAiCustomer(Activity activity, String token, String roleName, String serverId, String gameId) {

        Map<String, String> param = new HashMap<>();
        // A null argument is sent as an empty value.
        try {
            // Each value is encoded as UTF-8 before URLUtils.buildQuery joins the pairs, so
            // characters such as '&' or '=' in a role name cannot split the query.
            param.put("token", URLEncoder.encode(token == null ? "" : token, "UTF-8"));
            param.put("roleName", URLEncoder.encode(roleName == null ? "" : roleName, "UTF-8"));
            param.put("serverId", URLEncoder.encode(serverId == null ? "" : serverId, "UTF-8"));
            param.put("gameId", URLEncoder.encode(gameId == null ? "" : gameId, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("openAiCustomer Exception msg = " + e.getMessage());
        }
        String query = URLUtils.buildQuery(param);
        String url = webUrlCached + "?" + query;
        activity.startActivity(BrowserHelper.getUrlIntent(activity, url));
    }


}
