/*
 * Detects which MSA SDK generation the app bundles by probing listener classes and the
 * bt_msa_version manifest value. It then calls that generation's InitSdk by reflection, passing a
 * dynamic-proxy listener that pulls the OAID from the SDK's supplier object and hands it to a
 * MsaOaidCallback. The 2.0.0 path also needs the native library already loaded by BtOaidProvider,
 * and a PEM certificate from assets registered through InitCert once per process. Only the 2.0.0
 * listener records the support, limit and permission flags in static fields, which the getters
 * read back.
 */
package com.garvobex.onesdk.common.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.FileUtils;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsaOaidHelperProxy {

    /**
     * Manifest meta-data key whose value tells 2.0.0 apart from 1.0.23, since both versions ship
     * the listener class named below.
     */
    private static final String MANIFEST_OAID_VERSION_KEY = "bt_msa_version";
    private static final String MSA_1023_CALLBACK = "com.bun.miitmdid.interfaces.IIdentifierListener";
    private static final String MSA_1013_CALLBACK = "com.bun.supplier.IIdentifierListener";
    private static final String MSA_SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";
    private static final String MSA_SDK_HELPER_INIT = "InitSdk"; //  MSA SDK 初始化
    private static final String MSA_SDK_GET_OAID = "getOAID"; //  获取 oaid 方法
    private static final String MSA_SDK_IS_SUPPORT = "isSupported"; //  获取 isSupport 方法
    private static final String MSA_SDK_IS_LIMITED = "isLimited"; //  获取 isLimited 方法
    private static final String MSA_SDK_IS_SUPPORT_REQUEST_OAID_PERMISSION = "isSupportRequestOAIDPermission"; //  获取 isSupportRequestOAIDPermission 方法

    /**
     * Written from the 2.0.0 listener callback and read through the getters. They stay false on
     * the older paths and until that callback arrives.
     */
    public static boolean isSupport = false;
    public static boolean isLimited = false;
    public static boolean isSupportRequestOaidPermission = false;

    /**
     * Read and written only inside the synchronized initCert.
     */
    private static volatile boolean certIsInited = false; //  是否初始化了证书

    /**
     * Receives the OAID string from the SDK's listener callback. It may be called once for each
     * matching supplier argument.
     */
    public interface MsaOaidCallback {
        /**
         * oaid获取回调
         *
         * @param oaid
         */
        void oaidOnResult(String oaid);
    }

    /**
     * 反射调用oaid
     *
     * @param context
     * @param oaidCallback
     * @return
     */
    public static int loadOaid(Context context, MsaOaidCallback oaidCallback) throws Exception {
        // Stays 0 when the manifest selects 2.0.0 but the native library did not load, so that
        // case returns 0 without calling the SDK.
        int result = 0;
        ClassLoader classLoader = context.getClassLoader();
        // 2.0.0 is tested first because it and 1.0.23 both detect the same listener class. They
        // differ only in the manifest value: 2.0.0 needs exactly that string and 1.0.23 needs
        // none.
        if (isOaid2_0_0(context)) {
            if (BtOaidProvider.isInited()) {
                LogUtil.p("loadOaid oaid依赖版本是2.0.0");
                result = loadOaid2_0_0(context, oaidCallback);
            } else {
                LogUtil.p("loadOaid BtOaidProvider init failed");
            }
        } else if (isOaid1_0_23(context)) {
            LogUtil.p("loadOaid oaid依赖版本是1.0.23");
            // Classes are resolved through the context's class loader so the proxy and the
            // reflected InitSdk share one loader.
            Class<?> listenerCls = Class.forName(MSA_1023_CALLBACK, true, classLoader);
            Class<?> mdidSdkHelper = Class.forName(MSA_SDK_HELPER, true, classLoader);
            Method initSdkMethod = mdidSdkHelper.getDeclaredMethod(MSA_SDK_HELPER_INIT, Context.class, boolean.class, listenerCls);
            Object identifierListener = createIdentifierListener(listenerCls, classLoader, oaidCallback);
            // Reflection failures here are not caught and propagate out of loadOaid, and the SDK's
            // return value is cast straight to int.
            result = (int) initSdkMethod.invoke(null, context, true, identifierListener);
        } else if (isOaid1_0_13()) {
            LogUtil.p("loadOaid oaid依赖版本是1.0.13及以下");
            Class<?> listenerCls = Class.forName(MSA_1013_CALLBACK, true, classLoader);
            // Here JLibrary.InitEntry runs before InitSdk, which otherwise takes the same
            // three-parameter form as in the 1.0.23 branch but uses the older listener interface.
            Class<?> jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary", true, classLoader);
            Method initEntryMethod = jLibrary.getMethod("InitEntry", Context.class);
            initEntryMethod.invoke(null, context);
            Class<?> mdidSdkHelper = Class.forName(MSA_SDK_HELPER, true, classLoader);
            Method initSdkMethod = mdidSdkHelper.getDeclaredMethod(MSA_SDK_HELPER_INIT, Context.class, boolean.class, listenerCls);
            Object identifierListener = createIdentifierListener(listenerCls, classLoader, oaidCallback);
            result = (int) initSdkMethod.invoke(null, context, true, identifierListener);
        } else {
            LogUtil.p("loadOaid oaid依赖 未知 版本");
            // -1 when no known SDK version matches, and nothing is called.
            result = ErrorCode.UNKNOWN_OAID_VERSION;
        }
        LogUtil.p("反射调用oaid result = " + result);
        return result;
    }

    /**
     * 反射调用oaid 2.0.0
     *
     * @param context
     * @param oaidCallback
     * @return
     */
    private static int loadOaid2_0_0(Context context, MsaOaidCallback oaidCallback) throws Exception {
        ClassLoader classLoader = context.getClassLoader();
        // 2.0.0 uses the same listener interface name as 1.0.23.
        Class<?> listenerClz = Class.forName(MSA_1023_CALLBACK, true, classLoader);

        Class<?> sdkHelperClz = Class.forName(MSA_SDK_HELPER, true, classLoader);
        // The certificate must be registered before InitSdk. An empty one returns -2 and the SDK
        // is never initialised.
        boolean isCertOk = initCert(context, sdkHelperClz);
        if (!isCertOk) {
            return ErrorCode.LOAD_PEM_EMPTY;
        }

        // 2.0.0 InitSdk 方法多了参数
        Method initSdkMethod = sdkHelperClz.getDeclaredMethod(MSA_SDK_HELPER_INIT, Context.class, boolean.class, boolean.class, boolean.class, boolean.class, listenerClz);
        // The listener acts only on onSupport with a non-empty argument array, picking out the
        // argument whose runtime class is IdSupplierImpl.
        Object proxyObj = Proxy.newProxyInstance(classLoader, new Class[] {listenerClz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                LogUtil.p("获取OAID 动态代理invoke时机 currentTime = " + new SimpleDateFormat("hh:mm:ss.SSS").format(new Date()));

                if ("onSupport".equals(method.getName()) && args != null && args.length != 0) {
                    try {
                        for (Object indObj : args) {
                            // Matching is by exact class name, so a subclass or any other supplier
                            // type is ignored.
                            if (indObj.getClass().getName().equals("com.bun.miitmdid.pojo.IdSupplierImpl")) {
                                Class<?> aClass = indObj.getClass();
                                Method getOaidMethod = aClass.getDeclaredMethod(MSA_SDK_GET_OAID);
                                LogUtil.p("代理 加载oaid invoke method");
                                Object oaidObj = getOaidMethod.invoke(indObj);
                                LogUtil.p("代理 加载oaid invoke method 完成");
                                // Only a String result reaches the callback, and it is delivered
                                // before the three flags below are refreshed, so code inside
                                // oaidOnResult still sees their previous values.
                                if (oaidObj instanceof String) {
                                    String oaid = (String) oaidObj;
                                    oaidCallback.oaidOnResult(oaid);
                                }

                                // 获取是否支持、是否限制及是否支持权限申请
                                Method isSupportedMethod = aClass.getDeclaredMethod(MSA_SDK_IS_SUPPORT);
                                Object isSupportObj = isSupportedMethod.invoke(indObj);
                                // A non-Boolean result leaves the field unchanged, so each flag
                                // keeps its last value.
                                if (isSupportObj instanceof Boolean) {
                                    isSupport = (boolean) isSupportObj;
                                }

                                Method isLimitedMethod = aClass.getDeclaredMethod(MSA_SDK_IS_LIMITED);
                                Object isLimitedObj = isLimitedMethod.invoke(indObj);
                                if (isLimitedObj instanceof Boolean) {
                                    isLimited = (boolean) isLimitedObj;
                                }

                                Method isSupportRequestOAIDPermissionMethod = aClass.getDeclaredMethod(MSA_SDK_IS_SUPPORT_REQUEST_OAID_PERMISSION);
                                Object isSupportRequestOAIDPermission = isSupportRequestOAIDPermissionMethod.invoke(indObj);
                                if (isSupportRequestOAIDPermission instanceof Boolean) {
                                    isSupportRequestOaidPermission = (boolean) isSupportRequestOAIDPermission;
                                }

                                LogUtil.p("Msa-sdk isSupport = " + isSupport + ", isLimited = " + isLimited + ", isSupportRequestOaidPermission = " + isSupportRequestOaidPermission);
                            }

                        }
                    } catch (Throwable throwable) {
                        // Errors are caught and logged so nothing is thrown back into the SDK's
                        // callback. A failure part-way leaves the later flags at their old values.
                        throwable.printStackTrace();
                        LogUtil.e("getOaidFromObject error msg = " + throwable.getMessage());
                    }
                    return null;
                }
                // Object's methods answer for this handler, so the proxy equals only itself; other
                // listener calls are ignored.
                if (method.getDeclaringClass() == Object.class) {
                    return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                }
                return null;
            }
        });
        LogUtil.p("oaid初始化方法");
        // Reflection exceptions from this call propagate to loadOaid's caller, and a non-Integer
        // return is mapped to -4 below.
        Object object = initSdkMethod.invoke(null, context, false, true, false, false, proxyObj);
        LogUtil.p("oaid初始化方法完成");
        if (object instanceof Integer) {
            return (Integer) object;
        } else {
            return ErrorCode.INVOKE_OAID_METHOD_ERROR;
        }
    }

    /**
     * 初始化证书信息
     * 初始化oaid证书
     *
     * @param ctx
     * @param sdkHelperClz
     * @return 初始化证书信息是否成功
     * @throws Exception
     */
    private static synchronized boolean initCert(Context ctx, Class sdkHelperClz) throws Exception {
        // Synchronized together with the flag, so the certificate is set at most once per
        // process; a failed attempt leaves the flag unset and is tried again on the next call.
        if (certIsInited) {
            return true;
        }

        // The InitCert lookup happens before the asset is read, so an SDK without that method
        // throws to the caller and leaves the flag unset.
        Method initCertMethod = sdkHelperClz.getDeclaredMethod("InitCert", Context.class, String.class);
        LogUtil.p("加载证书信息前");
        String certInfo = loadOaidCert(ctx);
        LogUtil.p("加载证书信息完成");
        if (TextUtils.isEmpty(certInfo)) {
            LogUtil.p("加载oaid 证书为空 return");
            return false;
        }
        LogUtil.p("初始化证书方法");
        // The flag is set only after InitCert returns normally, so a throwing InitCert is retried
        // on the next call.
        initCertMethod.invoke(null, ctx, certInfo);
        LogUtil.p("初始化证书方法完成");
        certIsInited = true;
        return true;
    }

    /**
     * 加载oaid证书
     *
     * @param ctx
     * @return 证书内容
     */
    private static String loadOaidCert(Context ctx) throws IOException {
        String packageName = ctx.getPackageName();
        // The asset name is the package name plus a fixed suffix; for example, package
        // com.example.game reads com.example.game.cert.pem.
        String certFileName = packageName + ".cert.pem";
        String pemCont = "";
        InputStream is = ctx.getAssets().open(certFileName);
        if (is == null) {
            return pemCont;
        } else {
            LogUtil.p("loadOaidCert 加载oaid证书 fileName = " + certFileName);
        }
        // An empty file yields an empty string, which initCert treats as failure.
        List<String> lines = FileUtils.is2Lines(is, null);
        if (lines == null || lines.size() == 0) {
            return pemCont;
        }
        StringBuilder sb = new StringBuilder();
        // Every line, including the last, gets a trailing newline, so lines A and B become A,
        // newline, B, newline.
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        pemCont = sb.toString();
        return pemCont;
    }
    /**
     * 动态代理获取Msa-sdk 1023 的回调实例
     *
     * @param cls 回调接口 class
     * @return
     */
    public static Object createIdentifierListener(Class cls, ClassLoader classLoader, MsaOaidCallback oaidCallback) {
        // With a null interface no proxy is made, and null is what InitSdk receives.
        if (cls == null) {
            return null;
        }
        return Proxy.newProxyInstance(classLoader, new Class[] {cls}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                LogUtil.p("获取OAID 动态代理invoke时机 currentTime = " + new SimpleDateFormat("hh:mm:ss.SSS").format(new Date()));
                // Both spellings of the callback name are accepted, so one handler serves SDK
                // versions that use either.
                String name1030before = "OnSupport";
                String name1030After = "onSupport";
                if (name1030before.equals(method.getName()) || name1030After.equals(method.getName())) {
                    // Null and Boolean arguments are skipped; every other argument is probed for
                    // getOAID.
                    for (Object arg : args) {
                        if (arg != null && !"java.lang.Boolean".equals(arg.getClass().getName())) {
                            getOaidFromObject(arg, oaidCallback);
                        }
                    }
                    return null;
                }
                // Object's methods answer for this handler, so the proxy equals only itself; other
                // listener calls are ignored.
                if (method.getDeclaringClass() == Object.class) {
                    return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                }
                return null;
            }
        });
    }

    private static void getOaidFromObject(Object arg, MsaOaidCallback oaidCallback) {
        try {
            // getDeclaredMethod sees only methods declared on the argument's own runtime class,
            // not inherited ones. If getOAID is missing, or it returns null and toString throws,
            // the error is logged and the callback is not called.
            Method method = arg.getClass().getDeclaredMethod(MSA_SDK_GET_OAID);
            //  加载oaid invoke method
            Object oaidObj = method.invoke(arg);
            String oaid = oaidObj.toString();
            oaidCallback.oaidOnResult(oaid);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.e("getOaidFromObject error msg = " + throwable.getMessage());
        }
    }

    /**
     * 是否是 oaid1.0.13 及以下
     *
     * @return
     */
    public static boolean isOaid1_0_13() {
        try {
            boolean result = false;
            // Resolved through the loader of this class rather than the context loader. If the
            // class is present and not marked @Deprecated, the SDK is 1.0.13 or older; if it is
            // absent, the result is false.
            Class<?> listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
            Annotation annotation = listenerClass.getAnnotation(Deprecated.class);
            if(annotation == null){
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 是否是 oaid1.0.23
     *
     * @return
     */
    public static boolean isOaid1_0_23(Context context) {
        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // A missing or empty bt_msa_version counts as 1.0.23, and any set value, such as 2.0.0,
        // rules it out.
        String btMsaVersion = ManifestUtil.getMetaData(context, MANIFEST_OAID_VERSION_KEY);
        if (TextUtils.isEmpty(btMsaVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * AndroidManifest meta-data 中配置的版本号为 2.0.0的
     *
     * @param context
     * @return
     */
    public static boolean isOaid2_0_0(Context context) {
        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        String btMsaVersion = ManifestUtil.getMetaData(context, MANIFEST_OAID_VERSION_KEY);
        // Only the exact string 2.0.0 matches. A value like 2.0.1 fails both here and in
        // isOaid1_0_23, so loadOaid falls through to the 1.0.13 check.
        if ("2.0.0".equals(btMsaVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前设备或移动终端是否支持OAID/AAID
     *
     * @return
     */
    public static boolean isSupport() {
        return isSupport;
    }

    /**
     * 是否启用广告跟踪限制。
     *
     * @return
     */
    public static boolean isLimited() {
        return isLimited;
    }

    /**
     * 是否支持OAID/AAID 权限申请
     * @return
     */
    public static boolean isSupportRequestOaidPermission() {
        return isSupportRequestOaidPermission;
    }
}
