/*
 * Shows a scrollable grid of image thumbnails taken from the app's assets, and offers each picture
 * as a wallpaper or for sharing. Tapping a cell opens a detail activity for that position, while a
 * long press opens a context menu. Choosing "wallpaper" goes through a storage-permission check,
 * copies the asset into the public pictures folder, looks up or creates a MediaStore row for the
 * copy, and opens a "set as" chooser for it. If the chooser cannot run, it writes the asset
 * straight to the WallpaperManager. The wallpaperPending flag is shared with a broadcast receiver,
 * so a success toast appears only after this activity sets the wallpaper directly.
 */
package com.prilevel.sonix.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Displays a grid of photo thumbnails.
 */
public class Gallery194169 extends AndromoActivity implements OnItemClickListener{

    //~ Static fields/initializers /////////////////////////////////////////////////////////////////

    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads. It is read by applyWallpaper, the context menu handler
     * and the view holder, so on a restricted device no wallpaper entry appears at all.
     */
    private static boolean wallpaperEnabled = !DeviceFeatures.isRestricted();

    /**
     * One checker is shared by every instance and is only consulted by isParentReachable.
     */
    private static AndromoActivity.ThemeChecker materialChecker = new AndromoActivity.ThemeChecker();


    //~ Instance fields ////////////////////////////////////////////////////////////////////////////

    GridAdapter adapter;
    /**
     * The value -1 means "not read yet"; onCreate fills it from LayoutSettings only while it still
     * holds -1.
     */
    int displayMode = -1;
    /**
     * Set to 2 before the rationale dialog is shown, so the dialog's listener requests with the
     * same code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int selectedIndex = -1;
    /**
     * Holds the chosen position across the asynchronous permission request, so the result callback
     * knows which picture to apply.
     */
    private int pendingItemId;
    /**
     * Set to true only around the direct WallpaperManager calls and cleared on failure or by the
     * receiver. The chooser route therefore never produces the receiver's toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. Because it is an inner class, it can
     * read and clear wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Square cell edge in pixels, worked out in onCreate from the display size and handed to the
     * adapter.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid, and any other value selects a single-column list; only the grid gets
     * spacing decoration.
     */
    private int layoutType = 1;


    //~ Methods ////////////////////////////////////////////////////////////////////////////////////

    private Uri saveWallpaperCopy(int position, boolean isWallpaper) {
        String photoAssetPath = getPhotoPath(position);

        if (photoAssetPath == "") {
            return null;
        }

        // The asset path is parsed only so its last segment can serve as the file name.
        Uri photoUri = Uri.parse(photoAssetPath);

        if (photoUri == null) {
            return null;
        }

        String photoFileName = photoUri.getLastPathSegment();

        String imageFileBaseName;
        // The suffix keeps the dot: "sonic.png" gives ".png"; a name without a dot gets ".jpg".
        String imageFileSuffix = photoFileName == null || photoFileName.lastIndexOf(".") < 0
                ? ".jpg" : photoFileName.substring(photoFileName.lastIndexOf("."));
        File photoDestinationDir;

        // Wallpaper copies always use the base name "wallpaper" plus the original suffix, so
        // "a.png" becomes wallpaper.png, then wallpaper1.png and so on. Other copies keep the file
        // name as the base; a null or empty name gives image.jpg.
        if (isWallpaper) {
            if (photoFileName == null || "".equals(photoFileName)
                    || photoFileName.lastIndexOf(".") < 0) {
                imageFileBaseName = "wallpaper";
                imageFileSuffix = ".jpg";
            } else {
                imageFileBaseName = "wallpaper";
                imageFileSuffix = photoFileName.substring(photoFileName.lastIndexOf("."));
            }
        } else {
            if (photoFileName == null || "".equals(photoFileName)) {
                imageFileBaseName = "image";
                imageFileSuffix = ".jpg";
            } else {
                imageFileBaseName = photoFileName;
            }
        }

        // getExternalStoragePublicDirectory exists from API 8 on; older builds put the same
        // Pictures subfolder under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            photoDestinationDir = new File(Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Sonic'exe Wallpapers");
        } else {
            photoDestinationDir =
                    new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Sonic'exe Wallpapers");
        }

        // The folder must exist before buildUniqueFileName probes it and before FileOutputStream
        // creates the file.
        if (!photoDestinationDir.exists()) {
            photoDestinationDir.mkdirs();
        }

        String photoDestinationUriStr = photoDestinationDir.getAbsolutePath();

        if (photoDestinationUriStr != null) {
            photoDestinationUriStr = buildUniqueFileName(photoDestinationUriStr,
                    imageFileBaseName, imageFileSuffix);
        }

        Uri photoDestinationUri = null;
        File photoDestinationFile = null;

        if (photoDestinationUriStr != null) {
            photoDestinationUri = Uri.parse(photoDestinationUriStr);

            if (photoDestinationUri != null) {
                photoDestinationFile = new File(photoDestinationUri.getPath());
            }
        }

        if (photoDestinationFile != null) {
            try {
                // The broadcast asks the media scanner to index the new file. The scan runs
                // asynchronously, so the MediaStore lookup in applyWallpaper may not find a row
                // yet.
                copyStream(getResources().getAssets().openFd(photoAssetPath), photoDestinationFile);

                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        photoDestinationUri);
                sendBroadcast(scanFileIntent);
            } catch (IOException e) {
                // On a failed copy the caller gets null and shows its failure toast.
                e.printStackTrace();
                return null;
            }
        }

        return photoDestinationUri;
    }

    private static String buildUniqueFileName(String directory, String filenameWithoutExtension,
            String extension) {

        String newFilename;
        File newFile;
        String newFilePath;
        int duplicateNumber = 0;

        do {
            if (duplicateNumber == 0) {
                newFilename = filenameWithoutExtension + extension;
            } else {
                newFilename = filenameWithoutExtension + duplicateNumber + extension;
            }

            newFile = new File(directory, newFilename);
            // The counter moves up after the name is built, so the first pass uses no number and
            // the second pass uses 1.
            duplicateNumber++;
        } while (newFile.exists());

        newFilePath = directory + File.separator + newFilename;
        return "file://" + newFilePath;
    }

    /**
     * Copies the asset's bytes to the file in 8 KB chunks. Errors are logged and rethrown, and the
     * finally block closes whichever streams were opened.
     */
    private static void copyStream(AssetFileDescriptor sourceFile, File destFile)
            throws IOException {
        byte[] buffer = new byte[8192];
        InputStream streamFrom = null;
        OutputStream streamTo = null;
        int bytesRead;

        try {
            streamFrom = new BufferedInputStream(sourceFile.createInputStream());
            streamTo = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream, and the write uses only the bytes actually read in
            // this pass.
            while ((bytesRead = streamFrom.read(buffer)) != -1) {
                streamTo.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (streamFrom != null) {
                    streamFrom.close();
                }

                if (streamTo != null) {
                    streamTo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the file name at this position in the full-size photo array and prefixes the asset
     * folder; an empty entry gives "", which callers treat as "no photo". The position also
     * indexes the adapter's thumbnail array, so both arrays must share order and length, and a
     * position outside the array throws.
     */
    private String getPhotoPath(int position) {
        Resources r = getResources();
        String[] photoArray = r.getStringArray(R.array.Gallery194169_photo_files);

        if (!"".equals(photoArray[position])) {
            return "Gallery194169/gallery_927521_781143_194169/" + photoArray[position];
        } else {
            return "";
        }
    }

    /**
     * On API 9 and above, or when the chooser is forced, it opens a "set as" chooser for a
     * MediaStore copy of the photo. Otherwise, or when no activity can take the chooser and no
     * fallback exists, it writes the asset directly as the wallpaper.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getPhotoPath(index);

        // Older platforms set the wallpaper directly unless the chooser is forced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || ExternalAppHelper.isChooserForced()) {
            if (!wallpaperEnabled) {
                return;
            }

            if (assetPath == "") {
                return;
            }

            // Passing wallpaperEnabled, which is true here, makes the copy use the "wallpaper"
            // base name.
            Uri targetUri = saveWallpaperCopy(index, wallpaperEnabled);
            if (targetUri == null) {
                // A null Uri means the asset entry was empty or the copy failed.
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File targetFile = new File(targetUri.getPath());
            String filePath = targetFile.getAbsolutePath();
            // Finds the MediaStore row whose file path equals the copy's path, so the chooser can
            // receive a content Uri rather than a file Uri.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Images.ImageColumns._ID
                    }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {
                            filePath
                    }, null);

            // If a row is found, the Uri becomes the images collection plus the row id. Otherwise,
            // if the file exists, a new row is inserted for it; if neither holds, nothing is
            // launched.
            if ((cursor != null) && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            } else if (targetFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                targetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            } else {
                targetUri = null;
            }
            // The cursor is closed on every branch once the id has been read.
            if (cursor != null) {
                cursor.close();
            }

            if (targetUri != null) {
                // ACTION_ATTACH_DATA with an image type lists apps that can use the picture, for
                // example as wallpaper. The type is also passed as a plain "mimeType" extra.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(targetUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // These grants let the chosen app open the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                // Each chooser launch runs in a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // The chooser could not be started, so the code uses the helper's fallback if
                    // there is one and otherwise sets the wallpaper directly.
                    if (ExternalAppHelper.hasFallback()) {
                        ExternalAppHelper.showFallback(this);
                    } else {
                        try {
                            if (assetPath == "") {
                                return;
                            }

                            try {
                                // The flag is raised before setStream, so the WALLPAPER_CHANGED
                                // broadcast that follows shows the success toast.
                                wallpaperPending = true;
                                InputStream wallpaperStream = getResources().getAssets().
                                                    open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                } finally {
                                    // The asset stream is closed even when setStream throws.
                                    wallpaperStream.close();
                                }

                                getActivityTitleForAnalytics();
                            } catch (IOException e1) {
                                // The flag is cleared on failure, so a later wallpaper change does
                                // not show a success toast.
                                wallpaperPending = false;

                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException e1) {
                            // Any NullPointerException in this fallback ends the method without a
                            // message.
                            return;
                        }
                    }
                }
            }
        } else {
            // The pre-API-9 route writes the asset directly, like the fallback above.
            if (assetPath == "") {
                return;
            }

            try {
                wallpaperPending = true;
                InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                } finally {
                    wallpaperStream.close();
                }

                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        try {
            // The detail activity is resolved by name and receives the tapped position as
            // "index_position". If the class cannot be found, the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.prilevel.sonix.wallpapers.Gallery194169_Content"));
            // CLEAR_TOP removes activities above an existing instance of the detail activity in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Overridden Methods

    /** {@inheritDoc} */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194169_activity_title);
    }

    /** {@inheritDoc} */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Lists the activity classes that count as parents of this screen.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation is offered only when the theme checker reports "material" support.
        return materialChecker.supports(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position, set by the view holder's menu.add call.
        // NO_POSITION (-1) means the cell no longer had a position, so the base class handles the
        // item.
        final int position = item.getItemId();

        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 is wallpaper, 3 is share, and 2 is consumed without action.
        switch (item.getGroupId()) {
            case 1:

                if (wallpaperEnabled) {
                    // With the permission already granted, the wallpaper is applied at once. If a
                    // rationale is due, a dialog asks first; otherwise the permission is requested
                    // directly. Every request uses code 2.
                    permissionRequestCode = 2;
                    pendingItemId = position;

                    int permissionState = ContextCompat.checkSelfPermission(this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionState == PackageManager.PERMISSION_GRANTED) {
                        applyWallpaper(pendingItemId);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String content = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Both buttons share this listener, and only OK triggers
                                        // the request; Cancel leaves pendingItemId set but applies
                                        // nothing.
                                        if (id == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery194169.this,
                                                    new String[] {
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                    }, permissionRequestCode);
                                        }
                                    }
                                };
                        new AlertDialog.Builder(this)
                             .setMessage(content)
                             .setPositiveButton(android.R.string.ok, listener)
                             .setNegativeButton(android.R.string.cancel, listener)
                             .create()
                             .show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                            new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 2);
                    }
                }

                // The item is consumed even when wallpaper is disabled.
                return true;

            case 2:

                return true;

            case 3:

                if (shareEnabled) {
                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        String photoPath = getPhotoPath(position);

                        // An empty asset entry leaves the intent null, so nothing is launched.
                        if (photoPath != "") {
                            // The asset path is appended to the app's file-asset provider Uri, so
                            // the receiving app reads the image through that provider.
                            Uri streamUri = Uri.parse(
                                    "content://com.prilevel.sonix.wallpapers.provider.FileAssetProvider/"
                                    + photoPath);
                            intent.putExtra(Intent.EXTRA_STREAM, streamUri);
                            // The send intent is wrapped in a chooser titled with the "share
                            // using" string.
                            intent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                return true;
        }

        return super.onContextItemSelected(item);
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Listens for wallpaper changes for the whole life of the activity; the matching
        // unregister is in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);



        if (displayMode == -1) {
            displayMode = LayoutSettings.getDisplayMode(this);
        }

        setToolbarTitle(R.string.Gallery194169_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // For a 1080x1920 display, min(360, 640) = 360 and 1080 / 360 gives 3 columns, so
            // cells are 360 px. For 1920x1080, the edge is 360, 1920 / 360 = 5 is rounded up to 6
            // columns, and cells become 320 px. Because the first edge is at most a third of the
            // width, there are always at least 3 columns.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            // Integer division rounds down; adding a column and then shrinking the cell makes the
            // columns fill the whole width with no gap.
            if (columnCount < (double) display.getWidth() / itemSize) {
                ++columnCount;
            }
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity passes itself as the click listener, so taps reach onItemClick.
            adapter = new GridAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // Loads the banner into the contentAdLayout view; onDelayedAdLoad repeats this.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));

    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return (super.onCreateOptionsMenu(menu));

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /** {@inheritDoc} */
        @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return (super.onOptionsItemSelected(item));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        // Only code 2, the storage request made from the context menu, is handled here; any other
        // code goes to the base class.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the wallpaper for the position saved before the request; a denial or
                    // cancellation does nothing.
                    applyWallpaper(pendingItemId);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Reads the thumbnail file-name array once in its constructor, and its length is the item
     * count. Each bind asks the shared ImageCache for the thumbnail, handing it a callback when
     * the image is not cached.
     */
    public static final class GridAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        /**
         * Thumbnails come from a different array than the full-size photos in getPhotoPath; the
         * same position indexes both.
         */
        int photoIndexArrayResId = R.array.Gallery194169_photo_index_files;
        Resources resources;
        private int itemSize;
        private OnItemClickListener clickListener;

        String[] photoFiles;

        public GridAdapter(Context context, int itemSize, OnItemClickListener clickListener) {
            this.inflater= LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayResId);

            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        /** {@inheritDoc} */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder ph = (PhotoViewHolder) holder;

            if ((ph != null) && (ph.thumbnailView != null)) {
                // Uses the same asset folder prefix as getPhotoPath.
                String asset = "Gallery194169" + "/" + "gallery_927521_781143_194169" + "/" +
                        photoFiles[position];
                BitmapDrawable drawable;
                ImageLoadCallback cb = new ImageLoadCallback(ph.thumbnailView, asset);

                // Check for a cached thumbnail & clear the ImageView's tag if a thumbnail is
                // found.
                ph.thumbnailView.setTag(asset);

                // A cached drawable is shown at once and the tag is cleared. Otherwise the tag
                // keeps this asset path while the callback, built with the same view and path, is
                // pending, and a later bind of the recycled view overwrites the tag.
                if ((drawable = imageLoader.loadDrawable(asset, cb)) != null) {
                    ph.thumbnailView.setImageDrawable(drawable);
                    ph.thumbnailView.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from index_grid_entry and sized to the square edge computed in
            // onCreate.
            return new PhotoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.index_grid_entry, parent, false), itemSize, clickListener);
        }

        /**
         * Routes a tap to the item click listener and builds the long-press menu for its cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnailView = null;
            private OnItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int size, OnItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The static flags are read when the holder is created; with both actions off, no
                // context menu is attached.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnailView = itemView.findViewById(R.id.thumbnail);

                if (thumbnailView != null) {
                    // The thumbnail is forced to a square of size by size pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnailView.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) after the item changes; it is
                    // passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and the group ids 1 and 3 match the cases
                // in onContextItemSelected.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Shows a success toast after a wallpaper change this activity started directly.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only while a direct set is pending, and clearing the flag limits
            // it to one toast per set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
}
