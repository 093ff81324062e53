/*
 * Robolectric tests of sharing. Selecting group 3 in the third photo's long-press menu must start
 * a chooser that wraps an image/jpeg ACTION_SEND. Its stream must be a FileAssetProvider URI, and
 * reading that URI through the ContentResolver must give the asset's exact bytes. A URI that names
 * no asset must fail with FileNotFoundException.
 */
package com.prilevel.sonix.wallpapers;

import static com.prilevel.sonix.wallpapers.GalleryTestSupport.FOLDER;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.assetBytes;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.holder;
import static com.prilevel.sonix.wallpapers.GalleryTestSupport.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ShareTest {
    /**
     * Authority prefix: adding FOLDER and a file name gives a URI whose path, without its leading
     * slash, is the asset path.
     */
    private static final String PROVIDER =
            "content://com.prilevel.sonix.wallpapers.provider.FileAssetProvider/";

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws Exception {
        Gallery194169 gallery = Robolectric.setupActivity(Gallery194169.class);

        // Position 2 is blue.jpg, and group 3 of its menu is the share item.
        assertTrue(select(gallery, holder(gallery, 2).itemView, 3));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.share_using),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + FOLDER + "blue.jpg"), stream);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Reading through the resolver runs FileAssetProvider.openAssetFile, so the provider is
        // tested as well as the URI's form.
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            // Reads byte by byte until -1 so the whole stream is compared with the asset.
            for (int b; (b = in.read()) != -1; ) {
                read.write(b);
            }
        }
        assertArrayEquals(assetBytes("blue.jpg"), read.toByteArray());
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriThatNamesNoAssetFails() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // openAssetFile turns the missing asset's IOException into the FileNotFoundException this
        // test expects.
        resolver.openInputStream(Uri.parse(PROVIDER + FOLDER + "missing.jpg"));
    }
}
