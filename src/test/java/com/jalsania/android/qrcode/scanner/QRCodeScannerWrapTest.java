package com.jalsania.android.qrcode.scanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerWrapTest {

    private static final String FAIL_TEXT = "No QR code could be read from this image.";

    private AppDriver driver;

    private int answers() {
        return (int) driver.messages().stream().filter(m -> m.contains("\"key_qrcode_scan\"")).count();
    }

    /** The scan's answer to the engine, which a worker thread may send. */
    private JSONObject answer(int before) throws Exception {
        driver.settleUntil(() -> answers() > before);
        return new JSONObject(driver.lastMessage("key_qrcode_scan"));
    }

    /** The player picks this image in the album app (null: goes back without one). */
    private JSONObject scan(String param, BufferedImage image) throws Exception {
        int before = answers();
        driver.call("QRCodeScannerWrap", "qrCodeScan", param);
        Intent request = driver.startedOutside(Intent.ACTION_GET_CONTENT);
        assertEquals("image/*", request.getType());
        if (image == null) {
            driver.finishOutside(request, Activity.RESULT_CANCELED, null);
        } else {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
            ImageIO.write(image, "png", file);
            Uri picked = Uri.parse("content://media/external/images/media/7");
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(picked, Files.newInputStream(file.toPath()));
            driver.finishOutside(request, Activity.RESULT_OK, new Intent().setData(picked));
        }
        return answer(before);
    }

    private static BufferedImage qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }

    @Test
    public void scanReadsTheQrCodeOfThePickedImageAndTellsFailures() throws Exception {
        driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");

        JSONObject result = scan("{}", qrCode("https://127.0.0.1:18090/invite?code=42"));
        assertEquals(0, result.getInt("statusCode"));
        assertEquals("https://127.0.0.1:18090/invite?code=42", result.getString("result"));

        result = scan("{}", new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB));
        assertEquals(-1, result.getInt("statusCode"));
        assertEquals(FAIL_TEXT, result.getString("statusDesc"));
        assertEquals(FAIL_TEXT, ShadowToast.getTextOfLatestToast());

        result = scan("{\"failText\":\"Try another picture\"}", null);
        assertEquals(-1, result.getInt("statusCode"));
        assertEquals("Try another picture", result.getString("statusDesc"));

        int before = answers();
        driver.call("QRCodeScannerWrap", "qrCodeScan", "{\"albumEnable\":false}");
        assertNull(driver.startedOutside(Intent.ACTION_GET_CONTENT));
        assertEquals(-1, answer(before).getInt("statusCode"));
    }
}
