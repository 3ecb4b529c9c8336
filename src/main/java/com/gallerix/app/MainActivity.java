/*
 * Runs the editing screen of an image composer, where a ProjectView draws the shared LayerManager
 * document made of a theme, a background, text blocks, a frame and stickers. Toggle buttons open
 * one editing fragment at a time in a single placeholder. Fragments and dialogs answer through
 * onOperation and onDialogPositive with a Screen name plus a Bundle holding an "operation" code
 * and "item" values. Most answers change project, redraw it with projectView.setProject and store
 * it with PrefsStore.saveDocument. Sharing renders the view to a bitmap after a relayout and
 * writes a PNG on an AsyncTask before handing the file on. Camera and picked images pass through
 * CropImage and return in onActivityResult as the new background file.
 */
package com.gallerix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.blackbuck.textonphotoeditor.R;
import com.blackbuck.textonphotoeditor.SaveActivity;
import com.gallerix.app.fragments.AddTextDialog;
import com.gallerix.app.fragments.BaseFragment;
import com.gallerix.app.fragments.ColorMixFragment;
import com.gallerix.app.fragments.MessageDialog;
import com.gallerix.app.fragments.ProgressDialogFragment;
import com.gallerix.app.fragments.ShareFragment;
import com.gallerix.app.fragments.StickersFragment;
import com.gallerix.app.fragments.TextEditFragment;
import com.gallerix.app.fragments.ThemesFragment;
import com.gallerix.app.fragments.WallpapersFragment;
import com.gallerix.app.fragments.DialogListener;
import com.gallerix.app.fragments.OperationListener;
import com.gallerix.app.adapters.Constants;
import com.gallerix.app.adapters.BitmapApplication;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.FavoriteComparator;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.models.BackgroundImage;
import com.gallerix.app.models.FontInfo;
import com.gallerix.app.models.FrameAsset;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.Sticker;
import com.gallerix.app.models.TextBlock;
import com.gallerix.app.models.Theme;
import com.gallerix.app.customcontrols.ProjectView;
import com.gallerix.app.imagecrop.CropImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Acts as the DialogListener and OperationListener for every fragment and dialog it opens, so the
 * Screen name each one reports picks the branch that handles it.
 */
public class MainActivity extends FragmentActivity
        implements DialogListener, OperationListener {
    /**
     * Request codes must stay distinct.
     */
    private final int cropRequest = 124;
    /**
     * The request codes are the case labels of onActivityResult, so each value must differ from
     * the others or two results would share one branch.
     */
    private final int authRequest = 128;
    private final int facebookRequest = 127;
    private final int restartRequest = 125;
    private final int captureRequest = 123;
    /**
     * Kept as a field so anonymous listeners and the inner task can pass the activity where a
     * Context is needed.
     */
    private final Context context = this;
    /**
     * Set and shown by flashAndSave, then hidden again when its fade-out animation ends.
     */
    LinearLayout flashLayout;
    /**
     * Holds the view's layout params from just before a capture, so onGlobalLayout can put them
     * back after drawing at the export size.
     */
    FrameLayout.LayoutParams defaultLayoutParams;
    private LinearLayout addTextLayout;
    private ProjectView projectView;
    /**
     * The one document every handler edits; it is loaded in onCreate and written back through
     * PrefsStore.saveDocument after most changes.
     */
    private LayerManager project;
    /**
     * Filled by loadTemplates and handed to TextEditFragment when the text screen opens.
     */
    private ArrayList<FontInfo> categories;
    /**
     * Preset themes; a theme is chosen by its index in this list, and index 0 is the fallback for
     * a new document.
     */
    private ArrayList<Theme> templates;
    /**
     * Set only by the FRAGMENT_UNLOCK answer with operation 54.
     */
    private String selectedFont;
    private ToggleButton wallpapersToggle;
    private ToggleButton editTextToggle;
    private ToggleButton imagesToggle;

    private ToggleButton themesToggle;
    private ToggleButton shareToggle;
    private ToggleButton settingsToggle;
    private ToggleButton settingsToggle2;
    /**
     * Passed as it stands to the themes, wallpapers and text fragments and to projectView.setPro;
     * enableUnlockAll sets it in onCreate before any of them is built.
     */
    private String proKey;
    /**
     * Replaced by a new task on each capture, so it refers to the most recent save only.
     */
    private SaveImageTask saveTask;
    /**
     * Stays null until createCacheDir runs with external storage mounted.
     */
    private File cacheDir;
    /**
     * Written on the UI thread in onGlobalLayout and read by the task on its worker thread; a
     * later capture replaces it.
     */
    private File outputFile = null;
    /**
     * The share code from the last FRAGMENT_SHARE answer; flashAndSave reads it for the layout
     * size and file name, and handleSavedFile reads it when the task ends to pick the target.
     */
    private int operation;
    /**
     * Both come from the share fragment's bundle and are only used by buildShareText.
     */
    private String shareTitle;
    private String shareLink;
    /**
     * Launched in preference to pendingIntent on a positive FRAGMENT_PASTE answer; each is set to
     * null once started, so it runs once.
     */
    private Intent facebookIntent;
    private Intent pendingIntent;
    /**
     * Points at the camera's output file, so the camera result handler can send that same file to
     * the cropper.
     */
    private Uri tmpImageUri;
    /**
     * Set after a gallery save and read when the user accepts the saved dialog, to open
     * SaveActivity on that file.
     */
    private String savedImagePath;

    /**
     * Builds a fresh fragment for the screen from the current project and adds it to the
     * placeholder, tagged with the enum name. It uses add, not replace, so callers remove the old
     * fragment first, as resetToggles does. Any screen without a case here returns before a
     * transaction is begun.
     */
    private void showFragment(Screen fragment) {

        FragmentTransaction transaction;
        BaseFragment newFragment;

        switch (fragment) {
            case FRAGMENT_THEMES:

                transaction = getSupportFragmentManager().beginTransaction();
                // The themes list gets the current theme's name, which it can use to mark the
                // active entry.
                newFragment = ThemesFragment.newInstance(templates, project.getCallback().getName(), proKey);
                // Only the themes screen sets custom enter and exit animations.
                transaction.setCustomAnimations(R.anim.grow_translate_bottom_left, R.anim.grow_translate_bottom_left_reverse);


                break;

            case FRAGMENT_WALLPAPERS:
                transaction = getSupportFragmentManager().beginTransaction();
                // The wallpapers screen gets the canvas width in pixels, which is 0 if the view
                // has not been laid out yet.
                newFragment = WallpapersFragment.newInstance(projectView.getWidth(), proKey);

                break;

            case FRAGMENT_TEXT_EDIT:
                transaction = getSupportFragmentManager().beginTransaction();
                // The view's selection is cleared first, then the selected text block (if any)
                // decides which values the editor starts with.
                projectView.clearSelection();
                // With a selected block its own colours, fonts and label fill the editor;
                // otherwise the theme's defaults are used.
                if (project.getSelectedText() != null) {
                    newFragment = TextEditFragment.newInstance(categories,
                            project.getSelectedText().getTextColor(), project.getSelectedText().getShadowColor(),
                            project.getSelectedText().getStrokeColor(), project.getSelectedText().getOutlineShadowColor(), project.getSelectedText().getFontName(),
                            project.getSelectedText().getAltFontName(), proKey, project.getSelectedText().getLabel());
                } else {
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot parse, so the theme's hex values must be valid.
                    newFragment = TextEditFragment.newInstance(categories,
                            Color.parseColor(project.getCallback().getTextColorHex()), project.getCallback().getBackgroundColor(),
                            Color.parseColor(project.getCallback().getFillColorHex()), project.getCallback().getShadowColor(), project.getCallback().getFontFile(),
                            project.getCallback().getBoldFontFile(), proKey, "JeFeel");
                }
                break;

            case FRAGMENT_IMAGES:
                transaction = getSupportFragmentManager().beginTransaction();
                // 0 stands for no frame, so the stickers screen gets an int even when the document
                // has none.
                int frameId = project.getFrame() != null ? project.getFrame().getFrameResId() : 0;

                // The last argument is true whenever the document holds a drawing.
                newFragment = StickersFragment.newInstance(frameId, project.getStickers(), project.getDrawing() != null);
                break;

            case FRAGMENT_SHARE:
                transaction = getSupportFragmentManager().beginTransaction();
                newFragment = ShareFragment.newInstance();
                break;

            case FRAGMENT_COLOR_MIX:
                transaction = getSupportFragmentManager().beginTransaction();
                // The mixer reads colours at indexes 0, 1 and 2, so a selection with fewer than
                // three colours would throw IndexOutOfBoundsException here.
                if ((project.getBackground() != null) && (project.getBackground().getSelection() != null)) {
                    newFragment = ColorMixFragment.newInstance(
                            project.getBackground().getSelection()
                                    .getColors().get(0)
                            , project.getBackground().getSelection()
                                    .getColors().get(1)
                            , project.getBackground().getSelection()
                                    .getColors().get(2)
                            , project.getBackground().getSelection()
                                    .getGradientType());

                } else {
                    // With no background selection, -999 is passed for each colour and 0 for the
                    // gradient type.
                    newFragment = ColorMixFragment.newInstance(-999, -999, -999, 0);
                }

                break;

            default:
                return;
        }
        // The tag is the enum name, which updateTextEdit compares against to find the text editor.
        transaction.add(R.id.fragmentPlaceHolder, newFragment, fragment.toString());
        transaction.commit();
    }

    /**
     * Removes whatever fragment is in the placeholder, then unchecks every toggle except the one
     * tied to the screen code: 1 themes, 2 wallpapers, 3 text, 4 images, 5 share. Codes 1 to 5
     * also hide both settings toggles, 6 unchecks all five main toggles and leaves the settings
     * ones alone, and -1 unchecks everything and shows the settings toggles. Any other value only
     * removes the fragment.
     */
    private void resetToggles(int screen) {
        // The cast assumes every fragment put in the placeholder extends BaseFragment.
        BaseFragment newFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
        if (newFragment != null) {
            // Commits run later but in the order they were made, so this removal takes effect
            // before a showFragment add that follows it.
            getSupportFragmentManager().beginTransaction().remove(newFragment).commit();
        }

        // For example tglImagesOnClick passes 4: themes, wallpapers, text and share are unchecked,
        // images stays checked, and the settings toggles are hidden.
        switch (screen) {
            case 1:

                if (wallpapersToggle.isChecked()) {
                    wallpapersToggle.setChecked(false);
                }

                if (editTextToggle.isChecked()) {
                    editTextToggle.setChecked(false);
                }

                if (imagesToggle.isChecked()) {
                    imagesToggle.setChecked(false);
                }
                if (shareToggle.isChecked()) {
                    shareToggle.setChecked(false);
                }
                if (settingsToggle.isChecked()) {
                    settingsToggle.setChecked(false);
                    settingsToggle2.setChecked(false);

                }
                settingsToggle.setVisibility(View.GONE);
                settingsToggle2.setVisibility(View.GONE);
                break;
            case 2:
                if (themesToggle.isChecked()) {
                    themesToggle.setChecked(false);
                }


                if (editTextToggle.isChecked()) {
                    editTextToggle.setChecked(false);
                }
                if (imagesToggle.isChecked()) {
                    imagesToggle.setChecked(false);
                }

                if (shareToggle.isChecked()) {
                    shareToggle.setChecked(false);
                }
                if (settingsToggle.isChecked()) {
                    settingsToggle.setChecked(false);
                    settingsToggle2.setChecked(false);
                }
                settingsToggle.setVisibility(View.GONE);
                settingsToggle2.setVisibility(View.GONE);


                break;
            case 3:
                if (themesToggle.isChecked()) {
                    themesToggle.setChecked(false);
                }
                if (wallpapersToggle.isChecked()) {
                    wallpapersToggle.setChecked(false);
                }
                if (imagesToggle.isChecked()) {
                    imagesToggle.setChecked(false);
                }
                if (shareToggle.isChecked()) {
                    shareToggle.setChecked(false);
                }
                if (settingsToggle.isChecked()) {
                    settingsToggle.setChecked(false);
                    settingsToggle2.setChecked(false);

                }

                settingsToggle.setVisibility(View.GONE);
                settingsToggle2.setVisibility(View.GONE);


                break;
            case 4:
                if (themesToggle.isChecked()) {
                    themesToggle.setChecked(false);
                }
                if (wallpapersToggle.isChecked()) {
                    wallpapersToggle.setChecked(false);
                }

                if (editTextToggle.isChecked()) {
                    editTextToggle.setChecked(false);

                }
                if (shareToggle.isChecked()) {
                    shareToggle.setChecked(false);
                }

                if (settingsToggle.isChecked()) {
                    settingsToggle.setChecked(false);
                    settingsToggle2.setChecked(false);

                }
                settingsToggle.setVisibility(View.GONE);
                settingsToggle2.setVisibility(View.GONE);

                break;
            case 5:
                if (themesToggle.isChecked()) {
                    themesToggle.setChecked(false);
                }
                if (wallpapersToggle.isChecked()) {
                    wallpapersToggle.setChecked(false);
                }

                if (editTextToggle.isChecked()) {
                    editTextToggle.setChecked(false);

                }
                if (imagesToggle.isChecked()) {
                    imagesToggle.setChecked(false);
                }

                if (settingsToggle.isChecked()) {
                    settingsToggle.setChecked(false);
                    settingsToggle2.setChecked(false);

                }
                settingsToggle.setVisibility(View.GONE);
                settingsToggle2.setVisibility(View.GONE);


                break;
            case 6:
                if (themesToggle.isChecked()) {
                    themesToggle.setChecked(false);
                }
                if (wallpapersToggle.isChecked()) {
                    wallpapersToggle.setChecked(false);
                }

                if (editTextToggle.isChecked()) {
                    editTextToggle.setChecked(false);

                }
                if (imagesToggle.isChecked()) {
                    imagesToggle.setChecked(false);
                }
                if (shareToggle.isChecked()) {
                    shareToggle.setChecked(false);
                }
                break;

            // Used when a panel closes: no toggle is left on, and the settings toggles come back.
            case -1:
                if (themesToggle.isChecked()) {
                    themesToggle.setChecked(false);
                }

                if (wallpapersToggle.isChecked()) {
                    wallpapersToggle.setChecked(false);
                }

                if (editTextToggle.isChecked()) {
                    editTextToggle.setChecked(false);

                }
                if (imagesToggle.isChecked()) {
                    imagesToggle.setChecked(false);
                }

                if (shareToggle.isChecked()) {
                    shareToggle.setChecked(false);
                }

                if (settingsToggle.isChecked()) {
                    settingsToggle.setChecked(false);
                    settingsToggle2.setChecked(false);
                }
                settingsToggle.setVisibility(View.VISIBLE);
                settingsToggle2.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }
    }

    /**
     * Compares the stored app version with the running one and, when they differ, stores the new
     * version and drops the saved document.
     */
    private void checkAppVersion() {

        String currentVersion = AppUtils.getAppVersion(context);
        String prevVersion = PrefsStore.getSavedAppVersion(context);
        // On a first run the stored version is null, and equalsIgnoreCase(null) is false, so this
        // branch runs.
        if (!currentVersion.equalsIgnoreCase(prevVersion)) {
            PrefsStore.saveAppVersion(context, AppUtils.getAppVersion(context));
            // Storing null clears the document, so the load in onCreate finds nothing and a new
            // document is built from the first theme.
            PrefsStore.saveDocument(context, null);
        }
    }

    /*
     * load the preset themes and fonts, recently used fonts first
     */
    @SuppressLint("NewApi")
    private void loadTemplates() {
        templates = Theme.getPresets();
        this.categories = FontInfo.defaultFonts();

        // Each stored name turns on every font whose name matches it, ignoring case; with no
        // stored list the fonts keep the order defaultFonts returns.
        ArrayList<String> recentFonts = PrefsStore.loadFavoriteFonts(context);
        if (recentFonts != null) {
            for (FontInfo font : this.categories) {
                for (String fontName : recentFonts) {
                    if (font.getName().equalsIgnoreCase(fontName)) {
                        font.setEnabled(true);
                    }
                }
            }
            // Sorting only happens when a stored list exists, after the enabled flags are set,
            // since the comparator works on those flags.
            Collections.sort(this.categories,
                    new FavoriteComparator());
        }

    }

    /**
     * Makes the cache folder under external storage; mkdirs also creates the missing
     * Constants.appFolder parent, which the gallery save writes into.
     */
    private void createCacheDir() {

        try {
            // With storage not mounted cacheDir keeps its previous value, which is null if no
            // earlier call succeeded.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(Environment.getExternalStorageDirectory(),
                        Constants.appFolder + File.separator + Constants.cacheFolder);

                // The result of mkdirs is not checked, so a failed create only shows up later when
                // a file write fails.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving cacheDir as set just before the
            // throw.
            AppUtils.logDebug("Failed to create the cache dir");
        }
    }

    /**
     * Called once from onCreate, before proKey is handed to the view or to any fragment.
     */
    private void enableUnlockAll() {
        proKey = "unlockall";
    }

    /**
     * Starts a capture: it flashes an overlay, resizes the canvas to the export size and lets the
     * next layout pass draw it into a bitmap for SaveImageTask. The operation field must already
     * be set, since both the size and the file name depend on it. Without mounted storage only a
     * toast is shown.
     */
    private void flashAndSave() {
        // Checked first because both the cache file and the gallery file live on external storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            createCacheDir();
            projectView.deselectItems();
            // Stored before any resize so onGlobalLayout can restore the on-screen size after
            // drawing.
            defaultLayoutParams = (FrameLayout.LayoutParams) projectView.getLayoutParams();
            // The flash overlay is looked up on each call, shown at once and hidden by the
            // animation listener when the fade ends.
            flashLayout = (LinearLayout) findViewById(R.id.layFlash);
            flashLayout.setVisibility(View.VISIBLE);
            Animation fadeOutAnimation =
                    AnimationUtils.loadAnimation(context, R.anim.fade_out);

            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    flashLayout.setVisibility(View.GONE);
                }

            });
            Log.e("ffffff", "fffffff");
            flashLayout.startAnimation(fadeOutAnimation);
            // Code 131 always renders at a fixed square of Constants.maxImageSize, centred
            // horizontally, whatever the screen size.
            if (operation == 131) {
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams
                        (Constants.maxImageSize, Constants.maxImageSize);
                mParams.gravity = Gravity.CENTER_HORIZONTAL;
                projectView.setLayoutParams(mParams);


            } else {
                // For other codes a screen wider than Constants.maxImageSize keeps the current
                // size; a narrower one is set to the fixed square.
                if (getWindowManager().getDefaultDisplay().getWidth() > Constants.maxImageSize) {
                    projectView.setLayoutParams(defaultLayoutParams);


                } else {
                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams
                            (Constants.maxImageSize, Constants.maxImageSize);
                    mParams.gravity = Gravity.CENTER_HORIZONTAL;

                    projectView.setLayoutParams(mParams);
                }
            }

            // render the view once it has been laid out at the export size
            final ViewTreeObserver vto = projectView.getViewTreeObserver();
            // The listener runs after the new layout params are applied, so getWidth and getHeight
            // already hold the export size when the bitmap is made. setLayoutParams asks for a
            // layout, so a pass comes even when the size does not change.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // Every code but 531 writes the same "_temp" file in the cache folder, so each
                    // share replaces the file from the one before.
                    if (operation != 531) {
                        outputFile = new File(cacheDir, String.format(Constants.outputFileFormat, "_temp"));
                    } else {
                        // The pattern joins month, day, year, hour, minute and second with
                        // underscores, so two gallery saves in the same second get the same name.
                        SimpleDateFormat df = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss");
                        String formattedDate = df.format(new Date());
                        // This folder is the parent of the cache folder that createCacheDir made
                        // at the start of flashAndSave, so it exists whenever that call succeeded.
                        File dir = new File(Environment.getExternalStorageDirectory(), Constants.appFolder);
                        outputFile = new File(dir, String
                                .format(Constants.outputFileFormat, formattedDate));
                    }

                    // The drawing cache switched on here is released by saveBitmap after the file
                    // is written.
                    projectView.setDrawingCacheEnabled(true);
                    int bitmapSize = projectView.getWidth();
                    // An ARGB_8888 bitmap uses 4 bytes per pixel, so a 1080 by 1080 capture takes
                    // 4,665,600 bytes until saveBitmap recycles it.
                    Bitmap bmp = Bitmap.createBitmap(bitmapSize, projectView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    projectView.draw(canvas);
                    // Ownership of bmp passes to the task, which recycles it after writing.
                    saveTask = new SaveImageTask();
                    // From API 11 the task runs on the thread pool executor; below that execute is
                    // used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{bmp});
                    } else {
                        saveTask.execute(new Bitmap[]{bmp});
                    }
                    // Removing the listener limits a call to one capture; otherwise every later
                    // layout pass would draw and save again.
                    vto.removeGlobalOnLayoutListener(this);
                    // Putting the saved params back brings the view to its screen size; the
                    // listener is already gone, so this relayout saves nothing.
                    projectView.setLayoutParams(defaultLayoutParams);
                    projectView.invalidate();

                }
            });


        } else {
            // Without mounted storage nothing is resized or saved.
            AppUtils.makeCenteredToast(context, getString(R.string.no_storage)).show();
        }
    }

    /**
     * Builds the text sent with a shared image: just the title and link when the document has no
     * non-empty text, otherwise all text first.
     */
    private String buildShareText() {
        if (!project.hasNonEmptyText()) {
            return String.format(getString(R.string.share_text_simple), shareTitle, shareLink);
        }
        // Constants.enabledFlag picks which of the two format strings is used.
        if (Constants.enabledFlag) {
            return String.format(getString(R.string.share_text_debug), project.getAllText(), shareTitle, shareLink);
        } else {
            return String.format(getString(R.string.share_text), project.getAllText(), shareTitle, shareLink);
        }
    }

    /**
     * Cancelling a dialog takes no action here.
     */
    @Override
    public void onDialogCancelled(String tag) {

    }

    /**
     * Declining a dialog takes no action here.
     */
    @Override
    public void onDialogNegative(String tag) {

    }

    @Override
    public void onDialogPositive(String tag) {
        // tag is a Screen constant name. Screen.valueOf throws
        // IllegalArgumentException for any other string.
        switch (Screen.valueOf(tag)) {
            // Clears the stored document, closes this instance and starts a new one; its onCreate
            // then finds no document and starts from the first theme.
            case DIALOG_CLEAR: {
                PrefsStore.saveDocument(context, null);
                // finish is called before startActivity, so this instance is closing as the
                // replacement opens.
                finish();
                Intent intent = new Intent(context, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("showAds", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            // Each not-found dialog's positive answer opens the store page for the package it
            // looked for.
            case DIALOG_FACEBOOK_NOT_FOUND:
                AppUtils.openInPlayStore(context, "com.facebook.katana");
                break;
            case DIALOG_RESTORE: {
                break;
            }
            // The path comes from savedImagePath, set when the gallery save finished.
            case DIALOG_SAVED_GALLERY:
                Log.e("", "");
                Intent intent = new Intent(this, SaveActivity.class);
                intent.putExtra("path", "" + Uri.parse("file://" + savedImagePath));
                startActivity(intent);
                break;
            case DIALOG_TWITTER_NOT_FOUND:
                AppUtils.openInPlayStore(context, "com.twitter.android");
                break;
            case DIALOG_GOOGLEPLUS_NOT_FOUND:
                AppUtils.openInPlayStore(context, "com.google.android.apps.plus");
                break;
            case DIALOG_INSTAGRAM_NOT_FOUND:
                AppUtils.openInPlayStore(context, "com.instagram.android");
                break;
            // facebookIntent is launched for a result with facebookRequest; when it is null,
            // pendingIntent is started instead if present.
            case FRAGMENT_PASTE:

                if (facebookIntent != null) {
                    startActivityForResult(facebookIntent, facebookRequest);
                    facebookIntent = null;
                } else {
                    if (pendingIntent != null) {
                        startActivity(pendingIntent);
                        pendingIntent = null;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Routes each answer from a fragment or dialog by its Screen name and the bundle's "operation"
     * code. Screen.valueOf throws IllegalArgumentException for a name not in the enum.
     */
    @Override
    public void onOperation(String screen, Bundle bundle) {
        switch (Screen.valueOf(screen)) {
            case FRAGMENT_THEMES:
                // Code 7 applies the theme at index "item"; any other code only unchecks the
                // themes toggle.
                if (bundle.getInt("operation") == 7) {
                    // templates.get throws IndexOutOfBoundsException if the index is outside the
                    // preset list.
                    project.setCallback(templates.get(bundle.getInt("item")));
                    // Both background bitmaps are recycled and set to null, so nothing draws a
                    // recycled bitmap and the view has to build the background again.
                    if (project.getBackground().getPreview() != null) {
                        project.getBackground().getPreview().recycle();
                        project.getBackground().setPreview(null);
                    }
                    if (project.getBackground().getBitmap() != null) {
                        project.getBackground().getBitmap().recycle();
                        project.getBackground().setBitmap(null);
                    }
                    // Marking it not loaded and clearing the colour selection lets the new theme's
                    // own background show.
                    project.getBackground().setLoaded(false);
                    project.getBackground().setSelection(null);
                    PrefsStore.saveDocument(context, project);
                    // The document is stored before the redraw, so the new theme survives a
                    // restart even if drawing fails.
                    projectView.setProject(project, 7);
                } else {
                    themesToggle.setChecked(false);

                }
                break;
            case DIALOG_SAVED_GALLERY:
                break;

            case DIALOG_TWITTER_NOT_FOUND:
            case DIALOG_FACEBOOK_NOT_FOUND:
                break;

            // Wallpaper answers: 80 opens the colour mixer, 114 turns on the image background, 214
            // crops a chosen file, 70 takes a photo, and any other code unchecks the toggle.
            case FRAGMENT_WALLPAPERS: {
                switch (bundle.getInt("operation")) {
                    // showFragment adds without removing first, so the mixer goes on top of the
                    // wallpapers fragment, which stays in the placeholder.
                    case 80:
                        showFragment(Screen.FRAGMENT_COLOR_MIX);
                        break;
                    // Turns on the image background and clears any colour selection, redraws,
                    // stores the document and closes the panel.
                    case 114:
                        project.getBackground().setImageEnabled(true);
                        project.getBackground().setSelection(null);
                        projectView.setProject(project, 214);
                        PrefsStore.saveDocument(context, project);

                        BaseFragment fragment2 = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
                        if (fragment2 != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(fragment2).commit();
                        }
                        // resetToggles also removes the fragment it finds in the placeholder and
                        // shows the settings toggles again.
                        resetToggles(-1);

                        break;
                    case 32:
                        showFragment(Screen.FRAGMENT_UNLOCK);
                        break;
                    // The "item" string is the image path given to the cropper; the crop result is
                    // handled in onActivityResult.
                    case 214:
                        BaseFragment fragment3 = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
                        if (fragment3 != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(fragment3).commit();
                        }
                        resetToggles(-1);

                        // The URI is whatever tmpImageUri holds from the last camera request, and
                        // may be null.
                        Intent intent = new Intent(context, CropImage.class);
                        intent.setData(tmpImageUri);
                        intent.putExtra("image-path", bundle.getString("item"));
                        // The crop is asked for a square of Constants.maxImageSize, with a 1:1
                        // aspect ratio.
                        intent.putExtra("outputX", Constants.maxImageSize);
                        intent.putExtra("outputY", Constants.maxImageSize);
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("scale", true);
                        intent.putExtra("return-data", true);
                        // The result is handled in the crop branch of onActivityResult.
                        startActivityForResult(intent, cropRequest);
                        break;
                    // Closes the panel and asks a camera app to write its picture to a fixed file
                    // in the cache folder.
                    case 70: {
                        BaseFragment fragment4 = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
                        if (fragment4 != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(fragment4).commit();
                        }

                        resetToggles(-1);

                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Stored in a field because the camera result comes back in
                        // onActivityResult, which sends this same file to the cropper.
                        tmpImageUri = Uri.fromFile(new File(cacheDir, "tmp_taken_picture.jpg"));
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, tmpImageUri);
                        try {
                            intent2.putExtra("return-data", true);
                            // With no camera app the ActivityNotFoundException is caught and
                            // nothing else happens.
                            startActivityForResult(intent2, captureRequest);
                        } catch (ActivityNotFoundException ex) {
                        }
                        break;
                    }
                    default:
                        // Any other wallpapers code only unchecks the toggle and leaves the
                        // fragment in place.
                        wallpapersToggle.setChecked(false);
                        break;
                }
                break;
            }
            // Stores the mixed background from "item" as the selection, then drops both cached
            // bitmaps and marks the background unloaded so the view rebuilds it from the new
            // colours.
            case FRAGMENT_COLOR_MIX:
                // The fragment must put a BackgroundImage parcelable under "item"; a missing one
                // gives null, which becomes the selection.
                BackgroundImage selection = bundle.getParcelable("item");
                project.getBackground().setSelection(selection);
                if (project.getBackground().getPreview() != null) {
                    project.getBackground().getPreview().recycle();
                    project.getBackground().setPreview(null);
                }
                if (project.getBackground().getBitmap() != null) {
                    project.getBackground().getBitmap().recycle();
                    project.getBackground().setBitmap(null);
                }
                // The document is stored after the redraw here, the other way round from the theme
                // branch.
                project.getBackground().setLoaded(false);
                projectView.setProject(project, 55);
                PrefsStore.saveDocument(context, project);
                break;
            // Text editor answers change the selected block, redraw and store; with no block
            // selected a toast is shown and nothing changes.
            case FRAGMENT_TEXT_EDIT:
                switch (bundle.getInt("operation")) {
                    // Clearing the selection means the dialog's answer, FRAGMENT_ADD_TEXT code 29,
                    // adds a new block instead of editing one.
                    case 1: {
                        project.selectText(null);
                        // The dialog is tagged with the FRAGMENT_ADD_TEXT name, which is how its
                        // answer reaches that branch below.
                        AddTextDialog.newInstance("").show(
                                getSupportFragmentManager(), Screen.FRAGMENT_ADD_TEXT
                                        .toString());
                        break;
                    }
                    case 32: {
                        showFragment(Screen.FRAGMENT_UNLOCK);
                        break;
                    }
                    // Colour codes by setter: 121 text colour, 12 shadow, 171 outline shadow, 17
                    // stroke; all four redraw with code 121.
                    case 121:
                        if (project.getSelectedText() != null) {
                            project.getSelectedText().setTextColor(bundle.getInt("item"));
                            projectView.setProject(project, 121);
                            PrefsStore.saveDocument(context, project);
                        } else {
                            AppUtils.makeCenteredToast(context, getString(R.string.no_text)).show();
                        }
                        break;
                    case 12:
                        if (project.getSelectedText() != null) {
                            project.getSelectedText().setShadowColor(bundle.getInt("item"));
                            projectView.setProject(project, 121);
                            PrefsStore.saveDocument(context, project);
                        } else {
                            AppUtils.makeCenteredToast(context, getString(R.string.no_text)).show();
                        }
                        break;
                    case 171:
                        if (project.getSelectedText() != null) {
                            project.getSelectedText().setOutlineShadowColor(bundle.getInt("item"));
                            projectView.setProject(project, 121);
                            PrefsStore.saveDocument(context, project);
                        } else {
                            AppUtils.makeCenteredToast(context, getString(R.string.no_text)).show();
                        }
                        break;
                    case 17:
                        if (project.getSelectedText() != null) {
                            project.getSelectedText().setStrokeColor(bundle.getInt("item"));
                            projectView.setProject(project, 121);
                            PrefsStore.saveDocument(context, project);
                        } else {
                            AppUtils.makeCenteredToast(context, getString(R.string.no_text)).show();
                        }
                        break;
                    // Font codes: 18 sets the alternate font and 19 the main font; both redraw
                    // with code 19.
                    case 18:
                        if (project.getSelectedText() != null) {
                            project.getSelectedText().setAltFontName(bundle.getString("item"));
                            projectView.setProject(project, 19);
                            PrefsStore.saveDocument(context, project);
                        } else {
                            AppUtils.makeCenteredToast(context, getString(R.string.no_text)).show();
                        }
                        break;
                    case 19:
                        if (project.getSelectedText() != null) {
                            project.getSelectedText().setFontName(bundle.getString("item"));
                            projectView.setProject(project, 19);
                            PrefsStore.saveDocument(context, project);
                        } else {
                            AppUtils.makeCenteredToast(context, getString(R.string.no_text)).show();
                        }
                        break;
                    // An unknown code only unchecks the text toggle.
                    default:
                        editTextToggle.setChecked(false);
                        break;
                }
                break;
            // Answers from the add-text dialog: 29 carries the entered text and 30 deletes the
            // selected block.
            case FRAGMENT_ADD_TEXT:
                switch (bundle.getInt("operation")) {
                    // The add-text button is hidden before the text is checked, and shown again
                    // only when the text is empty.
                    case 29:
                        addTextLayout.setVisibility(View.GONE);
                        // A null "item" leaves the blocks untouched, but the document is still
                        // stored.
                        if (bundle.getString("item") != null) {
                            if (project.getTexts() == null) {
                                project.setTexts(new ArrayList<TextBlock>());
                            }
                            // An empty string deletes the selected block; List.remove returns
                            // false and changes nothing if that block is not in the list.
                            if (bundle.getString("item").equalsIgnoreCase("")) {
                                project.getTexts().remove(project.getSelectedText());
                                project.setTextIndex(-1);
                                projectView.setProject(project, 13);
                                addTextLayout.setVisibility(View.VISIBLE);
                            } else {
                                // With no selection a new block is made from the current theme,
                                // appended and selected. For example, with two blocks already
                                // present it gets index 2.
                                if (project.getSelectedText() == null) {
                                    TextBlock newBlock = new TextBlock(project.getCallback());
                                    newBlock.setText(bundle.getString("item"));
                                    project.getTexts().add(newBlock);
                                    project.selectText(newBlock);
                                    project.setTextIndex(project.getTexts().size() - 1);
                                } else {
                                    // With a selection only that block's text is replaced; its
                                    // colours and fonts stay.
                                    project.getSelectedText().setText(bundle.getString("item"));
                                }
                                projectView.setProject(project, 1);
                            }
                        }
                        PrefsStore.saveDocument(context, project);
                        break;
                    // Runs only while some block has non-empty text, and shows the add-text button
                    // once the last such block is gone.
                    case 30:
                        if (project.hasNonEmptyText()) {
                            project.getTexts().remove(project.getSelectedText());
                            project.setTextIndex(-1);
                            if (!project.hasNonEmptyText()) {
                                addTextLayout.setVisibility(View.VISIBLE);
                            }
                            projectView.setProject(project, 13);
                        }
                        break;
                }
                break;
            case FRAGMENT_SETTINGS:
                // 41 asks for confirmation through the DIALOG_CLEAR dialog. The clearing itself
                // happens in onDialogPositive.
                if(bundle.getInt("operation")==41){


                    MessageDialog.newInstance(getString(R.string.info),getString(R.string.clear_info),
                            getString(R.string.ok),getString(R.string.cancel))
                            .show(getSupportFragmentManager(),String.valueOf(Screen.DIALOG_CLEAR));

                }
                else {
                    // Any other settings code unchecks both settings toggles.
                    settingsToggle.setChecked(false);

                    settingsToggle2.setChecked(false);
                }
                break;
            // Image answers: 25 sets the frame, 26 removes it, 27 adds a sticker, 28 closes the
            // panel, and any other code unchecks the toggle.
            case FRAGMENT_IMAGES:
                switch (bundle.getInt("operation")) {
                    // A FrameAsset is made the first time, so later codes only change its resource
                    // id.
                    case 25:

                        if (project.getFrame() == null) {
                            project.setFrame(new FrameAsset());
                        }
                        project.getFrame().setFrameResId(bundle.getInt("item"));

                        projectView.setProject(project, 25);
                        PrefsStore.saveDocument(context, project);
                        break;
                    // The frame's bitmaps are recycled before it is dropped; the next images panel
                    // then gets frame id 0.
                    case 26:
                        if (project.getFrame() != null) {
                            project.getFrame().recycleBitmaps();
                            project.setFrame(null);
                        }
                        projectView.setProject(project, 26);
                        PrefsStore.saveDocument(context, project);
                        break;
                    // The same id can be added again; updateImageSelection counts such duplicates.
                    case 27:
                        if (project.getStickers() == null) {
                            project.setStickers(new ArrayList<Sticker>());
                        }

                        project.getStickers().add(new Sticker(bundle.getInt("item")));
                        projectView.setProject(project, 27);
                        PrefsStore.saveDocument(context, project);
                        break;
                    case 28:
                        // The view is only redrawn when there is no drawing. The images
                        // toggle is unchecked either way.
                        if (project.getDrawing() == null) {
                            projectView.setProject(project, 28);
                        }
                        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(fragment).commit();
                        }

                        imagesToggle.setChecked(false);
                        break;
                    // Any other code only unchecks the images toggle and leaves the fragment open.
                    default:
                        imagesToggle.setChecked(false);
                        break;
                }
                break;
            // Share answers store their title, link and code in fields first, because the capture
            // and the task that runs later read them from there.
            case FRAGMENT_SHARE:
                shareTitle = bundle.getString("item");
                shareLink = bundle.getString("item2");
                // The code stays in operation until the next share answer and decides what
                // handleSavedFile does with the file.
                operation = bundle.getInt("operation");
                // Codes 131, 231, 331, 431, 531 and 631 start a capture and leave the share panel
                // open; each is matched in handleSavedFile.
                switch (operation) {
                    case 131:
                    case 231:
                    case 331:
                    case 431:
                    case 531:
                    case 631:
                        flashAndSave();
                        break;

                    // Any other code closes the panel, unchecks share and shows the settings
                    // toggles.
                    default:
                        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);

                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(fragment).commit();
                        }
                        shareToggle.setChecked(false);
                        settingsToggle.setVisibility(View.VISIBLE);
                        settingsToggle2.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            // Only code 54 does anything: it stores the "item" string as selectedFont.
            case FRAGMENT_UNLOCK:
                switch (bundle.getInt("operation")) {
                    case 54:
                        selectedFont = bundle.getString("item");
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute calls.
     * showFragment has no case for FRAGMENT_UNLOCK, so the call returns without a transaction.
     */
    public void btnUnlocksOnClick(View v) {
        showFragment(Screen.FRAGMENT_UNLOCK);
    }

    /**
     * Counts the stickers with this id and, only when there is exactly one, tells the open
     * StickersFragment to deselect it. For ids [5, 5, 9], id 9 gives 1 and is deselected, while id
     * 5 gives 2 and is left alone.
     */
    public void updateImageSelection(int id) {
        try {
            // A null sticker list throws in the loop; the catch below ends the call with nothing
            // done.
            int count = 0;
            for (Sticker sticker : project.getStickers()) {
                if (sticker.getId() == id) {
                    ++count;
                }
            }
            // If another fragment type is in the placeholder the cast throws ClassCastException,
            // which the same catch swallows.
            if (count == 1) {
                StickersFragment fragment = (StickersFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragmentPlaceHolder);
                if (fragment != null) {
                    fragment.deselectSticker(id);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves a captured bitmap and then acts on it. onPreExecute shows a progress dialog,
     * doInBackground writes the PNG off the UI thread, and onPostExecute passes the file to
     * handleSavedFile on the UI thread. The activity fields outputFile and operation are read
     * while it runs, not copied when it starts.
     */
    protected class SaveImageTask extends AsyncTask {

        /**
         * Made in onPreExecute and dismissed in handleSavedFile or onCancelled.
         */
        private ProgressDialogFragment progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialogFragment
                    .newInstance(getString(R.string.preparing));
            // Shown under an empty tag, so no Screen branch ever gets an answer from it.
            progressDialog.show(getSupportFragmentManager(), "");
        }

        /**
         * Writes the bitmap to outputFile and returns that file, or null on failure. When the task
         * is cancelled nothing is written and AsyncTask calls onCancelled instead of
         * onPostExecute, so the returned path goes unused.
         */
        protected File saveBitmap(Bitmap... values) {
            try {
                // try-with-resources closes the stream after the write or on any exception.
                if (!isCancelled()) try (FileOutputStream out = new FileOutputStream(outputFile)) {

                    // FileNotFoundException and IOException are logged and null is returned, so
                    // an unwritten file is neither shared nor reported as saved. Null also comes
                    // back for other exceptions.
                    Log.e(" values[0]", "" + values[0]);
                    // PNG is lossless, so the quality value 100 is ignored by compress.
                    values[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();

                    // The drawing cache that onGlobalLayout switched on is released once the
                    // pixels are on disk.
                    AppUtils.releaseDrawingCache(projectView);
                    // The task owns the bitmap, so it recycles it once the write is done; the slot
                    // is then cleared so the array holds no recycled bitmap.
                    values[0].recycle();

                    values[0] = null;
                } catch (FileNotFoundException e) {
                    Log.e("FileNotFoundException", "" + e);
                    return null;
                } catch (IOException e1) {
                    Log.e("IOException", "" + e1);
                    return null;
                }

            } catch (Exception e) {
                return null;
            }
            return outputFile;
        }


        /**
         * Sends the image and the share text to the first activity of appPackage that accepts an
         * image/jpeg ACTION_SEND; when there is none, notFoundDialog offers its store page.
         */
        private void shareToApp(File renderedFile, String appPackage, String appName, Screen notFoundDialog) {
            // The query only lists activities that accept an image/jpeg ACTION_SEND.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            Iterator<ResolveInfo> iter = getPackageManager().queryIntentActivities(share, 0)
                    .iterator();
            while (iter.hasNext()) {
                ResolveInfo candidate = iter.next();
                String packageName = candidate.activityInfo.packageName;
                // contains is a substring match, so any package whose name includes appPackage
                // also counts; the first match in resolver order wins.
                if (packageName.contains(appPackage)) {
                    share.putExtra(Intent.EXTRA_TEXT, buildShareText());
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + renderedFile));
                    share.setClassName(candidate.activityInfo.packageName, candidate.activityInfo.name);
                    startActivity(share);
                    return;
                }
            }
            // The dialog tag is the Screen name, so a positive answer reaches onDialogPositive's
            // branch for that package's store page.
            MessageDialog.newInstance(getString(R.string.info),String.format(getString(R.string.app_not_found),
                  appName),getString(R.string.go),getString(R.string.cancel))
                    .show(getSupportFragmentManager(),String.valueOf(notFoundDialog));
        }

        /**
         * Called by onPostExecute on the UI thread. It always dismisses the progress dialog, does
         * nothing more for a null file, and otherwise acts on the code stored in operation.
         */
        @SuppressLint("NewApi")
        protected void handleSavedFile(File renderedFile) {
            super.onPostExecute(renderedFile);

            // Dismissed before any branch, so the dialog closes even when no target app is found.
            progressDialog.dismiss();
            if (renderedFile != null) {
                AppUtils.logDebug("Image saved");


                switch (operation) {
                    // Code 531 registers the file with the media scanner so gallery apps can list
                    // it, then offers to view it.
                    case 531: {
                        MediaScannerConnection.scanFile(context,
                                new String[]{renderedFile.toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {

                                    }

                                });

                        Log.e("renderedFile", "" + renderedFile.toString());
                        // Stored for the DIALOG_SAVED_GALLERY positive answer, which opens
                        // SaveActivity on this path.
                        savedImagePath = renderedFile.toString();
                        MessageDialog.newInstance(getString(R.string.info),String.format(getString(R.string.gallery_saved),
                               renderedFile.getName()),getString(R.string.view),getString(R.string.cancel))
                               .show(getSupportFragmentManager(),String.valueOf(Screen.DIALOG_SAVED_GALLERY));
                        break;
                    }
                    // Code 331 finds its target the same way as shareToApp but builds the intent
                    // with ShareCompat.IntentBuilder.
                    case 331: {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        Iterator<ResolveInfo> iter = getPackageManager().queryIntentActivities(share, 0)
                                .iterator();
                        while (iter.hasNext()) {
                            ResolveInfo candidate = iter.next();
                            String packageName = candidate.activityInfo.packageName;
                            if (packageName.contains("com.google.android.apps.plus")) {
                                Intent shareIntent = ShareCompat.IntentBuilder.from(MainActivity.this).setText(buildShareText())
                                        .setStream(Uri.parse("file:///" + renderedFile)).setType("image/jpeg").getIntent();

                                // setPackage limits the intent to that package, so no chooser is
                                // shown.
                                shareIntent.setPackage("com.google.android.apps.plus");
                                startActivity(shareIntent);
                                return;
                            }
                        }
                        MessageDialog.newInstance(getString(R.string.info),String.format(getString(R.string.app_not_found),
                                "Google+"),getString(R.string.go),getString(R.string.cancel))
                                .show(getSupportFragmentManager(),String.valueOf(Screen.DIALOG_GOOGLEPLUS_NOT_FOUND));
                        break;
                    }
                    // Codes 131, 231 and 431 each go through shareToApp with their own package and
                    // not-found dialog.
                    case 131:
                        shareToApp(renderedFile, "com.instagram.android", "Instagram", Screen.DIALOG_INSTAGRAM_NOT_FOUND);
                        break;
                    case 231:
                        shareToApp(renderedFile, "com.facebook.katana", "Facebook", Screen.DIALOG_FACEBOOK_NOT_FOUND);
                        break;
                    case 431:
                        shareToApp(renderedFile, "com.twitter.android", "Twitter", Screen.DIALOG_TWITTER_NOT_FOUND);
                        break;
                    // Code 631 names no package or class, so the system picks the handler, and
                    // shows a chooser if several apps accept the intent.
                    case 631: {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        share.putExtra(Intent.EXTRA_TEXT, buildShareText());
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + renderedFile));
                        startActivity(share);
                        break;
                    }
                }
            }
        }

        /**
         * Dismisses the progress dialog if one was shown; any exception from dismiss is ignored.
         */
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }

        /**
         * A null result casts to a null File, which handleSavedFile treats as a failed save.
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Object object) {
            handleSavedFile((File) object);
        }

        /**
         * execute got a Bitmap[] as its varargs array, so params is that same array and the cast
         * to Bitmap[] succeeds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return saveBitmap((Bitmap[]) params);

        }

    }

    /**
     * Loads and shows a new interstitial once every fourth call. adCounter starts at 2, so calls
     * go 2 to 3, 3 to 4, then 4 resets to 0 and the third call requests an ad and leaves 1; the
     * next request comes on the seventh call. onAdLoaded sets the counter back to 1, so an ad that
     * loads after later calls pushes the next request further off.
     */
    void showInterstitialAd() {
        // Reset before the zero check, so a count of 4 triggers a request on this same call.
        if (adCounter == 4)
            adCounter = 0;
        if (adCounter == 0) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
            // The listener is set after loadAd, on a new InterstitialAd each cycle.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // Setting 1 here can undo calls counted while the ad was loading.
                        adCounter = 1;
                    }
                }

                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                }
            });
        }
        // Counted on every call, whether or not an ad was requested.
        adCounter++;
    }

    /**
     * Pushes the selected block's colours, fonts and label into the open text editor, found by the
     * tag showFragment gave it. With no block selected, or a fragment added without a tag, the
     * NullPointerException is caught and nothing changes.
     */
    public void updateTextEdit() {
        try {

            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentPlaceHolder);
            if ((fragment != null) && (fragment.getTag().equalsIgnoreCase(Screen.FRAGMENT_TEXT_EDIT.toString()))) {
                ((TextEditFragment) fragment).applySettings(project.getSelectedText().getTextColor(), project.getSelectedText().getShadowColor(),
                        project.getSelectedText().getStrokeColor(), project.getSelectedText().getOutlineShadowColor(), project.getSelectedText().getFontName(),
                        project.getSelectedText().getAltFontName(), project.getSelectedText().getLabel());
            }
        } catch (Exception e) {
        }

    }

    /**
     * Created again on each ad cycle and shown from its own load listener.
     */
    InterstitialAd interstitialAd;
    /**
     * Starting at 2 places the first ad request on the third call of showInterstitialAd.
     */
    int adCounter = 2;

    /**
     * Hides the add-text button and opens the dialog filled with the selected block's text; its
     * answer is FRAGMENT_ADD_TEXT code 29.
     */
    public void openAddText() {
        addTextLayout.setVisibility(View.GONE);
        AddTextDialog.newInstance(
                project.getSelectedTextContent()).show(getSupportFragmentManager(), Screen.FRAGMENT_ADD_TEXT.toString());
    }

    /**
     * The constant names are used as fragment and dialog tags and as the screen strings passed to
     * the listeners, where Screen.valueOf turns them back, so renaming a constant changes every
     * tag that uses it.
     */
    private enum Screen {
        FRAGMENT_COLOR_MIX,
        FRAGMENT_PASTE, DIALOG_CHANGELOG, FRAGMENT_WALLPAPERS,
        FRAGMENT_TEXT_EDIT, FRAGMENT_IMAGES, FRAGMENT_SHARE,
        FRAGMENT_THEMES, FRAGMENT_ADD_TEXT, FRAGMENT_SETTINGS, FRAGMENT_UNLOCK, DIALOG_INSTAGRAM_NOT_FOUND,
        DIALOG_FACEBOOK_NOT_FOUND, DIALOG_TWITTER_NOT_FOUND, DIALOG_GOOGLEPLUS_NOT_FOUND
        , DIALOG_CLEAR, DIALOG_RESTORE, DIALOG_SAVED_GALLERY;
    }

    /**
     * Handles results from the camera, the cropper and the other launched activities, matched by
     * the request codes above.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A photo taken successfully goes to the cropper, which reads the same file through
            // tmpImageUri; any other result code does nothing.
            case captureRequest: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Intent intent = new Intent(context, CropImage.class);
                        intent.setData(tmpImageUri);
                        intent.putExtra("image-path", tmpImageUri.getPath());
                        // The camera path asks for a 612 by 612 crop, where the wallpaper path
                        // uses Constants.maxImageSize.
                        intent.putExtra("outputX", 612);
                        intent.putExtra("outputY", 612);
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("scale", true);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, cropRequest);
                    } catch (Exception e) {
                        AppUtils.logDebug("Failed to use image taken from Camera");
                        AppUtils.makeCenteredToast(context,
                                getString(R.string.error_failed_camera)).show();
                    }
                }
                break;
            }
            // Runs for any result code: it starts an explicit component, and a failure to start it
            // is ignored.
            case facebookRequest: {
                try {
                    Intent launchIntent = new Intent(
                            "android.intent.category.LAUNCHER");
                    launchIntent
                            .setClassName("com.facebook.katana",
                                    "com.facebook.katana.LoginActivity");
                    startActivity(launchIntent);
                } catch (Exception ex) {
                }
                break;
            }
            // With RESULT_OK and an "authAccount" extra a toast is shown; otherwise nothing
            // happens.
            case authRequest:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringExtra("authAccount") != null) {
                        AppUtils.makeCenteredToast(context, getString(R.string.no_code)).show();
                    }
                }
                break;
            // Restarts the screen the same way as DIALOG_CLEAR, but the stored document is kept,
            // so the new instance reloads it.
            case restartRequest: {
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("showAds", false);
                intent.putExtras(b);
                startActivity(intent);
                break;
            }
            // The crop screen leaves its result in BitmapApplication. It is written as PNG under
            // Constants.backgroundFileName before refreshBackground, so the view reads the new file. A
            // cancelled crop leaves no bitmap and changes nothing. On a failure to write it the
            // image background is switched off and the document saved.
            case cropRequest: {
                try {
                    Log.e("getCroppedImage", BitmapApplication.getBitmap() + "");
                    if (BitmapApplication.getBitmap() != null) {
                        // Called again because the write below needs the cache folder to exist.
                        createCacheDir();
                        try (FileOutputStream out = new FileOutputStream(new File(
                                cacheDir, Constants.backgroundFileName))) {
                            BitmapApplication.getBitmap().compress(
                                    Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        }
                        project.getBackground().setImageEnabled(true);
                        projectView.refreshBackground();
                        project.getBackground().setSelection(null);
                        projectView.setProject(project,
                                214);
                        PrefsStore.saveDocument(context,
                                project);
                        // The shared bitmap is recycled and cleared only after the file is written
                        // and the view refreshed, so a later result never sees this old bitmap.
                        BitmapApplication.getBitmap().recycle();
                        BitmapApplication.setBitmap(null);
                    }
                } catch (Exception e) {
                    project.getBackground().setImageEnabled(false);
                    PrefsStore.saveDocument(context,
                            project);
                    AppUtils.logDebug(AppUtils.describeException(e));
                }

                break;
            }

        }
    }

    /**
     * With a panel open, Back closes it and resets the toggles; with none open, it closes the
     * activity.
     */
    @Override
    public void onBackPressed() {


        // Any fragment in the placeholder is treated as an open panel, the colour mixer included.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            resetToggles(-1);
        } else {
            // Only reached when the placeholder is empty.
            finish();
        }
    }

    /**
     * Sets up the document and the views. Order matters: the version check can drop the stored
     * document before it is read, and loadTemplates must run before the first-theme fallback.
     */
    @SuppressLint({"ShowToast", "CutPasteId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Runs before loadDocument, so after an upgrade the old document is already gone when the
        // load happens.
        checkAppVersion();
        // May return null; the fallback below then builds a new document.
        project = PrefsStore.loadDocument(context);

        // Runs before projectView.setPro so the view gets the value already set.
        enableUnlockAll();
        loadTemplates();
        createCacheDir();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            b.getBoolean("showAds");

        }
        // setProject runs here even when project is still null, and again below once the fallback
        // document exists.
        projectView = (ProjectView) findViewById(R.id.viProject);
        projectView.setPro(proKey);
        projectView.setProject(project, 0);
        wallpapersToggle = (ToggleButton) findViewById(R.id.tglWallpapers);
        editTextToggle = (ToggleButton) findViewById(R.id.tglEditText);
        imagesToggle = (ToggleButton) findViewById(R.id.tglImages);
        themesToggle = (ToggleButton) findViewById(R.id.tglThemes);
        shareToggle = (ToggleButton) findViewById(R.id.tglShare);
        settingsToggle = (ToggleButton) findViewById(R.id.tglSettings);
        settingsToggle2 = (ToggleButton) findViewById(R.id.tglSettings1);
        // A new document uses the first preset theme, which needs templates to be loaded already.
        if (project == null) {
            project = new LayerManager();
            project.setCallback(templates.get(0));
            projectView.setProject(project, 0);
        }
        addTextLayout = (LinearLayout) findViewById(R.id.layAddText);
        // The add-text button only shows while the document has no non-empty text.
        if (project.hasNonEmptyText()) {
            addTextLayout.setVisibility(View.GONE);
        }
        // Opens the same dialog as openAddText, but leaves the add-text button visible.
        LinearLayout btnAddText = (LinearLayout) findViewById(R.id.btnAddText);
        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTextDialog.newInstance(
                        project.getSelectedTextContent()).show(getSupportFragmentManager(), Screen.FRAGMENT_ADD_TEXT.toString());
            }
        });
    }

    /**
     * The five panel toggles work alike. Checking one resets the others with its own code and adds
     * its fragment; unchecking it shows the settings toggles and removes whatever fragment is
     * open.
     */
    public void tglEditTextOnClick(View v) {
        // Counted on every click, both opening and closing.
        showInterstitialAd();
        if (editTextToggle.isChecked()) {
            // Called before showFragment, because showFragment adds without removing the old
            // fragment.
            resetToggles(3);
            showFragment(Screen.FRAGMENT_TEXT_EDIT);

        } else {
            // Closing a panel brings back the settings toggles that resetToggles hid when it
            // opened.
            settingsToggle.setVisibility(View.VISIBLE);
            settingsToggle2.setVisibility(View.VISIBLE);
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentPlaceHolder);
            if (fragment != null) {

                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * Same flow for the images panel, using reset code 4.
     */
    public void tglImagesOnClick(View v) {
        showInterstitialAd();
        if (imagesToggle.isChecked()) {
            resetToggles(4);
            showFragment(Screen.FRAGMENT_IMAGES);

        } else {

            settingsToggle.setVisibility(View.VISIBLE);
            settingsToggle2.setVisibility(View.VISIBLE);
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentPlaceHolder);
            if (fragment != null) {

                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }



    /**
     * Shows the clear-document dialog on every click, whatever the toggle's state; clearing only
     * happens on a positive answer in onDialogPositive.
     */
    public void tglSettingsOnClick(View v) {

        showInterstitialAd();

        // The dialog is tagged DIALOG_CLEAR, which routes a positive answer to the branch that
        // clears and restarts.
        MessageDialog.newInstance(getString(R.string.info),getString(R.string.clear_info),
                getString(R.string.ok),getString(R.string.cancel))
                            .show(getSupportFragmentManager(),String.valueOf(Screen.DIALOG_CLEAR));
    }

    /**
     * Same flow with reset code 5, and no call to showInterstitialAd.
     */
    public void tglShareOnClick(View v) {
        if (shareToggle.isChecked()) {
            resetToggles(5);
            showFragment(Screen.FRAGMENT_SHARE);

        } else {

            settingsToggle.setVisibility(View.VISIBLE);
            settingsToggle2.setVisibility(View.VISIBLE);
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentPlaceHolder);
            if (fragment != null) {

                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * Same flow for the themes panel, using reset code 1.
     */
    public void tglThemesOnClick(View v) {
        showInterstitialAd();
        if (themesToggle.isChecked()) {
            resetToggles(1);
            showFragment(Screen.FRAGMENT_THEMES);
        } else {


            settingsToggle.setVisibility(View.VISIBLE);
            settingsToggle2.setVisibility(View.VISIBLE);
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentPlaceHolder);
            if (fragment != null) {

                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * Same flow for the wallpapers panel, using reset code 2.
     */
    public void tglWallpapersOnClick(View v) {


        showInterstitialAd();
        if (wallpapersToggle.isChecked()) {
            resetToggles(2);
            showFragment(Screen.FRAGMENT_WALLPAPERS);

        } else {

            settingsToggle.setVisibility(View.VISIBLE);
            settingsToggle2.setVisibility(View.VISIBLE);
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentPlaceHolder);
            if (fragment != null) {

                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }


}
