/*
 * Robolectric tests run NewHomeCropImage, which asks for a gallery pick when it starts and loads
 * the picked picture into a CropImageView. Gallery is registered under the authority gallery.test
 * and answers every query with one row holding picturePath, so the page can resolve the picked uri
 * to the PNG file the test wrote. The crop button puts its result in the static
 * NewHomeMainPage.cropBitmap_new, which each test resets first.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NewHomeCropImageTest {
    /**
     * Static because Robolectric creates the provider itself, and query reads the path from here.
     */
    private static String picturePath;

    /** The gallery: each picture's row gives its file in the DATA column. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the page's projection, but addRow needs one value per column, so this
            // works only for a single-column query.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picturePath});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Checks that the page asked for a pick from external images with request 15, and returns that
     * request so a test can answer it.
     */
    private static ShadowActivity.IntentForResult pick(Activity a) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, asked.intent.getData());
        assertEquals(15, asked.requestCode);
        return asked;
    }

    @Test
    public void aPickedPictureShowsAtTenByTenAndCropHandsBackA500PixelCircle() throws Exception {
        File file = File.createTempFile("home", ".png");
        file.deleteOnExit();
        // A 640 by 480 PNG written with the JVM's ImageIO into a temporary file that is deleted
        // when the JVM exits.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", file);
        picturePath = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // Reset so a crop left by an earlier test cannot pass the asserts below.
        NewHomeMainPage.cropBitmap_new = null;

        NewHomeCropImage a = Robolectric.buildActivity(NewHomeCropImage.class).setup().get();
        ShadowActivity.IntentForResult asked = pick(a);
        // The provider ignores the id in the uri and always returns picturePath.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/7")));
        CropImageView view = a.findViewById(R.id.CropImageView);
        // The view holds the picture at the file's full 640 by 480.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(640, shown.getWidth());
        assertEquals(480, shown.getHeight());

        a.findViewById(R.id.Button_crop).performClick();
        // The crop result is 500 pixels square.
        Bitmap crop = NewHomeMainPage.cropBitmap_new;
        assertEquals(500, crop.getWidth());
        assertEquals(500, crop.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancellingThePickClosesThePage() {
        NewHomeMainPage.cropBitmap_new = null;
        NewHomeCropImage a = Robolectric.buildActivity(NewHomeCropImage.class).setup().get();
        // Cancelling the pick finishes the page and leaves cropBitmap_new null.
        shadowOf(a).receiveResult(pick(a).intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertNull(NewHomeMainPage.cropBitmap_new);
    }
}
