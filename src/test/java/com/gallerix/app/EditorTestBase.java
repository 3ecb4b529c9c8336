package com.gallerix.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.customcontrols.ProjectView;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.Sticker;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as a device would (external storage mounted) and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** Background tasks held by holdTasks(), oldest first. */
    private final List<Runnable> heldTasks = new ArrayList<>();

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Frames then come only as the clock moves, so an animation runs to its end in idle().
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @After
    public void restoreExecutor() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** Background tasks started from now on wait for runHeldTasksNewestFirst(). */
    protected void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
    }

    /** Runs the held tasks, the last started first, so the earlier ones finish late; then idles. */
    protected void runHeldTasksNewestFirst() {
        List<Runnable> tasks = new ArrayList<>(heldTasks);
        heldTasks.clear();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            tasks.get(i).run();
        }
        idle();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app (again), as a user opening it. */
    protected MainActivity start() {
        stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Lets the main thread run for a second: posted work, layouts and animations finish. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** The panel shown in the placeholder, or null. */
    protected Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
    }

    /** A panel or dialog by its tag, the name of MainActivity's Screen constant. */
    protected Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view with this id in the shown panel or dialog of this tag. */
    protected <T extends View> T inFragment(String tag, int id) {
        Fragment fragment = fragment(tag);
        assertNotNull(tag, fragment);
        return fragment.getView().findViewById(id);
    }

    protected <T extends View> T inPanel(int id) {
        return panel().getView().findViewById(id);
    }

    /** Opens the panel of this toggle afresh (a tap closes it first if open); its lists lay out on the next frame. */
    protected View openPanel(int toggleId) {
        ToggleButton toggle = activity.findViewById(toggleId);
        if (toggle.isChecked()) {
            click(toggle);
        }
        click(toggle);
        idle();
        return panel().getView();
    }

    /** Taps a list's item as the list reports it: with its view, which must be shown. */
    protected void clickItem(AdapterView<?> list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("item " + position, item);
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Sends one touch event to a sideways list at x, half way down it. */
    protected static void touchList(View list, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, list.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger held on a sideways list at x past the long-press time, then lifted. */
    protected void longPress(View list, float x) {
        touchList(list, MotionEvent.ACTION_DOWN, x);
        idle();
        touchList(list, MotionEvent.ACTION_UP, x);
        idle();
    }

    /** The open add-text dialog's view with the given id. */
    protected <T extends View> T inAddText(int id) {
        return inFragment("FRAGMENT_ADD_TEXT", id);
    }

    /** Types into the open add-text dialog and presses its OK. */
    protected void typeAndOk(String text) {
        ((EditText) inAddText(R.id.edtText)).setText(text);
        click(inAddText(R.id.btnOk));
    }

    /** Adds a text through the add-text prompt's button and the dialog. */
    protected void addText(String text) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAddText).getVisibility());
        click(R.id.btnAddText);
        typeAndOk(text);
    }

    /** Opens the stickers panel and returns its list, showing the categories: 0 free draw, 1 frames, 3 animals. */
    protected AdapterView<?> openStickers() {
        return openPanel(R.id.tglImages).findViewById(R.id.list);
    }

    /** Adds the first animal sticker, sticker_animal25. */
    protected void addSticker() {
        AdapterView<?> list = openStickers();
        clickItem(list, 3);
        clickItem(list, 0);
    }

    /** Drags the first sticker by its body until its centre is at (x, y). */
    protected void moveSticker(int x, int y) {
        Sticker sticker = storedDocument().getStickers().get(0);
        drag(centreX(sticker), centreY(sticker), x, y);
    }

    protected static int centreX(Sticker sticker) {
        return (sticker.getLeft() + sticker.getRight()) / 2;
    }

    protected static int centreY(Sticker sticker) {
        return (sticker.getTop() + sticker.getBottom()) / 2;
    }

    /** Picks the frame at this position (0 is none) and returns the frames list. */
    protected AdapterView<?> pickFrame(int position) {
        AdapterView<?> frames = openStickers();
        clickItem(frames, 1);
        clickItem(frames, position);
        return frames;
    }

    /** Free draw, which closes the panel, and two strokes across the canvas at y 100 and 200. */
    protected void drawTwoStrokes() {
        clickItem(openStickers(), 0);
        assertNull(panel());
        drag(60, 100, 260, 100);
        drag(60, 200, 260, 200);
    }

    /** Taps the open drawing's Ok at the top-right corner, or else its Delete at the top-left. */
    protected void tapDrawingButton(boolean ok) {
        int handle = AppUtils.dpToPx(context(), 17);
        tap(ok ? canvas().getWidth() - handle : handle, handle);
    }

    /** Opens the background panel and returns its grid: camera, colour mix, then the albums. */
    protected GridView openBackgroundPanel() {
        return openPanel(R.id.tglWallpapers).findViewById(R.id.grdImages);
    }

    /** Picks a colour-mix gradient of these palette positions and returns the colour-mix panel. */
    protected View pickColourMix(int first, int second, int third) {
        clickItem(openBackgroundPanel(), 1);
        idle();
        View mix = fragment("FRAGMENT_COLOR_MIX").getView();
        clickItem(mix.findViewById(R.id.listColors1), first);
        clickItem(mix.findViewById(R.id.listColors2), second);
        clickItem(mix.findViewById(R.id.listColors3), third);
        return mix;
    }

    protected ProjectView canvas() {
        return (ProjectView) activity.findViewById(R.id.viProject);
    }

    /** Sends one touch event to the canvas at view coordinates (x, y). */
    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        canvas().dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A finger put down at (x1, y1), moved in steps to (x2, y2) and lifted there. */
    protected void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** The bitmap a list row's image view shows. */
    protected static Bitmap imageOf(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgImage)).getDrawable()).getBitmap();
    }

    /** The document as stored. */
    protected LayerManager storedDocument() {
        return PrefsStore.loadDocument(context());
    }

    /** What the canvas shows. */
    protected Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(canvas().getWidth(), canvas().getHeight(), Bitmap.Config.ARGB_8888);
        canvas().draw(new Canvas(bitmap));
        return bitmap;
    }

    /** An opaque pixel within 24 of the expected colour in each channel. */
    protected static void assertColor(int expected, int actual) {
        int tolerance = 24;
        boolean near = Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance
                && Color.alpha(actual) == 255;
        assertTrue(String.format("expected #%08X but was #%08X", expected, actual), near);
    }

    /** Serves these files as the device's photos to the app's MediaStore query; a null is a row without a path. */
    protected static void servePhotos(File... photos) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File photo : photos) {
                    cursor.addRow(new Object[]{photo == null ? null : photo.getAbsolutePath()});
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
