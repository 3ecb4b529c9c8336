/*
 * Drives the share panel through MainActivity as a user would, then checks what each share button
 * starts and what lands on external storage. Every test reaches the panel through openShare, which
 * starts the app if needed and drains the intents started so far. saveInline runs each background
 * save on the calling thread. press clicks and then idles three times so the export layout, the
 * save and the restored layout all finish. Fake target apps are installed through
 * ShadowPackageManager. assertRenderedImage then checks the sent stream against the temp file that
 * the app folder and Constants name.
 */
package com.gallerix.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.blackbuck.textonphotoeditor.SaveActivity;
import com.gallerix.app.adapters.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends EditorTestBase {

    /** The three store apps, their share buttons and the dialogs offered when they are missing. */
    private static final String[] APPS = {"com.twitter.android", "com.instagram.android", "com.facebook.katana"};
    /**
     * APPS, BUTTONS and NOT_FOUND are read with the same index i, so their orders must stay
     * matched.
     */
    private static final int[] BUTTONS = {R.id.btnTwitter, R.id.btnInstagram, R.id.btnFacebook};
    private static final String[] NOT_FOUND =
            {"DIALOG_TWITTER_NOT_FOUND", "DIALOG_INSTAGRAM_NOT_FOUND", "DIALOG_FACEBOOK_NOT_FOUND"};

    /**
     * JUnit runs this after the base class's mountStorage, and the base restoreExecutor removes
     * the override after each test.
     */
    @Before
    public void saveInline() {
        // The save task then writes the file during the layout pass; its result still comes back
        // through the main looper, as on a device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void galleryButtonSavesPngAndViewOpensIt() {
        // activity is still null here, so openShare also starts the app.
        openShare();
        // Opening the panel already saved once; close that dialog and start from an empty folder.
        press(inFragment("DIALOG_SAVED_GALLERY", R.id.negativeButton));
        // A file that cannot be deleted fails the test, since the next step counts every png in
        // the folder.
        for (File f : pngs(appFolder())) {
            assertTrue(f.delete());
        }

        press(inPanel(R.id.btnGallery));

        // Exactly one png proves the gallery button wrote a single new file.
        List<File> saved = pngs(appFolder());
        assertEquals(1, saved.size());
        File png = saved.get(0);
        Bitmap written = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(written);
        TextView message = inFragment("DIALOG_SAVED_GALLERY", R.id.txtMessage);
        assertEquals(activity.getString(R.string.gallery_saved, png.getName()), message.getText().toString());

        press(inFragment("DIALOG_SAVED_GALLERY", R.id.positiveButton));
        // getNextStartedActivity removes the intent it returns, so each test reads every started
        // activity once.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), view.getComponent().getClassName());
        // The path extra is parsed as a Uri, so only its path part is compared with the file.
        assertEquals(png.getPath(), Uri.parse(view.getStringExtra("path")).getPath());

        // The screen is built from the captured intent, as if the system had launched it.
        ActivityController<SaveActivity> saveScreen = Robolectric.buildActivity(SaveActivity.class, view).setup();
        ViewGroup content = (ViewGroup) saveScreen.get().findViewById(android.R.id.content);
        ImageView image = (ImageView) content.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(written.getWidth(), shown.getWidth());
        assertEquals(written.getHeight(), shown.getHeight());
        // Width, height and one sample pixel at (5, 5) tie the shown image to the written file.
        assertEquals(written.getPixel(5, 5), shown.getPixel(5, 5));
        // The base stop only tears down the MainActivity controller, so this one is closed here.
        saveScreen.pause().stop().destroy();
    }

    @Test
    public void installedAppGetsImageAndPickedTags() {
        // With all three apps installed, each button sends directly instead of opening a not-found
        // dialog.
        for (String app : APPS) {
            install(app);
        }
        openShare();
        clickItem(inPanel(R.id.listFeelings), 2); // #alone, next to the preselected #postmakerapp
        clickItem(inPanel(R.id.listHashes), 1);  // #clothing

        for (int i = 0; i < APPS.length; i++) {
            press(inPanel(BUTTONS[i]));
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertNotNull(APPS[i], send);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(APPS[i], send.getComponent().getPackageName());
            // The text lists the two feeling tags, then the hash tag, each followed by a space,
            // with one extra space between the two groups.
            assertEquals("#postmakerapp #alone  #clothing ", send.getStringExtra(Intent.EXTRA_TEXT));
            // On the default screen every export is squared to 612 by 612.
            assertRenderedImage(send, 612, 612);
        }
    }

    @Test
    public void othersShareCarriesDocumentText() {
        // The activity must exist before addText, which openShare would start only if activity
        // were null.
        start();
        addText("Sunny day");
        openShare();

        press(inPanel(R.id.btnOthers));

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no component set, the send is not tied to a particular app.
        assertNull(send.getComponent());
        assertEquals("image/jpeg", send.getType());
        // The document's text comes first, then a blank line, then the tags.
        assertEquals("Sunny day\n\n#postmakerapp  ", send.getStringExtra(Intent.EXTRA_TEXT));
        assertRenderedImage(send, 612, 612);
    }

    @Test
    public void missingAppOffersItsStorePage() {
        // No apps are installed here, so every button falls back to its not-found dialog.
        openShare();
        for (int i = 0; i < APPS.length; i++) {
            press(inPanel(BUTTONS[i]));
            // Nothing is started directly; the matching dialog is shown instead.
            assertNull(APPS[i], shadowOf(activity).getNextStartedActivity());

            press(inFragment(NOT_FOUND[i], R.id.positiveButton));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The dialog's positive button opens the store page of the same package.
            assertEquals(Uri.parse("market://details?id=" + APPS[i]), store.getData());
        }
    }

    @Test
    public void withoutStorageNothingIsWritten() {
        start();
        // The app has already started with storage mounted; storage is unmounted only afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        install("com.twitter.android");

        press(R.id.tglShare);
        assertEquals(activity.getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());
        press(inPanel(R.id.btnTwitter));

        // One toast comes from opening the panel and one from the Twitter press.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(pngs(appFolder()).isEmpty());
        // Neither a gallery png nor the temp share image may exist.
        assertFalse(new File(appFolder(), Constants.cacheFolder + "/" + tempName()).exists());
        assertNull(fragment("DIALOG_SAVED_GALLERY"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** An image that fails to be written is not shared. */
    @Test
    public void unwrittenImageIsNotShared() {
        openShare();
        // A folder in the temp image's place makes its write fail.
        assertTrue(new File(new File(appFolder(), Constants.cacheFolder), tempName()).mkdirs());

        press(inPanel(R.id.btnOthers));
        // A failed write starts no send intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deselectingDefaultFeelingWarnsAndShareHasNoTags() {
        install("com.twitter.android");
        openShare();

        // Position 0 is the preselected #postmakerapp feeling, so this click deselects it.
        clickItem(inPanel(R.id.listFeelings), 0);
        assertEquals(activity.getString(R.string.removing_hashtag), ShadowToast.getTextOfLatestToast());

        press(inPanel(R.id.btnTwitter));
        Intent send = shadowOf(activity).getNextStartedActivity();
        // trim ignores the spaces that can remain once no tags are picked.
        assertEquals("", send.getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    @Test
    public void onWideScreenOnlyInstagramIsSquared() {
        // The qualifiers must be set before openShare starts the activity, so the canvas lays out
        // at the wide size.
        RuntimeEnvironment.setQualifiers("w800dp-h1000dp");
        install("com.instagram.android");
        install("com.twitter.android");
        openShare();
        int width = canvas().getWidth();
        int height = canvas().getHeight();
        // The canvas must be wider than 612 so that Instagram's square export differs from
        // Twitter's full-size export.
        assertTrue(width > 612);

        press(inPanel(R.id.btnInstagram));
        assertRenderedImage(shadowOf(activity).getNextStartedActivity(), 612, 612);
        press(inPanel(R.id.btnTwitter));
        // Twitter gets the canvas at its on-screen size, not squared.
        assertRenderedImage(shadowOf(activity).getNextStartedActivity(), width, height);
        // The canvas is back at its on-screen size after each export.
        assertEquals(width, canvas().getWidth());
    }

    // --- helpers ---

    /** Starts the app if needed and opens the share panel; its opening gallery save is done. */
    private void openShare() {
        if (activity == null) {
            start();
        }
        press(R.id.tglShare);
        assertTrue(panel() != null && "FRAGMENT_SHARE".equals(panel().getTag()));
        // The empty loop drains the queue, so later reads see only intents started after the panel
        // opened.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop anything started so far
        }
    }

    /** Clicks and lets the frames run: the export layout, the save, the restored layout. */
    private void press(int id) {
        press(activity.findViewById(id));
    }

    private void press(View view) {
        click(view);
        // Each idle advances the clock one second; three calls cover the three frames named above.
        for (int frame = 0; frame < 3; frame++) {
            idle();
        }
    }

    /** Installs an app with an activity taking image/jpeg ACTION_SEND. */
    private void install(String pkg) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The checked exception becomes an AssertionError so that install needs no throws
            // clause.
            throw new AssertionError(e);
        }
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity is added before its filter, and the filter makes it resolve for
        // ACTION_SEND.
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The send intent's stream names the rendered temp file, a PNG of the given size. */
    private void assertRenderedImage(Intent send, int width, int height) {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File rendered = new File(new File(appFolder(), Constants.cacheFolder), tempName());
        // Absolute paths are compared so that relative and absolute forms of the same file still
        // match.
        assertEquals(rendered.getAbsolutePath(), new File(stream.getPath()).getAbsolutePath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is read; if decoding fails, outWidth stays -1 and the width check fails.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(rendered.getPath(), bounds);
        assertEquals(width, bounds.outWidth);
        assertEquals(height, bounds.outHeight);
    }

    private static String tempName() {
        return String.format(Constants.outputFileFormat, "_temp");
    }

    private static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), Constants.appFolder);
    }

    private static List<File> pngs(File dir) {
        // listFiles returns null when the folder is missing, which gives an empty list instead.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
