/*
 * Exercises the ImagePickerWrap entry points the engine calls: picking and cropping an image,
 * picking from the album, capturing with the camera, and saving and deleting media in the device
 * album. One test runs the three phases in order on a single driver that has accepted the policy.
 * Each phase reads the JSON reply sent under its message key through last. In the last phase,
 * Album is registered as the content provider under the MediaStore authority. It keeps rows in
 * memory in insertion order and backs each row with a cache file, so the test can inspect what was
 * inserted and the bytes written.
 */
package com.jalsania.unity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerWrapTest {

    /** The device's album (MediaStore), its entries in memory and their files in the cache. */
    public static class Album extends ContentProvider {
        /**
         * Insertion order matters: the test takes the first row as the saved image and the second
         * as the video.
         */
        final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
        /**
         * Row ids start at 1 and grow with each insert, so the first insert under a collection uri
         * gets the id 1 appended.
         */
        private int next = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = ContentUris.withAppendedId(uri, next++);
            // The values are copied, so later changes the caller makes to its own ContentValues
            // don't alter the stored row.
            rows.put(row, new ContentValues(values));
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the new values into the stored row and reports one row changed.
            rows.get(uri).putAll(values);
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A missing row yields 0 rows deleted. The second delete in the test then expects the
            // wrapper to report -1.
            return rows.remove(uri) == null ? 0 : 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the _ID column is returned, filled with the id parsed from each matching row's
            // uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            for (Map.Entry<Uri, ContentValues> row : rows.entrySet()) {
                // A row matches when it sits under the queried collection uri and the first two
                // selection args equal its RELATIVE_PATH and DISPLAY_NAME, in that order. The
                // selection string itself is ignored, so args must hold at least two entries.
                if (row.getKey().toString().startsWith(uri + "/")
                        && args[0].equals(row.getValue().getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
                        && args[1].equals(row.getValue().getAsString(MediaStore.MediaColumns.DISPLAY_NAME))) {
                    cursor.addRow(new Object[]{ContentUris.parseId(row.getKey())});
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reads and writes for a row go to a plain file named after the row id, opened in the
            // mode the resolver asked for.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        File file(Uri uri) {
            // The id parsed from the uri keys the file, which lets the test read back the bytes
            // saved for a given row.
            return new File(getContext().getCacheDir(), "album-" + ContentUris.parseId(uri));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private AppDriver driver;

    @Test
    public void pickCaptureSaveAndDeleteAnswerTheEngine() throws Exception {
        // The three phases share this driver and its message history, and run in this order within
        // one test.
        driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        pickCropsTheCentreToTheOutputSizeAndTheAlbumPickComesBackAsPicked();
        captureTurnsThePhotoTheCameraWroteUprightAndACancelledCaptureFails();
        savesImageAndVideoIntoTheAlbumAndDeletesTheImage();
    }

    /** Three bands of 100x100: red, green, blue, as PNG. */
    private static File bands(File dir) throws IOException {
        // Column x falls in band x/100: 0-99 red, 100-199 green, 200-299 blue. A centred crop of
        // the whole height therefore has green at its middle.
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                image.setRGB(x, y, colors[x / 100].getRGB());
            }
        }
        File file = new File(dir, "bands.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private JSONObject last(String msgKey) throws Exception {
        String message = driver.lastMessage(msgKey);
        // The failure message lists every message the driver holds, to show what arrived instead.
        assertNotNull(msgKey + " in " + driver.messages(), message);
        return new JSONObject(message);
    }

    private static int pixel(String path, int x, int y) throws IOException {
        return ImageIO.read(new File(path)).getRGB(x, y);
    }

    private static void assertColor(String what, Color expected, int rgb) {
        Color actual = new Color(rgb);
        // Each channel may differ by less than 60, which allows for the blur that scaling and
        // compression leave near band edges.
        assertTrue(what + ": " + actual, Math.abs(actual.getRed() - expected.getRed()) < 60
                && Math.abs(actual.getGreen() - expected.getGreen()) < 60
                && Math.abs(actual.getBlue() - expected.getBlue()) < 60);
    }

    private void pickCropsTheCentreToTheOutputSizeAndTheAlbumPickComesBackAsPicked() throws Exception {
        File source = bands(RuntimeEnvironment.getApplication().getFilesDir());

        // A 1:1 aspect with a 30x30 output takes a 100x100 square from the centre of the 300x100
        // image, which is the green band. That square is scaled to 30x30, so pixel (15,15) must be
        // green.
        driver.call("ImagePickerWrap", "pickImage", "{\"crop\":true,\"aspectX\":1,\"aspectY\":1,\"outputX\":30,\"outputY\":30}");
        Intent pick = driver.startedOutside(Intent.ACTION_PICK);
        assertEquals("image/*", pick.getType());
        driver.pick(source);
        JSONObject result = last("key_pick_image");
        assertEquals(0, result.getInt("statusCode"));
        String path = result.getString("filePath");
        // photoName is expected to equal the file name of the returned path.
        assertEquals(new File(path).getName(), result.getString("photoName"));
        BufferedImage cropped = ImageIO.read(new File(path));
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        assertColor("centre band", Color.GREEN, cropped.getRGB(15, 15));

        // an aspect that does not match the output size gives way to the output's 2:1
        driver.call("ImagePickerWrap", "pickImage", "{\"crop\":true,\"aspectX\":1,\"aspectY\":1,\"outputX\":60,\"outputY\":30}");
        driver.pick(source);
        path = last("key_pick_image").getString("filePath");
        // Trace: a 2:1 crop of the centred 200x100 region spans source x 50 to 249. Output x 2
        // maps to about source x 57, which is red, and output x 57 maps to about source x 240,
        // which is blue, so both outer bands must show.
        assertColor("left edge", Color.RED, pixel(path, 2, 15));
        assertColor("right edge", Color.BLUE, pixel(path, 57, 15));

        driver.call("ImagePickerWrap", "getImageFromAlbum", "{}");
        driver.pick(source);
        result = last("key_get_album_image");
        assertEquals(0, result.getInt("statusCode"));
        // An album pick without crop options must come back byte for byte equal to the source
        // file.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(result.getString("filePath")).toPath()));
    }

    private void captureTurnsThePhotoTheCameraWroteUprightAndACancelledCaptureFails() throws Exception {
        // rotate:true asks for the photo to be turned upright by its EXIF orientation.
        driver.call("ImagePickerWrap", "captureImage", "{\"rotate\":true}");
        Intent capture = driver.startedOutside(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content uri under the app's own file provider authority (package
        // name plus .picker.fileprovider), not a file path.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".picker.fileprovider", output.getAuthority());

        // The camera's part is played here: a 200x100 JPEG tagged ROTATE_90 is written through the
        // output uri before the result is delivered.
        File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        ExifInterface exif = new ExifInterface(shot.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        // After RESULT_OK the written photo is read back. A 90 degree turn swaps the sides, so the
        // 200x100 image must come back 100 wide and 200 tall.
        driver.finishOutside(capture, Activity.RESULT_OK, null);
        JSONObject result = last("key_pick_image");
        assertEquals(0, result.getInt("statusCode"));
        BufferedImage upright = ImageIO.read(new File(result.getString("filePath")));
        assertEquals(100, upright.getWidth());
        assertEquals(200, upright.getHeight());

        driver.call("ImagePickerWrap", "captureImage", "{}");
        // A cancelled capture replies on the same key_pick_image key, with status -1 and an empty
        // filePath.
        driver.finishOutside(driver.startedOutside(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        result = last("key_pick_image");
        assertEquals(-1, result.getInt("statusCode"));
        assertEquals("", result.getString("filePath"));
    }

    private void savesImageAndVideoIntoTheAlbumAndDeletesTheImage() throws Exception {
        // The provider is registered before the saves, so inserts under the MediaStore authority
        // land in album.rows where the test can inspect them.
        Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        File image = bands(RuntimeEnvironment.getApplication().getFilesDir());
        File video = new File(image.getParentFile(), "clip.bin");
        // The video is only a few bytes long. Only its row's collection, relative path and MIME
        // type are checked.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        driver.call("ImagePickerWrap", "saveImageToAlbum", "{\"imagePath\":\"" + image + "\",\"albumName\":\"DCIM\",\"imageName\":\"shot.png\"}");
        assertEquals(0, last("key_save_image").getInt("statusCode"));
        driver.call("ImagePickerWrap", "saveVideoToAlbum", "{\"videoPath\":\"" + video + "\",\"albumName\":\"Game\",\"videoName\":\"clip.mp4\"}");
        assertEquals(0, last("key_save_video").getInt("statusCode"));

        assertEquals(2, album.rows.size());
        Uri imageRow = album.rows.keySet().iterator().next();
        ContentValues saved = album.rows.get(imageRow);
        assertTrue(imageRow.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // For the image, the album name becomes the relative path with a trailing slash, "DCIM/".
        // The video below lands under "Movies/Game/".
        assertEquals("DCIM/", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // IS_PENDING must read 0 once the save has finished.
        assertEquals(Integer.valueOf(0), saved.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // The bytes written through the provider's file must equal the source image.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(album.file(imageRow).toPath()));
        Uri videoRow = album.rows.keySet().toArray(new Uri[0])[1];
        assertTrue(videoRow.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("Movies/Game/", album.rows.get(videoRow).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("video/mp4", album.rows.get(videoRow).getAsString(MediaStore.MediaColumns.MIME_TYPE));

        // The image is looked up by album and name, matching the query in Album, and then removed.
        // Repeating the delete with nothing left to match must report -1.
        driver.call("ImagePickerWrap", "delImageFromAlbum", "{\"albumName\":\"DCIM\",\"imageName\":\"shot.png\"}");
        assertEquals(0, last("key_del_image").getInt("statusCode"));
        assertFalse(album.rows.containsKey(imageRow));
        driver.call("ImagePickerWrap", "delImageFromAlbum", "{\"albumName\":\"DCIM\",\"imageName\":\"shot.png\"}");
        assertEquals(-1, last("key_del_image").getInt("statusCode"));

        // A source path that does not exist makes the save fail with -1.
        driver.call("ImagePickerWrap", "saveImageToAlbum", "{\"imagePath\":\"" + image + ".gone\"}");
        assertEquals(-1, last("key_save_image").getInt("statusCode"));
    }
}
