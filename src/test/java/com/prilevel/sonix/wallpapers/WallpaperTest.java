/*
 * Robolectric tests of setting the second photo, green.jpg, as wallpaper through group 1 of its
 * long-press menu. With storage permission granted, the photo is copied into a folder under the
 * public Pictures directory and the media scanner is told. A chooser then offers
 * ACTION_ATTACH_DATA on a content URI. Without permission, the gallery asks with request code 2,
 * after a rationale dialog when one is due, and applies the photo only once the permission is
 * granted. Further tests cover having no app for set-as, and an item from a holder that was never
 * bound.
 */
package com.prilevel.sonix.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.assetBytes;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.assetColour;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.holder;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class WallpaperTest {
    /**
     * The single permission each request is expected to name.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};

    private Application app;
    private Gallery194169 gallery;
    private File folder;

    /**
     * Each test starts with a fresh gallery; folder is where the wallpaper copies are expected.
     */
    @Before
    public void openGallery() {
        app = RuntimeEnvironment.getApplication();
        gallery = Robolectric.setupActivity(Gallery194169.class);
        // The folder under the public Pictures directory into which the gallery saves its copies.
        folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Sonic'exe Wallpapers");
    }

    /**
     * Returns whether the gallery handled the item; position 1 is green.jpg and group 1 is the
     * wallpaper item.
     */
    private boolean setSecondPhotoAsWallpaper() {
        return select(gallery, holder(gallery, 1).itemView, 1);
    }

    @Test
    public void wallpaperSavesACopyOfThePhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);

        // Setting the photo twice checks that the second copy does not overwrite the first but
        // gets the name wallpaper1.jpg.
        assertTrue(setSecondPhotoAsWallpaper());
        assertTrue(setSecondPhotoAsWallpaper());

        File copy = new File(folder, "wallpaper.jpg");
        byte[] photo = assetBytes("green.jpg");
        assertArrayEquals(photo, Files.readAllBytes(copy.toPath()));
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        // The first broadcast is the scan request for the first copy, given as a file URI with its
        // absolute path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file", scan.getData().getScheme());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The set-as app receives a content URI with read and write grants, not the file URI that
        // was sent to the scanner.
        assertEquals("content", attach.getData().getScheme());
        assertEquals("image/*", attach.getType());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void withoutStorageAccessItAsksAndAppliesThePhotoOnlyWhenGranted() {
        assertTrue(setSecondPhotoAsWallpaper());

        // Storage is not granted here, so the gallery requests it with code 2 instead of saving.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Taking it off the queue lets the checks below see only activities the gallery starts
        // after the result.
        shadowOf(gallery).getNextStartedActivity(); // the permission request's own screen
        // A denial starts nothing and writes no copy; the same request code, once granted, saves
        // the photo and offers it.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(folder, "wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void aDueRationaleExplainsTheRequestAndItsOkAsks() {
        // With a rationale due, the gallery shows a dialog first and requests nothing until its OK
        // button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                WRITE_EXTERNAL_STORAGE, true);

        setSecondPhotoAsWallpaper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets anything the OK click posted run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsThePhotoGoesStraightToTheWallpaperManager() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an unresolvable intent fail, so with no app for
        // set-as the gallery must set the wallpaper itself through WallpaperManager.
        shadowOf(app).checkActivities(true);

        setSecondPhotoAsWallpaper();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(
                WallpaperManager.FLAG_SYSTEM);
        // Compares the corner pixel with the asset's centre colour, so the test relies on the
        // photo having the same colour at both points.
        assertEquals(assetColour("green.jpg"), wallpaper.getPixel(0, 0));
        // Two change broadcasts must give exactly one success toast, so only the first change is
        // reported.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemOfAnUnboundHolderIsPassedUpAndSetsNothing() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);

        // A holder from onCreateViewHolder is never bound, so its item must go unhandled, start
        // nothing and write no copy.
        assertFalse(select(gallery, gallery.adapter.onCreateViewHolder(recycler, 0).itemView, 1));

        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Passes whether the folder is missing or empty.
        assertFalse(folder.exists() && folder.list().length > 0);
    }
}
