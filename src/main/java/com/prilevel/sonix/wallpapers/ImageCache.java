/*
 * Caches decoded asset images in memory. loadDrawable answers from the LRU cache, or queues a
 * decode on a single background thread, so assets are decoded one at a time. Each result is posted
 * to the main looper, where it is cached and handed to its callback.
 */
package com.prilevel.sonix.wallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded asset images, filled off the main thread.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Resources resources;
    private final Executor decoder = Executors.newSingleThreadExecutor();
    /**
     * Bounded by an eighth of the heap limit in bytes, matching sizeOf's byte counts; for example,
     * a 256 MB limit allows 32 MB of bitmaps.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // Keeps the application's resources, so the singleton does not hold on to the activity
        // passed in.
        resources = context.getApplicationContext().getResources();
    }

    /**
     * Synchronized so racing first calls cannot build two instances; only the first caller's
     * context is used.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after it starts decoding the asset; the
     * decoded drawable is then cached and handed to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // A miss queues a decode even when one for the same asset is already queued; each queued
        // decode ends in its own callback.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode is not cached, so a later request tries again; the
                        // callback still receives null.
                        if (drawable != null) {
                            drawables.put(assetPath, drawable);
                        }
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        // A missing asset throws IOException, and undecodable data makes decodeStream return null;
        // both cases give null.
        try (InputStream stream = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
