/*
 * Looks up a string array resource by name and returns the entry at the given type index, or the
 * "undefined_error" string when the array is missing or has fewer than four entries.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

import com.garvobex.sdk.base.util.ResourceUtil;

public class PromptMsgUtil {

    public static final int TYPE_DEV=1;
    public static final int TYPE_USER=3;


    public static String getPromptMsg(Context context,String stringArrayName,int type){
        String[] strings= ResourceUtil.findStringArrayByName(context,stringArrayName);
        if(strings==null || strings.length <4){
            return context.getString(ResourceUtil.getStringId(context,"undefined_error"));
        }
        return strings[type];
    }

}
