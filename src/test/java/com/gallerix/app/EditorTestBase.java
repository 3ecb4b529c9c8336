package com.gallerix.app;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.customcontrols.ProjectView;
import com.gallerix.app.models.LayerManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as a device would (external storage mounted) and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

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

    /** A finger put down at (x1, y1), moved in steps to (x2, y2) and lifted there. */
    protected void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** The document as stored. */
    protected LayerManager storedDocument() {
        return PrefsStore.loadDocument(context());
    }
}
