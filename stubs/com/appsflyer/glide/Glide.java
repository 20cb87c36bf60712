// Stand-in for the shaded image loader: fetches a picture url off the main thread, decodes it
// and sets it on the view on the main thread. Also holds the loader's buffer pool and registry.
package com.appsflyer.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pool.BufferPool;

public class Glide {
    private static Glide instance;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final BufferPool bufferPool = new BufferPool();
    private final Registry registry = new Registry();

    public static synchronized Glide get(Context context) {
        if (instance == null) instance = new Glide();
        return instance;
    }

    public BufferPool getArrayPool() {
        return bufferPool;
    }

    public Registry getRegistry() {
        return registry;
    }

    public static Request with(Context context) {
        return new Request();
    }

    /** One picture load. */
    public static class Request {
        private String url;

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public void into(ImageView view) {
            final String source = url;
            executor.execute(() -> {
                try (InputStream in = new URL(source).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) view.post(() -> view.setImageBitmap(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
