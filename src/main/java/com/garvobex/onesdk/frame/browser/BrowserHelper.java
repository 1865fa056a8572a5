/*
 * Builds the Intents that start the SDK's browser screens. Each method puts a BrowserBuilder under
 * BrowserActivity.INTENT_DATA_BUILDER, and that builder carries the page settings.
 */
package com.garvobex.onesdk.frame.browser;

import android.content.Context;
import android.content.Intent;

import com.garvobex.onesdk.frame.activity.BrowserActivity;
import com.garvobex.onesdk.frame.customer.CustomerV2Activity;

public class BrowserHelper {

    public static Intent builder2Intent(Context context, BrowserBuilder builder) {
        // The action listener is stored statically on the activity class and not in the Intent.
        // Only the builder from the most recent call keeps its listener.
        BrowserActivity.setGetActionResultListener(builder.getExtActionListener());
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.INTENT_DATA_BUILDER, builder);
        return intent;
    }

    public static Intent builder2CustomerV2Intent(Context context, BrowserBuilder builder) {
        CustomerV2Activity.setGetActionResultListener(builder.getExtActionListener());
        Intent intent = new Intent(context, CustomerV2Activity.class);
        // CustomerV2Activity reads its builder under the same extra key as BrowserActivity.
        intent.putExtra(BrowserActivity.INTENT_DATA_BUILDER, builder);
        return intent;
    }

    /**
     * Plain-URL variant: it wraps the url in a default BrowserBuilder and leaves the static
     * listener unchanged.
     */
    public static Intent getUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        BrowserBuilder builder = new BrowserBuilder(url);
        intent.putExtra(BrowserActivity.INTENT_DATA_BUILDER, builder);
        return intent;
    }
}
