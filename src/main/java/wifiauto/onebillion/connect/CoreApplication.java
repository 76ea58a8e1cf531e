/*
 * Keeps process-wide state that any class can reach. onCreate publishes the instance in a static
 * field and builds the TinyDB settings store. The Volley request queue, and the image loader that
 * runs on it, are each built on first use and reused after that. Other code reaches all of them
 * through getInstance, which returns null until onCreate has run.
 */
package wifiauto.onebillion.connect;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the TinyDB store, the one Volley request queue and its image loader.
 */
public class CoreApplication extends Application {
    /**
     * Set once in onCreate. Read through getInstance by classes that have no Context of their own.
     */
    private static CoreApplication mInstance;
    public TinyDB tinyDB;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        tinyDB = new TinyDB(this);
    }

    public static synchronized CoreApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, so the queue keeps no activity alive.
            // addToRequestQueue and getImageLoader both go through this method, so they share the
            // one queue.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // icons kept in memory, up to an eighth of the heap
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            // The loader looks up and stores bitmaps by the key it passes to the cache, so later
            // requests for the same image are served from memory.
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
