/*
 * Tests QRCodeScannerWrap's qrCodeScan on its scanner screen four ways. The first feeds the camera
 * one synthetic preview frame. The next two pick album images, one with a QR code and one without.
 * The last backs out with a custom failText. Every answer is an engine message keyed
 * key_qrcode_scan; answers counts them so answer can wait for a new one. The camera path reaches
 * the shadow Camera through reflection into BarcodeView's camera instance and feeds it an NV21
 * buffer whose luminance plane draws the code.
 */
package com.jalsania.android.qrcode.scanner;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalsania.run.AppDriver;
import com.journeyapps.barcodescanner.BarcodeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerWrapTest {

    private static final String FAIL_TEXT = "No QR code could be read from this image.";

    private AppDriver driver;

    private int answers() {
        // Counts every message containing the quoted key, so the count grows by one with each
        // answer.
        return (int) driver.messages().stream().filter(m -> m.contains("\"key_qrcode_scan\"")).count();
    }

    /** The scan's answer to the engine, which a worker thread may send. */
    private JSONObject answer(int before) throws Exception {
        // The answer may be posted from a worker thread later, so this waits until the count
        // passes the value taken before the scan.
        driver.settleUntil(() -> answers() > before);
        return new JSONObject(driver.lastMessage("key_qrcode_scan"));
    }

    /** On the scanner screen the player taps the album and picks this image there. */
    private JSONObject scanFromAlbum(BufferedImage image) throws Exception {
        // The count is taken before the call so answer waits for this scan's answer only.
        int before = answers();
        driver.call("QRCodeScannerWrap", "qrCodeScan", "{}");
        driver.tap("engine_qrcode_album");
        // The album tap must start ACTION_GET_CONTENT for images.
        assertEquals("image/*", driver.startedOutside(Intent.ACTION_GET_CONTENT).getType());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        ImageIO.write(image, "png", file);
        // The written PNG is handed back as the picked file.
        driver.pick(file);
        return answer(before);
    }

    private static BitMatrix qrCode(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    private static BufferedImage image(BitMatrix matrix) {
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set bits become black pixels and clear bits white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }

    @Test
    public void scanReadsTheCameraOrTheAlbumAndTellsFailures() throws Exception {
        driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        // The camera permission is granted up front so the scanner screen opens the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the beep after a read: the device plays any sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        int before = answers();
        // The album is turned off for the camera scan.
        driver.call("QRCodeScannerWrap", "qrCodeScan", "{\"albumEnable\":false}");

        // The camera's preview size is known; the preview's texture gets its surface.
        BarcodeView preview = driver.findView(BarcodeView.class);
        // The framing rect stays null until the camera's preview size is known.
        driver.settleUntil(() -> preview.getPreviewFramingRect() != null);
        TextureView texture = driver.findView(TextureView.class);
        // The test supplies the texture and calls the listener itself, with the view's own size,
        // so the preview gets its surface.
        texture.setSurfaceTexture(new SurfaceTexture(0));
        texture.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(texture.getSurfaceTexture(), texture.getWidth(), texture.getHeight());
        driver.settle();

        // One NV21 frame whose luminance shows a QR code inside the framing rect.
        Object cameraManager = ReflectionHelpers.getField(preview.getCameraInstance(), "cameraManager");
        Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
        // the torch switch (flashEnable defaults to true) lights the camera's torch
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        driver.tap("engine_qrcode_torch");
        // The torch mode is set asynchronously, so the test waits for it.
        driver.settleUntil(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect frame = preview.getPreviewFramingRect();
        // The code's side is the shorter side of the framing rect, so it fits inside the rect.
        BitMatrix code = qrCode("https://127.0.0.1:18090/invite?code=42", Math.min(frame.width(), frame.height()));
        // NV21 holds width times height luminance bytes plus half that again for chroma: 640x480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 leaves the chroma neutral; the luminance part is overwritten just below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The pixel's offset from the framing rect's corner: with frame.left 100, x 105
                // gives cx 5, read from code column 5.
                int cx = x - frame.left;
                int cy = y - frame.top;
                // Outside the code or on a clear bit the pixel is white (255); only set bits
                // inside the code's bounds are black (0).
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                nv21[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Delivers the frame to the scanner's preview callback as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(nv21);
        driver.settle();
        JSONObject result = answer(before);
        assertEquals(0, result.getInt("statusCode"));
        assertEquals("https://127.0.0.1:18090/invite?code=42", result.getString("result"));

        // A different payload from the camera scan, so an answer left over from that scan can't
        // pass.
        result = scanFromAlbum(image(qrCode("https://127.0.0.1:18090/invite?code=43", 240)));
        assertEquals(0, result.getInt("statusCode"));
        assertEquals("https://127.0.0.1:18090/invite?code=43", result.getString("result"));

        // A new TYPE_INT_RGB image is all black, so nothing can be read from it: the answer is -1,
        // and FAIL_TEXT is both the status text and a toast.
        result = scanFromAlbum(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB));
        assertEquals(-1, result.getInt("statusCode"));
        assertEquals(FAIL_TEXT, result.getString("statusDesc"));
        assertEquals(FAIL_TEXT, ShadowToast.getTextOfLatestToast());

        before = answers();
        driver.call("QRCodeScannerWrap", "qrCodeScan", "{\"failText\":\"Try another picture\"}");
        // Backing out without a read answers -1 with the failText given in the call.
        driver.back();
        result = answer(before);
        assertEquals(-1, result.getInt("statusCode"));
        assertEquals("Try another picture", result.getString("statusDesc"));
    }
}
