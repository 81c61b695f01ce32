package com.ralsaro.mebox_ebox.activity.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the given URL, scales it to width x height, keeps it in ImagesCache
 * under that URL and redraws the adapter, whose next bind finds it there. A failed download
 * leaves the adapter as it is.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private RecyclerView.Adapter<?> adapter;
    private int width;
    private int height;
    private String url;

    public DownloadImageTask(RecyclerView.Adapter<?> adapter, int width, int height) {
        this.adapter = adapter;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        url = urls[0];
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            ImagesCache.getInstance().addImageToWarehouse(url, bitmap);
            adapter.notifyDataSetChanged();
        }
    }
}
