/*
 * Loads the msaoaidsec native library when the provider is created, so that it is in place before
 * MsaOaidHelperProxy takes its 2.0.0 path. The load runs only when the manifest selects version
 * 2.0.0 and isSupportMsa allows it. Its outcome is kept in a static flag that loadOaid checks, and
 * the provider itself serves no data.
 */
package com.garvobex.onesdk.common.oaid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;

/**
 *  bt通用lib依赖的oaid版本为2.0.0时需要使用该类
 *  在 '{@link MsaOaidHelperProxy#loadOaid(Context, MsaOaidHelperProxy.MsaOaidCallback)}' 之前需要先加载so
 *  所以用contentProvider的onCreate加载
 *
 *  android进程启动时 contentProvider的时机是比application要早的
 */
public class BtOaidProvider extends ContentProvider {

    /**
     * Stays false when the load is skipped or fails, which makes loadOaid skip the 2.0.0 SDK call.
     */
    private static boolean isInited = false;

    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        // 当bt通用lib依赖的oaid版本为2.0.0时 需要初始化
        if (ctx != null && MsaOaidHelperProxy.isOaid2_0_0(ctx) && isSupportMsa(ctx)) {
            try {
                System.loadLibrary("msaoaidsec");
                isInited = true;
            } catch (Throwable e) {
                isInited = false;
                LogUtil.e("BtOaidProvider UnsatisfiedLinkError load msaoaidsec");
            }
        }
        // Returns true even when the library is not loaded, so the provider is still registered.
        return true;
    }

    private static boolean isSupportMsa(Context ctx) {
        // The flag defaults to true. An ABI such as x86_64 disables loading even then, while
        // arm64-v8a with no flag set enables it.
        boolean btMsaInit = ManifestUtil.getBooleanMetaData(ctx, "btMsaInit", true);
        String cpuAbi = DeviceUtils.INSTANCE.getProperty("ro.product.cpu.abi");
        boolean sysCpuNotX86 = true;
        if (!TextUtils.isEmpty(cpuAbi) && cpuAbi.contains("x86")) {
            sysCpuNotX86 = false; // x86 不能初始化 msa
        }
        LogUtil.p("isSupportMsa btMsaInit = " + btMsaInit + ", cpuAbi = " + cpuAbi);
        return btMsaInit && sysCpuNotX86;
    }

    public static boolean isInited() {
        return isInited;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType( Uri uri) {
        return null;
    }

    @Override
    public Uri insert( Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete( Uri uri,  String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update( Uri uri,  ContentValues values,  String selection,  String[] selectionArgs) {
        return 0;
    }
}
