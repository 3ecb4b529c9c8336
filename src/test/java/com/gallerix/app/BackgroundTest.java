package com.gallerix.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.BitmapApplication;
import com.gallerix.app.adapters.Constants;
import com.gallerix.app.imagecrop.CropImage;
import com.gallerix.app.models.BackgroundImage;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.TextBlock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backgrounds: a theme, a device photo and a camera picture through the crop screen, and a colour
 * mix gradient.
 */
public class BackgroundTest extends EditorTestBase {

    private static final int RED = Color.RED;
    private static final int BLUE = Color.BLUE;
    private static final int GREEN = Color.GREEN;
    private static final int YELLOW = Color.YELLOW;

    @Before
    public void noCropLeftOver() {
        BitmapApplication.setBitmap(null);
    }

    @Test
    public void pickedThemeSetsBackgroundAndTextStyle() {
        start();
        addText("Hello world");
        click(R.id.tglThemes);
        idle();

        clickItem((AdapterView<?>) panel().getView().findViewById(R.id.listThemes), 1);

        LayerManager doc = storedDocument();
        assertEquals("Love", doc.getCallback().getName());
        TextBlock text = doc.getTexts().get(0);
        assertEquals("Chewy.ttf", text.getFontName());
        assertEquals("Chewy-VTT.ttf", text.getAltFontName());
        assertEquals(Color.WHITE, text.getTextColor());
        assertEquals(Color.parseColor("#F7A5AA"), text.getStrokeColor());
        // theme_love is a solid colour; the corner holds no text.
        assertColor(Color.rgb(0x8E, 0x3E, 0x23), screen().getPixel(2, 2));
    }

    @Test
    public void devicePhotoIsCroppedIntoTheBackground() throws IOException {
        // 400x300: red from x 50 to 199, blue elsewhere; the centred square starts at x 50.
        File photo = writePhoto("DCIM/Camera/holiday.png", 400, 300, RED, BLUE, true);
        servePhotos(photo);
        start();

        GridView grid = openBackgroundPanel();
        clickItem(grid, 2);     // the album after the camera and colour-mix entries
        clickItem(grid, 0);     // its only photo

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.intent.getStringExtra("image-path"));
        assertEquals(Activity.RESULT_OK, runCrop(crop.intent));

        assertTrue(storedDocument().getHistory().isVisible());
        Bitmap stored = BitmapFactory.decodeFile(backgroundFile().getPath());
        assertEquals(612, stored.getWidth());
        assertEquals(612, stored.getHeight());
        Bitmap shown = screen();
        assertColor(RED, shown.getPixel(20, 160));
        assertColor(BLUE, shown.getPixel(300, 160));
    }

    @Test
    public void cameraPictureIsCroppedIntoTheBackground() throws IOException {
        servePhotos();
        start();
        clickItem(openBackgroundPanel(), 0);

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes a 300x400 JPEG: top half green, bottom half yellow.
        writeJpeg(new File(output.getPath()), 300, 400, GREEN, YELLOW);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(output.getPath(), crop.intent.getStringExtra("image-path"));
        assertEquals(Activity.RESULT_OK, runCrop(crop.intent));

        assertTrue(storedDocument().getHistory().isVisible());
        Bitmap stored = BitmapFactory.decodeFile(backgroundFile().getPath());
        assertEquals(612, stored.getWidth());
        assertEquals(612, stored.getHeight());
        Bitmap shown = screen();
        assertColor(GREEN, shown.getPixel(160, 20));
        assertColor(YELLOW, shown.getPixel(160, 300));
    }

    @Test
    public void colourMixGradientBecomesTheBackground() {
        servePhotos();
        start();
        clickItem(openBackgroundPanel(), 1);
        idle();
        View mix = fragment("FRAGMENT_COLOR_MIX").getView();
        int cyan = Color.parseColor("#00FFFF");
        int orange = Color.parseColor("#FFCC66");
        // Palette indexes: 2 black, 5 cyan, 6 orange.
        clickItem((AdapterView<?>) mix.findViewById(R.id.listColors1), 5);
        clickItem((AdapterView<?>) mix.findViewById(R.id.listColors2), 2);
        clickItem((AdapterView<?>) mix.findViewById(R.id.listColors3), 6);

        // Linear runs top to bottom.
        assertGradient(0, cyan, Color.BLACK, orange);
        Bitmap shown = screen();
        assertColor(cyan, shown.getPixel(160, 0));
        assertColor(Color.BLACK, shown.getPixel(160, 160));
        assertColor(orange, shown.getPixel(160, 319));

        // Radial starts at the centre.
        click(mix.findViewById(R.id.radRadial));
        assertGradient(1, cyan, Color.BLACK, orange);
        assertColor(cyan, screen().getPixel(160, 160));

        // Sweep starts at three o'clock and is half way round at nine.
        click(mix.findViewById(R.id.radSweep));
        assertGradient(2, cyan, Color.BLACK, orange);
        shown = screen();
        assertColor(cyan, shown.getPixel(315, 162));
        assertColor(Color.BLACK, shown.getPixel(5, 160));
    }

    /** The crop cuts the largest centred area of the aspect and scales it to the output size. */
    @Test
    public void cropCutsCentredAspectAndScalesToOutput() throws IOException {
        // 300x200 in columns: blue 0-49, red 50-149, green 150-249, blue 250-299.
        File wide = writePhoto("wide.png", 300, 200, RED, GREEN, true);
        assertEquals(Activity.RESULT_OK, crop(wide, 612, 612, 1, 1));
        Bitmap square = BitmapApplication.getBitmap();
        assertEquals(612, square.getWidth());
        assertEquals(612, square.getHeight());
        assertColor(RED, square.getPixel(3, 306));
        assertColor(GREEN, square.getPixel(608, 306));

        // 200x400 in rows: blue 0-99, red 100-199, green 200-299, blue 300-399; a centred 2:1
        // cut keeps rows 150-249.
        File tall = writePhoto("tall.png", 200, 400, RED, GREEN, false);
        assertEquals(Activity.RESULT_OK, crop(tall, 200, 100, 2, 1));
        Bitmap band = BitmapApplication.getBitmap();
        assertEquals(200, band.getWidth());
        assertEquals(100, band.getHeight());
        assertColor(RED, band.getPixel(100, 2));
        assertColor(GREEN, band.getPixel(100, 97));
    }

    /**
     * A cancelled camera starts no crop, a camera picture the app lost track of is reported, and
     * an unreadable photo cancels the crop: the theme background stays.
     */
    @Test
    public void failedCameraAndUnreadablePhotoKeepTheThemeBackground() throws IOException {
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/broken.jpg");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        servePhotos(broken);
        start();

        clickItem(openBackgroundPanel(), 0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A picture that comes back to a restarted app has no file to crop.
        clickItem(openBackgroundPanel(), 0);
        capture = shadowOf(activity).getNextStartedActivityForResult();
        start();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(context().getString(R.string.error_failed_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        GridView grid = openBackgroundPanel();
        clickItem(grid, 2);
        clickItem(grid, 0);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Activity.RESULT_CANCELED, runCrop(crop));
        assertNull(BitmapApplication.getBitmap());

        assertFalse(backgroundFile().exists());
        assertFalse(storedDocument().getHistory().isVisible());
        assertColor(Color.WHITE, screen().getPixel(160, 160));
    }

    // ---- helpers ----

    private void addText(String text) {
        click(R.id.btnAddText);
        View dialog = fragment("FRAGMENT_ADD_TEXT").getView();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        click(dialog.findViewById(R.id.btnOk));
    }

    /** Opens the background panel and returns its grid, laid out. */
    private GridView openBackgroundPanel() {
        click(R.id.tglWallpapers);
        idle();
        return (GridView) fragment("FRAGMENT_WALLPAPERS").getView().findViewById(R.id.grdImages);
    }

    /** Taps an item as the list reports it: with its view when it is shown. */
    private void clickItem(AdapterView<?> list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Runs the crop screen on the intent MainActivity started and hands its result back. */
    private int runCrop(Intent intent) {
        ActivityController<CropImage> crop = Robolectric.buildActivity(CropImage.class, intent).setup();
        int resultCode = shadowOf(crop.get()).getResultCode();
        shadowOf(activity).receiveResult(intent, resultCode, shadowOf(crop.get()).getResultIntent());
        idle();
        return resultCode;
    }

    private int crop(File image, int outputX, int outputY, int aspectX, int aspectY) {
        Intent intent = new Intent(context(), CropImage.class)
                .putExtra("image-path", image.getPath())
                .putExtra("outputX", outputX).putExtra("outputY", outputY)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        return shadowOf(crop).getResultCode();
    }

    private void assertGradient(int type, Integer... colors) {
        BackgroundImage selection = storedDocument().getHistory().getSelection();
        assertEquals(Arrays.asList(colors), selection.getColors());
        assertEquals(type, selection.getGradientType());
    }

    private File backgroundFile() {
        return new File(Environment.getExternalStorageDirectory(),
                Constants.appFolder + "/" + Constants.cacheFolder + "/" + Constants.backgroundKey);
    }

    /** What the canvas shows. */
    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(canvas().getWidth(), canvas().getHeight(), Bitmap.Config.ARGB_8888);
        canvas().draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertColor(int expected, int actual) {
        int tolerance = 24;
        boolean near = Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance
                && Color.alpha(actual) == 255;
        assertTrue(String.format("expected #%08X but was #%08X", expected, actual), near);
    }

    /**
     * A PNG in external storage in four bands along its long side (across: left to right): blue,
     * first, second, blue. The blue bands are what a centred square cut drops.
     */
    private static File writePhoto(String path, int width, int height, int first, int second,
                                   boolean across) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int length = across ? width : height;
        int margin = Math.abs(width - height) / 2;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int at = across ? x : y;
                int color = at < margin || at >= length - margin ? BLUE : at < length / 2 ? first : second;
                bitmap.setPixel(x, y, color);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void writeJpeg(File file, int width, int height, int top, int bottom) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(top);
        for (int y = height / 2; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, bottom);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Serves these files as the device's photos to the app's MediaStore query. */
    private static void servePhotos(File... photos) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File photo : photos) {
                    cursor.addRow(new Object[]{photo.getAbsolutePath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
