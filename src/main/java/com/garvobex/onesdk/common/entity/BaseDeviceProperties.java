/*
 * Snapshot of device, app, network and channel details, gathered once in the constructor from
 * Android Build fields, the window and package services, and SDK utility classes. Every field is
 * public, so callers read values directly. The setters replace single values after construction,
 * such as an IP refreshed once the network is up. sdkVersion and platformSdkVersion are never
 * assigned in this class, and othersdkVersion is set only through its setter, so all three stay
 * null until a caller sets them.
 */
package com.garvobex.onesdk.common.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalsania.sdk.common.utils.NetworkUtils;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ReyunReflectUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.MemoryUtil;
import com.garvobex.sdk.base.util.NetworkUtil;

public class BaseDeviceProperties {

    //设备的渠道ID
    public String channelId ;

    //SDK版本
    public String sdkVersion ;

    //手机型号
    public String phoneModel;

    //SDK类型
    public String sdkType ;

    //（IMSI）国际移动用户识别码
    public String imsi;

    //手机IMEI（唯一硬件码）
    public String imei;

    //游戏版本号
    public String gameVersionName;

    //游戏版本号
    public String gameVersionCode;

    //游戏包名
    public String gamepackageName;

    //屏幕密度
    public int densityDpi;

    //屏幕宽
    public int displayScreenWidth ;
    //屏幕高
    public int displayScreenHeight ;

    //wifi/2G/3G/4G
    public String networkInfo;

    /**
     * Only ever the empty string within this class; no setter changes it.
     */
    public String mac="";

    //系统版本(系统版本)
    public String sysVersion;

    public String othersdkVersion;

    //设备设置的 androidId
    public String androidId ;

    //是否开启热云 0-关闭 1-开启
    public int isOpenReYun;

    //所属区域id
    public int zoneId;

    //设备当前的IP地址
    public String ip;

    /**
     * Filled from ReyunReflectUtil in the constructor; setTrackId replaces it later.
     */
    public String trackId;
    public String realNameVer;
    //支付宝版本
    public String alipayVer;

    //从系统获取的IMEI，可能获取不到
    public String rawImei;

    //UUID
    public String uuid ;

    //网调新增支持字段
    public int cbtVersion;
    //合作渠道ID
    public String cochannelId;
    //OneSDK平台版本号
    public String platformSdkVersion;

    //设备OAID
    public String oaid;

    //提供给游戏的设备标识
    public String btAdId;

    /**
     * Starts empty rather than null and changes only through setBtRegAdId; CacheKey has a key with
     * the same text.
     */
    public String btRegAdId = "" ;

    public String ram;

    public String gpu;

    public String cpuFrequency;

    public String cpuCores;

    public String cpu;

    public String brand;

    public String manufacturer;

    public BaseDeviceProperties() {
        Context context = ContextBaseUtil.getInstance().getContext();
        // Falls back to the application context when no current context is stored, so the lookups
        // below still have one to query.
        if(context ==null){
            context=ContextBaseUtil.getInstance().getApplicationContext();
        }

        sysVersion = String.valueOf(Build.VERSION.SDK_INT);
        phoneModel = Build.MODEL;
        // imei and btAdId both come from the same DeviceCodeUtil.getDeviceCode call, while rawImei
        // holds what the system reports directly.
        imei = DeviceCodeUtil.getDeviceCode(context);
        imsi = DeviceCodeUtil.getIMSI(context);
        sdkType = "0";

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The density and size are read from the default display at construction time and are not
        // updated later.
        wm.getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;
        displayScreenWidth = metrics.widthPixels;
        displayScreenHeight = metrics.heightPixels;
        gamepackageName = context.getPackageName();

        PackageManager packageManager = context.getPackageManager();
        // If the package lookup fails, the stack trace is printed and gameVersionName and
        // gameVersionCode stay null; the rest of the constructor still runs.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            gameVersionName = packageInfo.versionName;
            // versionCode is an int turned into text, e.g. 42 becomes "42".
            gameVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        // A null network type is recorded as "unknown" instead of null.
        networkInfo = type == null ? "unknown" : type.getName();
        androidId = DeviceCodeUtil.getAndroidIdFromMemory(context);

        //如果支持热云SDK，设置开启状态为开
        isOpenReYun = BtParamUtil.isSupportReyunSDK(context)||LebianManager.isReyunSwitch() ? 1 : 0;
        // The flag above is 1 if either the parameter check or the LebianManager switch is true,
        // and 0 otherwise. The IP is read only here and in updateIpWhenNetworkConnected.
        ip = NetworkUtil.getIpAddress(context);

        trackId = ReyunReflectUtil.getInstance().getDeviceId();

        // realNameVer and alipayVer are fixed labels, not read from the device.
        realNameVer = "v2";
        alipayVer = "APP_PAY";

        rawImei = DeviceCodeUtil.getImeiFromSystem(context);

        uuid = DeviceCodeUtil.getUuid(context);

        oaid = DeviceCodeUtil.getOaId(context);
        // Concatenating with "" turns the returned channel id into text, e.g. 1024 becomes "1024".
        channelId = BtParamUtil.getBtChannelId(context)+"";

        cochannelId = String.valueOf(BtParamUtil.getCoChannelId(context));

        cbtVersion = BtParamUtil.getCbtVersion(context);

        btAdId = DeviceCodeUtil.getDeviceCode(context);

        // Any exception while reading total memory leaves ram as "UNKNOWN" instead of aborting
        // construction.
        try {
            ram = MemoryUtil.getTotalMem(context);
        }catch (Exception e){
            ram ="UNKNOWN";
        }
        // gpu and cpuFrequency are always empty strings here; cpu takes Build.HARDWARE.
        gpu="";
        cpuFrequency ="";
        cpu = Build.HARDWARE;
        brand = Build.BRAND;
        // The processor count available to the VM is followed by 核, e.g. 8 gives "8核".
        cpuCores = Runtime.getRuntime().availableProcessors()+"核";
        manufacturer = Build.MANUFACTURER;

        // Starts from DeviceCodeUtil.getZoneId and can be replaced through setZoneId.
        zoneId = DeviceCodeUtil.getZoneId();

    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setBtRegAdId(String btRegAdId) {
        this.btRegAdId = btRegAdId;
    }

    //第三方平台版本号为必填项
    public void setOtherSdkVersion(String othersdkVersion) {
        // Null and empty both count as unset here, and either throws NullPointerException, so this
        // setter never stores an empty version.
        if(TextUtils.isEmpty(othersdkVersion)){
            throw new NullPointerException("第三方平台的版本号没有设置");
        }
        this.othersdkVersion = othersdkVersion;
    }

    public void updateIpWhenNetworkConnected(Context context)
    {
        // The constructor reads the IP only once, so later network changes are picked up only
        // through this call, which also logs the new value.
        this.ip = NetworkUtil.getIpAddress(context);
        LogUtil.p("ip="+this.ip);
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Lists every field in declaration order. String fields are quoted, so a null prints as 'null'
     * and the empty mac as ''.
     */
    @Override
    public String toString() {
        return "BaseDeviceProperties{" +
                "channelId='" + channelId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                ", gameVersionName='" + gameVersionName + '\'' +
                ", gameVersionCode='" + gameVersionCode + '\'' +
                ", gamepackageName='" + gamepackageName + '\'' +
                ", densityDpi=" + densityDpi +
                ", displayScreenWidth=" + displayScreenWidth +
                ", displayScreenHeight=" + displayScreenHeight +
                ", networkInfo='" + networkInfo + '\'' +
                ", mac='" + mac + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", othersdkVersion='" + othersdkVersion + '\'' +
                ", androidId='" + androidId + '\'' +
                ", isOpenReYun=" + isOpenReYun +
                ", zoneId=" + zoneId +
                ", ip='" + ip + '\'' +
                ", trackId='" + trackId + '\'' +
                ", realNameVer='" + realNameVer + '\'' +
                ", alipayVer='" + alipayVer + '\'' +
                ", rawImei='" + rawImei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", cbtVersion=" + cbtVersion +
                ", cochannelId='" + cochannelId + '\'' +
                ", platformSdkVersion='" + platformSdkVersion + '\'' +
                ", oaid='" + oaid + '\'' +
                ", btAdId='" + btAdId + '\'' +
                ", btRegAdId='" + btRegAdId + '\'' +
                ", ram='" + ram + '\'' +
                ", gpu='" + gpu + '\'' +
                ", cpuFrequency='" + cpuFrequency + '\'' +
                ", cpuCores='" + cpuCores + '\'' +
                ", cpu='" + cpu + '\'' +
                ", brand='" + brand + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                '}';
    }
}
