/*
 * Robolectric tests of the photo screen. One test taps the second thumbnail in Gallery194169, then
 * checks the intent it starts and the screen that intent opens. The other presses Up on the photo
 * screen and checks that it returns to the gallery and finishes. The 1920x1080 mdpi qualifiers
 * match the size GalleryTestSupport.holder lays the grid out at.
 */
package com.prilevel.sonix.wallpapers;

import static com.prilevel.sonix.wallpapers.GalleryTestSupport.assetColour;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.holder;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.shownColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class Gallery194169ContentTest {

    @Test
    public void tapOnTheSecondThumbnailOpensThatPhotoOnItsOwnScreen() throws Exception {
        Gallery194169 gallery = Robolectric.setupActivity(Gallery194169.class);

        holder(gallery, 1).itemView.performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery194169_Content.class.getName(), started.getComponent().getClassName());
        // Position 1 is the second photo, green.jpg, which the opened screen must then show.
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Building from the started intent gives the screen the same index_position extra.
        Gallery194169_Content photo =
                Robolectric.buildActivity(Gallery194169_Content.class, started).setup().get();
        assertEquals("Wallpapers", photo.getSupportActionBar().getTitle().toString());
        assertEquals(assetColour("green.jpg"),
                shownColour(photo.findViewById(R.id.photo)));
    }

    @Test
    public void upFromThePhotoScreenReturnsToTheGallery() {
        // Started without extras, so the index defaults to 0; only the toolbar and Up are checked
        // here.
        Gallery194169_Content photo = Robolectric.setupActivity(Gallery194169_Content.class);

        assertTrue((photo.getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item goes through onOptionsItemSelected, which starts the first parent class
        // with CLEAR_TOP and finishes this screen.
        assertTrue(shadowOf(photo).clickMenuItem(android.R.id.home));

        Intent started = shadowOf(photo).getNextStartedActivity();
        assertEquals(Gallery194169.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(photo.isFinishing());
    }
}
