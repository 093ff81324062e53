/*
 * Robolectric test that the gallery screen shows its title, takes its column count from the
 * display width and binds one thumbnail per photo. Each thumbnail must show the centre colour of
 * its own thumbnail asset. shownColour waits for the background decode before reading each one.
 */
package com.prilevel.sonix.wallpapers;

import static com.prilevel.sonix.wallpapers.GalleryTestSupport.assetColour;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.holder;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.shownColour;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class Gallery194169Test {

    @Test
    public void showsTitleAndOneThumbnailPerPhotoInAGridThatFollowsTheDisplay() throws Exception {
        Gallery194169 gallery = Robolectric.setupActivity(Gallery194169.class);

        assertEquals("Wallpapers", gallery.getSupportActionBar().getTitle().toString());
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // 1920x1080: tiles start at 360 px, 1920 / 360 = 5.33 is rounded up to 6 columns.
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Listed in adapter order, so index i is compared with position i.
        String[] thumbnails = {"red_thumb.jpg", "green_thumb.jpg", "blue_thumb.jpg"};
        // The adapter must hold exactly one item per listed thumbnail.
        assertEquals(thumbnails.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < thumbnails.length; i++) {
            // holder lays the grid out first, so the view holder at position i exists and is
            // bound.
            ImageView thumbnail = holder(gallery, i).itemView.findViewById(R.id.thumbnail);
            assertEquals(assetColour(thumbnails[i]), shownColour(thumbnail));
        }
    }
}
