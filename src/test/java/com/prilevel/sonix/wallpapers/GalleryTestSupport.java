/*
 * Test helpers shared by the gallery tests. They read gallery assets straight from the app's
 * assets, wait until a view shows an image loaded through ImageCache, lay out the grid to reach a
 * view holder, and drive an item's long-press menu. Colours are compared at the image centre, so a
 * test can tell which photo is shown without comparing whole bitmaps.
 */
package com.prilevel.sonix.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/** Helpers shared by the gallery's tests. */
final class GalleryTestSupport {
    static final String FOLDER = "Gallery194169/gallery_927521_781143_194169/";

    private GalleryTestSupport() {
    }

    /**
     * available() is taken as the asset's whole length, and the single read must fill the array or
     * the assertion fails.
     */
    static byte[] assetBytes(String fileName) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + fileName)) {
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    /** The colour at the centre of an asset image, decoded straight from the assets. */
    static int assetColour(String fileName) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /** Waits for the image decoder, running the main looper, until the view shows a bitmap. */
    static int shownColour(ImageView view) throws InterruptedException {
        // Each pass sleeps so the decoder thread can work, then idles the main looper so the
        // posted callback runs; after 10 seconds the loop stops and the lines below throw if no
        // bitmap is shown.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static RecyclerView.ViewHolder holder(Gallery194169 gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Measuring and laying out at the 1920x1080 test size makes the RecyclerView create and
        // bind holders; without a layout, findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1920, 1080);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /** Builds the item's long-press menu, as the holder does, and selects its item of this group. */
    static boolean select(Gallery194169 gallery, View itemView, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        itemView.createContextMenu(menu);
        // The header title confirms that the holder's own context menu was built.
        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Takes the first item in the group and returns onContextItemSelected's result, so a
            // test sees whether the gallery handled it.
            if (item.getGroupId() == group) {
                return gallery.onContextItemSelected(item);
            }
        }
        // A group with no item fails the test instead of returning false.
        throw new AssertionError("no item in group " + group);
    }
}
