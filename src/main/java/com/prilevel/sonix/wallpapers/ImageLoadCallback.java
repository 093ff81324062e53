package com.prilevel.sonix.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a decoded image in its view, unless the view has been given another asset meanwhile.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String asset;

    public ImageLoadCallback(ImageView imageView, String asset) {
        this.imageView = imageView;
        this.asset = asset;
    }

    /**
     * Called on the main thread once the asset is decoded.
     */
    public void imageLoaded(BitmapDrawable drawable) {
        if (asset.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
