/*
 * Keeps decoded bitmaps in one process-wide least-recently-used cache keyed by string and measured
 * in kilobytes, capped at an eighth of the maximum heap. initializeCache must run first, because
 * the get and remove methods use the cache without checking it; add and clear do nothing before
 * that. For example, a 256 MB heap limit gives 262144 KB, so the cache holds 32768 KB.
 */
package com.ralsaro.mebox_ebox.activity.service;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class ImagesCache {
    private static ImagesCache cache = null;

    private LruCache<String, Bitmap> imagesWarehouse;

    /**
     * Lazily created and not synchronized.
     */
    public static ImagesCache getInstance() {
        if (cache == null) {
            cache = new ImagesCache();
        }
        return cache;
    }

    public void initializeCache() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        System.out.println("maxMemory" + maxMemory);
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        System.out.println("cache radioOrCheckBoxSize = " + cacheSize);
        // sizeOf returns kilobytes so it matches cacheSize; a 100x100 bitmap with 400-byte rows
        // counts as 40000 / 1024 = 39 KB.
        imagesWarehouse = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public void addImageToWarehouse(String key, Bitmap bitmap) {
        if(imagesWarehouse!=null) {
            // An existing entry for the key is kept, so adding a new bitmap under the same key
            // does nothing; LruCache throws on a null key or bitmap.
            if (imagesWarehouse.get(key) == null) {
                imagesWarehouse.put(key, bitmap);
            }
        }
    }

    public Bitmap getImageFromWarehouse(String key) {
        if (key != null) {
            return imagesWarehouse.get(key);
        } else {
            return null;
        }
    }

    public void removeImageFromWarehouse(String key) {
        imagesWarehouse.remove(key);
    }

    public void clearCache() {
        if (imagesWarehouse != null) {
            imagesWarehouse.evictAll();
        }
    }

    /**
     * Behaves exactly like getImageFromWarehouse; only the capitalization of the name differs.
     */
    public Bitmap getImageFromWareHouse(String key) {
        if (key != null) {
            return imagesWarehouse.get(key);
        } else {
            return null;
        }
    }

}
