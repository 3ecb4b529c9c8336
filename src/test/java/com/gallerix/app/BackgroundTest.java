package com.gallerix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AlbumsAdapter;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.BitmapApplication;
import com.gallerix.app.adapters.Constants;
import com.gallerix.app.adapters.StyleListAdapter;
import com.gallerix.app.customcontrols.HorizontalListView;
import com.gallerix.app.imagecrop.CropImage;
import com.gallerix.app.models.BackgroundImage;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.TextBlock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        clickItem(openPanel(R.id.tglThemes).findViewById(R.id.listThemes), 1);

        LayerManager doc = storedDocument();
        assertEquals("Love", doc.getCallback().getName());
        TextBlock text = doc.getTexts().get(0);
        assertEquals("Chewy.ttf", text.getFontName());
        assertEquals("Chewy-VTT.ttf", text.getAltFontName());
        assertEquals(Color.WHITE, text.getTextColor());
        assertEquals(Color.parseColor("#F7A5AA"), text.getStrokeColor());
        // theme_love is a solid colour; the corner holds no text.
        assertColor(Color.rgb(0x8E, 0x3E, 0x23), render().getPixel(2, 2));
    }

    /** A theme row recycled for another theme shows that theme's image, whichever load ends last. */
    @Test
    public void recycledThemeRowShowsItsOwnTheme() {
        start();
        HorizontalListView themes = openPanel(R.id.tglThemes).findViewById(R.id.listThemes);
        StyleListAdapter adapter = (StyleListAdapter) themes.getAdapter();
        holdTasks();
        View row = adapter.getView(1, null, themes);
        adapter.getView(2, row, themes);
        runHeldTasksNewestFirst();

        Bitmap expected = BitmapFactory.decodeResource(context().getResources(),
                AppUtils.getDrawableId(context(), adapter.itemAt(2).getThemeId()));
        assertColor(expected.getPixel(300, 300), imageOf(row).getPixel(300, 300));
    }

    @Test
    public void devicePhotoIsCroppedIntoTheBackground() throws IOException {
        // 400x300: red from x 50 to 199, blue elsewhere; the centred square starts at x 50.
        File photo = writePhoto("DCIM/Camera/holiday.png", 400, 300, RED, BLUE, true);
        servePhotos(photo);
        start();

        pickOnlyDevicePhoto();
        Bitmap shown = cropIntoBackground(photo.getAbsolutePath());
        assertColor(RED, shown.getPixel(20, 160));
        assertColor(BLUE, shown.getPixel(300, 160));

        // Cancelling the crop screen the next time keeps the photo.
        pickOnlyDevicePhoto();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(storedDocument().getBackground().isVisible());
        assertColor(RED, render().getPixel(20, 160));
    }

    /** An album row recycled from the camera row, then for another album while its thumbnail loads. */
    @Test
    public void recycledAlbumRowShowsOnlyItsOwnAlbum() throws IOException {
        servePhotos(writePhoto("DCIM/Red/red.png", 100, 100, RED, RED, true),
                writePhoto("Pictures/Blue/blue.png", 100, 100, BLUE, BLUE, true));
        start();
        GridView grid = openBackgroundPanel();
        AlbumsAdapter albums = (AlbumsAdapter) grid.getAdapter();
        int red = albums.getAlbum(2).getName().equals("Red") ? 2 : 3;
        holdTasks();
        View row = albums.getView(0, null, grid);
        albums.getView(5 - red, row, grid);
        albums.getView(red, row, grid);
        runHeldTasksNewestFirst();

        AlbumsAdapter.AlbumViewHolder holder = (AlbumsAdapter.AlbumViewHolder) row.getTag();
        assertEquals("Red", holder.nameText.getText().toString());
        assertEquals(View.VISIBLE, holder.icon.getVisibility());
        assertEquals(Gravity.START, holder.nameText.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        View album = holder.albumView;
        album.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        album.layout(0, 0, 100, 100);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        album.draw(new Canvas(shown));
        assertColor(RED, shown.getPixel(50, 50));
    }

    @Test
    public void cameraPictureIsCroppedIntoTheBackground() throws IOException {
        servePhotos();
        start();
        Intent capture = openCamera();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes a 300x400 JPEG: top half green, bottom half yellow.
        writeJpeg(new File(output.getPath()), 300, 400, GREEN, YELLOW);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        Bitmap shown = cropIntoBackground(output.getPath());
        assertColor(GREEN, shown.getPixel(160, 20));
        assertColor(YELLOW, shown.getPixel(160, 300));
    }

    @Test
    public void colourMixGradientBecomesTheBackground() {
        servePhotos();
        start();
        // Palette indexes: 2 black, 5 cyan, 6 orange.
        View mix = pickColourMix(5, 2, 6);
        int cyan = Color.parseColor("#00FFFF");
        int orange = Color.parseColor("#FFCC66");

        // Linear runs top to bottom.
        assertGradient(0, cyan, Color.BLACK, orange);
        Bitmap shown = render();
        assertColor(cyan, shown.getPixel(160, 0));
        assertColor(Color.BLACK, shown.getPixel(160, 160));
        assertColor(orange, shown.getPixel(160, 319));

        // Radial starts at the centre.
        click(mix.findViewById(R.id.radRadial));
        assertGradient(1, cyan, Color.BLACK, orange);
        assertColor(cyan, render().getPixel(160, 160));

        // Sweep starts at three o'clock and is half way round at nine.
        click(mix.findViewById(R.id.radSweep));
        assertGradient(2, cyan, Color.BLACK, orange);
        shown = render();
        assertColor(cyan, shown.getPixel(315, 162));
        assertColor(Color.BLACK, shown.getPixel(5, 160));
    }

    /** The crop cuts the largest centred area of the aspect and scales it to the output size. */
    @Test
    public void cropCutsCentredAspectAndScalesToOutput() throws IOException {
        // 300x200 in columns: blue 0-49, red 50-149, green 150-249, blue 250-299.
        Bitmap square = crop(writePhoto("wide.png", 300, 200, RED, GREEN, true), 612, 612, 1, 1);
        assertColor(RED, square.getPixel(3, 306));
        assertColor(GREEN, square.getPixel(608, 306));

        // 200x400 in rows: blue 0-99, red 100-199, green 200-299, blue 300-399; a centred 2:1
        // cut keeps rows 150-249.
        Bitmap band = crop(writePhoto("tall.png", 200, 400, RED, GREEN, false), 200, 100, 2, 1);
        assertColor(RED, band.getPixel(100, 2));
        assertColor(GREEN, band.getPixel(100, 97));
    }

    /**
     * Without a media provider only the camera and colour mix are offered, a photo row without a
     * path is skipped, a cancelled camera starts no crop, a camera picture the app lost track of
     * is reported, and an unreadable photo cancels the crop: the theme background stays.
     */
    @Test
    public void failedCameraAndUnreadablePhotoKeepTheThemeBackground() throws IOException {
        start();
        assertEquals(2, openBackgroundPanel().getCount());
        servePhotos(write("DCIM/Camera/broken.jpg", "not a picture".getBytes()), null);

        shadowOf(activity).receiveResult(openCamera(), Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A picture that comes back to a restarted app has no file to crop.
        Intent capture = openCamera();
        start();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        assertEquals(context().getString(R.string.error_failed_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        pickOnlyDevicePhoto();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Activity.RESULT_CANCELED, runCrop(crop));
        assertNull(BitmapApplication.getBitmap());

        assertFalse(backgroundFile().exists());
        // Nothing changed, so no document was stored.
        assertNull(storedDocument());
        assertColor(Color.WHITE, render().getPixel(160, 160));
    }

    // ---- helpers ----

    /** Opens the album after the camera and colour-mix entries and picks its only photo. */
    private void pickOnlyDevicePhoto() {
        GridView grid = openBackgroundPanel();
        clickItem(grid, 2);
        clickItem(grid, 0);
    }

    /** Picks the camera entry and returns the capture intent the app started. */
    private Intent openCamera() {
        clickItem(openBackgroundPanel(), 0);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * The crop screen the app started on this image succeeds: its 612-pixel square is stored and
     * shown as the background. Returns what the canvas shows.
     */
    private Bitmap cropIntoBackground(String imagePath) {
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(imagePath, crop.getStringExtra("image-path"));
        assertEquals(Activity.RESULT_OK, runCrop(crop));
        assertTrue(storedDocument().getBackground().isVisible());
        Bitmap stored = BitmapFactory.decodeFile(backgroundFile().getPath());
        assertEquals(612, stored.getWidth());
        assertEquals(612, stored.getHeight());
        return render();
    }

    /** Runs the crop screen on the intent MainActivity started and hands its result back. */
    private int runCrop(Intent intent) {
        ActivityController<CropImage> crop = Robolectric.buildActivity(CropImage.class, intent).setup();
        int resultCode = shadowOf(crop.get()).getResultCode();
        shadowOf(activity).receiveResult(intent, resultCode, shadowOf(crop.get()).getResultIntent());
        idle();
        return resultCode;
    }

    /** Runs the crop screen on an image with these extras; it succeeds with a bitmap of the output size. */
    private Bitmap crop(File image, int outputX, int outputY, int aspectX, int aspectY) {
        Intent intent = new Intent(context(), CropImage.class)
                .putExtra("image-path", image.getPath())
                .putExtra("outputX", outputX).putExtra("outputY", outputY)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap bitmap = BitmapApplication.getBitmap();
        assertEquals(outputX, bitmap.getWidth());
        assertEquals(outputY, bitmap.getHeight());
        return bitmap;
    }

    private void assertGradient(int type, Integer... colors) {
        BackgroundImage selection = storedDocument().getBackground().getSelection();
        assertEquals(Arrays.asList(colors), selection.getColors());
        assertEquals(type, selection.getGradientType());
    }

    private File backgroundFile() {
        return new File(Environment.getExternalStorageDirectory(),
                Constants.appFolder + "/" + Constants.cacheFolder + "/" + Constants.backgroundFileName);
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
        return write(path, encode(bitmap, Bitmap.CompressFormat.PNG));
    }

    private static void writeJpeg(File file, int width, int height, int top, int bottom) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(top);
        for (int y = height / 2; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, bottom);
            }
        }
        write(file, encode(bitmap, Bitmap.CompressFormat.JPEG));
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 95, out);
        return out.toByteArray();
    }

    /** Writes a file at this path in external storage. */
    private static File write(String path, byte[] bytes) throws IOException {
        return write(new File(Environment.getExternalStorageDirectory(), path), bytes);
    }

    private static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }
}
