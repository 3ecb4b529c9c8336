/*
 * Lets the user pick a background image from a grid that first lists albums and then, after a tap,
 * one album's images. Albums are built by grouping device image paths from MediaStore by folder,
 * after two fixed leading entries whose taps send operations 70 and 80. The showingAlbums flag
 * records which adapter the grid holds and decides what a tap means. An image tap either forwards
 * its path, copies it into the cache background file, or, for locked sections, sends operation 32
 * or downloads the page through SaveWallpaperTask. The callback receives the resulting path as
 * operation 114.
 */
package com.gallerix.app.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AlbumImagesAdapter;
import com.gallerix.app.adapters.AlbumsAdapter;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.Constants;
import com.gallerix.app.adapters.ImageLoader;
import com.gallerix.app.models.Section;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class WallpapersFragment extends BaseFragment {
	private GridView gridView;
	private ArrayList<Section> albums;
	private RelativeLayout albumLayout;
	private TextView albumNameView;
	private TextView unlockButton;
	private AlbumsAdapter albumAdapter;
	private AlbumImagesAdapter imageAdapter;
	/**
	 * True while gridView holds albumAdapter; set false on opening an album and true again by the
	 * back button.
	 */
	private boolean showingAlbums = true;
	/**
	 * Recreated for each download tap, just before the task that uses it starts.
	 */
	private ImageLoader imageDownloader;
	
	public WallpapersFragment(){}
	
	public static WallpapersFragment newInstance(int viewWidth, String proSKU) {
		WallpapersFragment fragment = new WallpapersFragment();
		Bundle args = new Bundle();        
		args.putInt("viewWidth", viewWidth);
		args.putString("proSKU", proSKU);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpapers, null);
		// A missing connection only shows a toast; the local albums are still built.
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			AppUtils.makeCenteredToast(getActivity(), getString(R.string.error_connection)).show();
		}
		albumLayout = (RelativeLayout) rootView.findViewById(R.id.layBack);
		// Tapping the album header sends operation 32, the same message the unlock button sends.
		albumLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle msg = new Bundle();
    			msg.putInt("operation", 32);
    			callback.onOperation(getTag(), msg);
			}
		});
		albumNameView = (TextView) rootView.findViewById(R.id.txtAlbumName);
		unlockButton = (TextView) rootView.findViewById(R.id.btnUnlock);
		TextView backButton = (TextView) rootView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches back to album mode; imageAdapter is kept but no longer shown.
				showingAlbums = true;
				albumLayout.setVisibility(View.GONE);
				if (albumAdapter != null) {
					gridView.setAdapter(albumAdapter);
				}
			}
		});
		unlockButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle msg = new Bundle();
    			msg.putInt("operation", 32);
    			callback.onOperation(getTag(), msg);
			}
		});
		
		LinearLayout layContent = (LinearLayout) rootView.findViewById(R.id.layContent);
		Cursor imagesCursor = null;
		Hashtable<String, ArrayList<String>> imagesTable = new Hashtable<String, ArrayList<String>>();
		String[] projection = new String[] {
				MediaStore.Images.Media.DATA
			};

		// No selection is given, so every external image row is read. Without a cursor no folder
		// albums are listed, and a row without a path is skipped.
		imagesCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (imagesCursor != null) try {
			int dataColumn = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String filePath = "", dirPath = "";
			ArrayList<String> filesList;
			while (imagesCursor.moveToNext()) {
				filePath = imagesCursor.getString(dataColumn);
				// A path is kept when it contains one of the listed extensions in all-lower or
				// all-upper case anywhere in the string.
				if (filePath != null && (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".bmp")
						|| filePath.contains(".PNG") || filePath.contains(".JPG") || filePath.contains(".BMP"))) {
					// The folder is everything before the last slash. For example,
					// /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera, and /a.jpg gives an
					// empty string, which is skipped.
					dirPath = filePath.substring(0, filePath.lastIndexOf('/'));
					if (!dirPath.isEmpty()) {
						filesList = imagesTable.get(dirPath);
						if (filesList == null) {
							filesList = new ArrayList<String>();
						}
						filesList.add(filePath);
						// put is needed for a new folder's list and only re-stores the same list
						// for an existing one.
						imagesTable.put(dirPath, filesList);
					}
				}
			}
		} finally {
			imagesCursor.close();
		}
		albums = new ArrayList<Section>();
		// These two sections take grid positions 0 and 1, which the click handler maps to
		// operations 70 and 80 instead of opening an album.
		albums.add(new Section("CameraTakePictureDummyText", null));
		albums.add(new Section("ColorMixesGradients", null));
		
		String[] pathSegments;
		// Hashtable iteration order is unspecified, so folder albums after the first two entries
		// have no fixed order.
		for (String dirKey : imagesTable.keySet()) {
			pathSegments = dirKey.split("/");
			// The album name is only the last path segment (Camera in the example above), so
			// different folders with the same last name appear as separate albums with equal
			// names.
			albums.add(new Section(pathSegments[pathSegments.length - 1], imagesTable.get(dirKey)));
		}		
		
		gridView = (GridView) rootView.findViewById(R.id.grdImages);
        albumAdapter = new AlbumsAdapter(getActivity(), albums, getArguments().getString("proSKU"));
		gridView.setAdapter(albumAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint({ "InlinedApi", "NewApi" })
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (!showingAlbums) {
						Section section = imageAdapter.getAlbum();
						if (!section.getLocked()) {
							File imgFile  = new File(section.getPage(position));
							// inJustDecodeBounds reads only the width and height, without
							// allocating pixels.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imgFile.toString(), options);
							// The path is forwarded as operation 214 unless the image is exactly
							// maxImageSize square or exactly viewWidth square. For example, with
							// viewWidth 1080, a 1080x1920 image is forwarded and a 1080x1080 image
							// is copied below.
							if ((options.outWidth != Constants.maxImageSize || options.outHeight != Constants.maxImageSize)
									&& (options.outWidth != getArguments().getInt("viewWidth") || options.outHeight != getArguments().getInt("viewWidth"))) {
								Bundle msg = new Bundle();
								msg.putInt("operation", 214);
								msg.putString("item", imgFile.getAbsolutePath());
								callback.onOperation(getTag(), msg);
							} else {
								Bitmap imageBitmap;
								try (FileInputStream in = new FileInputStream(imgFile)) {
									imageBitmap = BitmapFactory.decodeStream(in, null, null);
								}
								File dir = null;
								// With external storage not mounted, dir stays null, and
								// File(null, name) then names the file by
								// Constants.backgroundFileName alone.
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									dir = new File(Environment.getExternalStorageDirectory(), Constants.appFolder + File.separator + Constants.cacheFolder);
								}
								// Local copies and downloads both write this same file, so each
								// pick overwrites the previous background.
								File backgroundImage =  new File(dir, Constants.backgroundFileName);
								try (FileOutputStream out = new FileOutputStream(backgroundImage)) {
									imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.flush();
								}
								// The bitmap is recycled only after the PNG is written, freeing
								// its pixels before the path is sent.
								imageBitmap.recycle();
								
								Bundle msg = new Bundle();
								msg.putInt("operation", 114);
								msg.putString("item", backgroundImage.getAbsolutePath());
								callback.onOperation(getTag(), msg);
							}
						} else {
							// A locked section that reports enabled asks for unlocking with
							// operation 32. Otherwise the tapped page label is handed to the
							// download task.
							if (section.getEnabled()) {
								Bundle msg = new Bundle();
								msg.putInt("operation", 32);
								callback.onOperation(getTag(), msg);
							} else {
								imageDownloader = new ImageLoader(getActivity());
								SaveWallpaperTask task = new SaveWallpaperTask();
								// executeOnExecutor is only available from Honeycomb on, so older
								// versions fall back to execute.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									task.executeOnExecutor(SaveWallpaperTask.THREAD_POOL_EXECUTOR, new String[]{ section.getPageLabel(position) });
								} else {
									task.execute(section.getPageLabel(position));
								}
							}
						}
					} else {
						// Positions 0 and 1 are the two fixed entries added before the folder
						// albums.
						if (position == 0) {
							Bundle msg = new Bundle();
							msg.putInt("operation", 70);
							callback.onOperation(getTag(), msg);
						} else if (position == 1) {
							Bundle msg = new Bundle();
							msg.putInt("operation", 80);
							callback.onOperation(getTag(), msg);
						} else {
							showingAlbums = false;
							Section album = albumAdapter.getAlbum(position);			
							if (album != null) {				
								albumLayout.setVisibility(View.VISIBLE);
								albumNameView.setText(album.getName());
								if (album.getEnabled()) {
									unlockButton.setVisibility(View.VISIBLE);
								} else {
									unlockButton.setVisibility(View.GONE);
								}
								// Cells are one third of the display width minus 20dp. For
								// example, 1080px with dpToPx(20) returning 60 gives (1080 - 60) /
								// 3 = 340.
								imageAdapter = new AlbumImagesAdapter(getActivity(), album, (getActivity().getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPx(getActivity(), 20)) / 3);
								gridView.setAdapter(imageAdapter);
							}
						}
					}
				} catch (IOException e) {
					// Failing to read or write the image only logs and shows a toast, and the grid
					// stays as it was.
					e.printStackTrace();
					AppUtils.makeCenteredToast(getActivity(), getString(R.string.error_loading_background)).show();
				}
			}
		});
        return rootView;
    }
	
	/**
	 * Downloads one page label into the background cache file off the main thread, with a progress
	 * dialog shown from onPreExecute until the result arrives or the task is cancelled.
	 */
	private class SaveWallpaperTask extends AsyncTask<String, Void, String> {
		private ProgressDialogFragment progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialogFragment.newInstance(getString(R.string.downloading));
			progressDialog.show(getActivity().getSupportFragmentManager(), "");
			super.onPreExecute();
		}
		
		/**
		 * Runs on the worker thread through doInBackground. Any exception is logged and turned
		 * into a null result, so the caller never sees a failure directly.
		 */
		protected String downloadImage(String...params) {
			try {
				Bitmap imageBitmap = imageDownloader.loadBitmap(params[0]);
				File dir = null;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					dir = new File(Environment.getExternalStorageDirectory(), Constants.appFolder + File.separator + Constants.cacheFolder);
				}
				File backgroundImage =  new File(dir, Constants.backgroundFileName);
				try (FileOutputStream out = new FileOutputStream(backgroundImage)) {
					imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				}
				imageBitmap.recycle();
				return backgroundImage.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		protected void onImageDownloaded(String result) {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Bundle msg = new Bundle();
				msg.putInt("operation", 114);
				msg.putString("item", result);
				// The result may be null after a failed download and is sent as operation 114
				// anyway. Exceptions here, such as from a detached fragment, are swallowed.
				callback.onOperation(getTag(), msg);			
			} catch (Exception e) {

			}
		}
		
		@Override
		protected void onCancelled() {
			// Cancellation skips onPostExecute, so the dialog has to be dismissed here as well.
			progressDialog.dismiss();
			super.onCancelled();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return downloadImage(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onImageDownloaded(result);
		}
	}
}
