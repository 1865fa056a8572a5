/*
 * Carries the options for one browser page across an Intent as a Parcelable: the url constructor
 * fills the url, writeToParcel flattens the parcelled fields and the Parcel constructor, reached
 * through CREATOR, rebuilds them in the same order. The listener is not written, so a rebuilt copy
 * returns null from getExtActionListener.
 */
package com.garvobex.onesdk.frame.browser;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsania.sdk.common.utils.webview_v2.agreement.GetActionResultListener;

/**
 * What BrowserActivity shows: the url, an orientation that overrides the launcher's, the storage
 * permission texts (empty means the bundled ones), whether the top bar is hidden and whether the
 * page is drawn under the display cutout. The extActionListener is not parcelled; BrowserHelper
 * hands it to the activity class.
 */
public class BrowserBuilder implements Parcelable {

    private final String url;
    private Integer requestOrientation;
    private String permissionTips;
    private String permissionDeniedTips;
    private boolean hideBar;
    private boolean supportNotchCompat;
    /**
     * The transient keyword does not affect Parcel; the listener is left out only because
     * writeToParcel never writes it.
     */
    private transient GetActionResultListener extActionListener;

    public BrowserBuilder(String url) {
        this.url = url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on either
     * side shifts every later read.
     */
    protected BrowserBuilder(Parcel in) {
        url = in.readString();
        // A flag byte comes first: null orientation is written as the single byte 0, while
        // orientation 1 is written as byte 1 followed by int 1.
        requestOrientation = in.readByte() != 0 ? in.readInt() : null;
        permissionTips = in.readString();
        permissionDeniedTips = in.readString();
        // Booleans travel as one byte each, with any nonzero value read as true.
        hideBar = in.readByte() != 0;
        supportNotchCompat = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeByte((byte) (requestOrientation != null ? 1 : 0));
        if (requestOrientation != null) {
            dest.writeInt(requestOrientation);
        }
        dest.writeString(permissionTips);
        dest.writeString(permissionDeniedTips);
        dest.writeByte((byte) (hideBar ? 1 : 0));
        dest.writeByte((byte) (supportNotchCompat ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<BrowserBuilder> CREATOR = new Creator<BrowserBuilder>() {
        @Override
        public BrowserBuilder createFromParcel(Parcel in) {
            return new BrowserBuilder(in);
        }

        @Override
        public BrowserBuilder[] newArray(int size) {
            return new BrowserBuilder[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public Integer getRequestOrientation() {
        return requestOrientation;
    }

    public String getPermissionTips() {
        return permissionTips;
    }

    public String getPermissionDeniedTips() {
        return permissionDeniedTips;
    }

    public boolean isHideBar() {
        return hideBar;
    }

    public boolean isSupportNotchCompat() {
        return supportNotchCompat;
    }

    public GetActionResultListener getExtActionListener() {
        return extActionListener;
    }
}
