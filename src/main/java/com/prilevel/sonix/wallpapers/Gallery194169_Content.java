/*
 * Shows one gallery photo. onCreate lets AndromoActivity set the layout and toolbar, then reads
 * the index and builds the asset path from the photo-file array. It asks ImageCache for that
 * asset: a cached drawable is shown at once, otherwise the view's tag marks the asset and
 * ImageLoadCallback shows the drawable once it is decoded. The overrides turn on the toolbar and
 * Up, which leads back to Gallery194169.
 */
package com.prilevel.sonix.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery full size; the photo's index comes in the "index_position" extra.
 */
public class Gallery194169_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which installs the toolbar as the action bar; before that,
        // setToolbarTitle finds no action bar and sets nothing.
        setToolbarTitle(R.string.Gallery194169_activity_title);

        // A missing extra gives 0, the first photo; an index past the array's end throws
        // ArrayIndexOutOfBoundsException in the lookup below.
        int index = getIntent().getIntExtra("index_position", 0);
        String asset = "Gallery194169/gallery_927521_781143_194169/"
                + getResources().getStringArray(R.array.Gallery194169_photo_files)[index];
        ImageView photoView = findViewById(R.id.photo);
        BitmapDrawable drawable;

        // The tag is set before loading so the callback can tell the view still wants this asset;
        // a cache hit clears it straight away.
        photoView.setTag(asset);
        if ((drawable = ImageCache.getInstance(this).loadDrawable(asset,
                new ImageLoadCallback(photoView, asset))) != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194169_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {
                Gallery194169.class.getName()
        };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_content);
    }
}
