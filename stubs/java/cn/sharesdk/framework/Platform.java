// Stand-in for ShareSDK (MobTech) cn.sharesdk.framework.Platform: builds the share for its platform and
// starts the platform app's ACTION_SEND intent. The listener gets onComplete once the intent has
// started, onError when the app is missing or the share is invalid. A platform that waits for its app's
// answer (SinaWeibo) reports when the host hands the activity result back through onActivityResult.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.mob.MobSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;

    /** Request code of the shares whose platform app answers with an activity result. */
    public static final int REQUEST_CODE_SHARE = 0x5A4E;

    private PlatformActionListener listener;
    private HashMap<String, Object> pendingResult;

    public abstract String getName();

    /** The platform app's packages, tried in this order. */
    protected abstract String[] getClientPackages();

    /** True when the platform app answers the share with an activity result. */
    protected boolean waitsForResult() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Activity activity = params.getActivity();
        Context context = activity != null ? activity : MobSDK.getContext();
        HashMap<String, Object> result = new HashMap<>();
        try {
            if (context == null) {
                throw new IllegalStateException("MobSDK.init has not been called");
            }
            if (!MobSDK.isPolicyGranted()) {
                throw new IllegalStateException("the privacy policy has not been granted (MobSDK.submitPolicyGrantResult)");
            }
            // Every share is sent to the platform app as a plain ACTION_SEND or
            // ACTION_SEND_MULTIPLE intent that this stub builds itself. The public ShareSDK hands
            // each share to that platform's own SDK instead, so share types and fields that only
            // the platform SDK supports are not carried here.
            Intent intent = buildIntent(context, params);
            String pkg = resolveClient(context, intent);
            if (pkg == null) {
                // A missing app reaches onError as an ActivityNotFoundException in this stub. The
                // public ShareSDK reports its own exception types here, such as
                // WechatClientNotExistException for WeChat.
                throw new ActivityNotFoundException(getName() + " client is not installed: " + Arrays.toString(getClientPackages()));
            }
            intent.setPackage(pkg);
            result.put("package", pkg);
            result.put("shareType", params.getShareType());
            if (waitsForResult() && activity != null) {
                pendingResult = result;
                activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            pendingResult = null;
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        // When the platform does not wait for a result, onComplete only means the app's send
        // screen was started, not that the share went through. The public ShareSDK reports the
        // outcome through the platform's own SDK.
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    /**
     * The answer of the platform app to a share started for a result: RESULT_OK completes it,
     * RESULT_CANCELED cancels it, any other code is an error. Returns false when no share of this
     * platform waits for that request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE || pendingResult == null) {
            return false;
        }
        HashMap<String, Object> result = pendingResult;
        pendingResult = null;
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(this, ACTION_SHARE, result);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " share failed, resultCode=" + resultCode));
        }
        return true;
    }

    private String resolveClient(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : getClientPackages()) {
            Intent probe = new Intent(intent).setPackage(pkg);
            if (pm.resolveActivity(probe, 0) != null) {
                return pkg;
            }
        }
        return null;
    }

    private Intent buildIntent(Context context, ShareParams p) throws FileNotFoundException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder text = new StringBuilder();
        switch (p.getShareType()) {
            case SHARE_TEXT:
                require(p.getText(), "text");
                text.append(p.getText());
                intent.setType("text/plain");
                break;
            case SHARE_WEBPAGE:
                String link = !TextUtils.isEmpty(p.getUrl()) ? p.getUrl() : p.getTitleUrl();
                require(link, "url");
                appendLine(text, p.getTitle());
                appendLine(text, p.getText());
                appendLine(text, link);
                intent.setType("text/plain");
                break;
            case SHARE_IMAGE:
                String[] images = p.getImageArray() != null && p.getImageArray().length > 0
                        ? p.getImageArray() : single(p.getImagePath());
                if (images == null && !TextUtils.isEmpty(p.getImageUrl())) {
                    // a remote image goes as its link
                    appendLine(text, p.getText());
                    appendLine(text, p.getImageUrl());
                    intent.setType("text/plain");
                    break;
                }
                require(images == null ? null : images[0], "image");
                appendLine(text, p.getText());
                intent = streams(context, intent, images, "image/*");
                break;
            case SHARE_VIDEO:
                String[] videos = p.getVideoPathArray() != null && p.getVideoPathArray().length > 0
                        ? p.getVideoPathArray() : single(p.getFilePath());
                require(videos == null ? null : videos[0], "video");
                intent = streams(context, intent, videos, "video/*");
                break;
            default:
                throw new IllegalArgumentException(getName() + " does not support share type " + p.getShareType());
        }
        if (p.getHashtags() != null) {
            for (String tag : p.getHashtags()) {
                if (!TextUtils.isEmpty(tag)) {
                    text.append(text.length() > 0 ? " #" : "#").append(tag);
                }
            }
        }
        if (text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (!TextUtils.isEmpty(p.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, p.getTitle());
            intent.putExtra(Intent.EXTRA_TITLE, p.getTitle());
        }
        return intent;
    }

    private static void require(String value, String what) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("the share has no " + what);
        }
    }

    private static String[] single(String value) {
        return TextUtils.isEmpty(value) ? null : new String[]{value};
    }

    private static void appendLine(StringBuilder sb, String line) {
        if (!TextUtils.isEmpty(line)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(line);
        }
    }

    private static Intent streams(Context context, Intent intent, String[] paths, String mime) throws FileNotFoundException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(toUri(context, path));
        }
        if (uris.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        intent.setType(mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** A content URI is shared as it is; a local file through one of the app's FileProviders. */
    private static Uri toUri(Context context, String path) throws FileNotFoundException {
        if (path.startsWith("content://")) {
            return Uri.parse(path);
        }
        File file = path.startsWith("file://") ? new File(Uri.parse(path).getPath()) : new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("no file to share at " + path);
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (isFileProvider(provider.name)) {
                        for (String authority : provider.authority.split(";")) {
                            try {
                                return FileProvider.getUriForFile(context, authority, file);
                            } catch (IllegalArgumentException outsideItsPaths) {
                                // this provider does not serve the file's folder, try the next one
                            }
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no FileProvider of the app serves " + file);
    }

    private static boolean isFileProvider(String className) {
        try {
            return FileProvider.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** What to share; which fields count depends on the share type. */
    public static class ShareParams {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = values.get("shareType");
            return type == null ? 0 : (Integer) type;
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public String getTitle() {
            return (String) values.get("title");
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) values.get("titleUrl");
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public String getText() {
            return (String) values.get("text");
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public String getUrl() {
            return (String) values.get("url");
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return (String) values.get("imagePath");
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) values.get("imageUrl");
        }

        public void setImageArray(String[] imageArray) {
            values.put("imageArray", imageArray);
        }

        public String[] getImageArray() {
            return (String[]) values.get("imageArray");
        }

        public void setFilePath(String filePath) {
            values.put("filePath", filePath);
        }

        public String getFilePath() {
            return (String) values.get("filePath");
        }

        public void setVideoPathArray(String[] videoPathArray) {
            values.put("videoPathArray", videoPathArray);
        }

        public String[] getVideoPathArray() {
            return (String[]) values.get("videoPathArray");
        }

        public void setHashtags(String[] hashtags) {
            values.put("hashtags", hashtags);
        }

        public String[] getHashtags() {
            return (String[]) values.get("hashtags");
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object v = e.getValue();
                sb.append(sb.length() > 1 ? ", " : "").append(e.getKey()).append('=')
                        .append(v instanceof String[] ? Arrays.toString((String[]) v) : v);
            }
            return sb.append('}').toString();
        }
    }
}
