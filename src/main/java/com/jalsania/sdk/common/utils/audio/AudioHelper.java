/*
 * Detects headphones in two ways. getHeadphoneTypeBefore23 reads the AudioManager's wired-headset
 * and Bluetooth A2DP flags. getHeadphoneTypeAfter23 scans the output devices for a headphone type
 * and needs API 23, as its TargetApi marks. Both return EARPHONE or NO_EARPHONE.
 */
package com.jalsania.sdk.common.utils.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * Whether headphones are connected, as EARPHONE or NO_EARPHONE.
 */
public class AudioHelper {

    /** No headphones are connected. */
    public static final int NO_EARPHONE = 0;
    /** Wired, USB or Bluetooth headphones are connected. */
    public static final int EARPHONE = 1;

    /**
     * isWiredHeadsetOn and isBluetoothA2dpOn are deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static int getHeadphoneTypeBefore23(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn())) {
            return EARPHONE;
        }
        return NO_EARPHONE;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static int getHeadphoneTypeAfter23(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return NO_EARPHONE;
        }
        // Returns on the first matching output. A speaker or earpiece alone falls through to
        // NO_EARPHONE. Bluetooth SCO (call audio) counts as well as A2DP.
        for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                    return EARPHONE;
                default:
                    break;
            }
        }
        return NO_EARPHONE;
    }
}
