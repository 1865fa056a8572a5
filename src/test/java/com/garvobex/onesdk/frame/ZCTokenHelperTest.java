/*
 * Checks ZCTokenHelper's expiry test. A JWT-shaped token is valid only while its exp lies ahead of
 * the clock shifted by the stored time difference, and a readable payload without exp is invalid.
 * A token without a readable payload counts as valid.
 */
package com.garvobex.onesdk.frame;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZCTokenHelperTest {

    /**
     * Builds header.payload.signature with URL-safe Base64 without padding or line breaks; the
     * signature segment is a fixed string.
     */
    private static String jwt(String payload) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), flags) + ".c2ln";
    }

    @After
    public void resetClock() {
        // INSTANCE is shared between tests, so the time difference is put back after each one.
        ZCTokenHelper.INSTANCE.setTimeDiff(0);
    }

    @Test
    public void aTokenIsValidUntilItsExpiryOnTheServersClock() {
        long now = System.currentTimeMillis() / 1000;
        String inAMinute = jwt("{\"sub\":\"100001\",\"exp\":" + (now + 60) + "}");
        assertTrue(ZCTokenHelper.INSTANCE.isValidZcToken(inAMinute));
        assertFalse(ZCTokenHelper.INSTANCE.isValidZcToken(jwt("{\"exp\":" + (now - 1) + "}")));
        assertFalse(ZCTokenHelper.INSTANCE.isValidZcToken(jwt("{\"sub\":\"100001\"}")));

        ZCTokenHelper.INSTANCE.setTimeDiff(120_000);
        // A time difference of 120_000 moves the helper's clock past the token that expires in 60
        // seconds.
        assertFalse(ZCTokenHelper.INSTANCE.isValidZcToken(inAMinute));
    }

    @Test
    public void aTokenWhoseExpiryCannotBeReadCountsAsValid() {
        // Neither a token with no dots nor one whose middle segment is not Base64 JSON yields an
        // expiry, so both pass.
        assertTrue(ZCTokenHelper.INSTANCE.isValidZcToken("bts0123456789abcdef"));
        assertTrue(ZCTokenHelper.INSTANCE.isValidZcToken("a.not-base64-json.c"));
    }
}
