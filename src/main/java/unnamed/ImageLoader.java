/*
 * Shows remote images in ImageViews through a memory cache, a disk cache and a two-thread download
 * pool. displayImage records which URL each view should now show, then either sets a cached bitmap
 * at once or sets a placeholder and queues a PhotosLoader. The loader reads the disk file or
 * downloads it, stores the bitmap in memory, and posts a BitmapDisplayer to the Handler. Both
 * loader and displayer first check the view's latest URL, so a view given another URL in the
 * meantime keeps that one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Weak keys let views that are no longer referenced drop out; the value is the last URL asked
     * for that view.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;
    /**
     * A Handler built with no arguments posts to the Looper of the constructing thread, so the
     * loader must be created on the UI thread for images to be set there.
     */
    Handler handler = new Handler(); // handler to display images in UI thread
    final int placeholderResId = AppResources.DrawableIds.k_icon_loading;
    DiskCache diskCache;

    public ImageLoader(Context context) {
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(2);
    }

    public void displayImage(String url, ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.getBitmap(url);
        // A memory hit is shown synchronously and no task is queued.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            queuePhoto(url, imageView);
            imageView.setImageResource(placeholderResId);
        }
    }

    private void queuePhoto(String url, ImageView imageView) { // queue image for loading
        final PhotoToLoad p = new PhotoToLoad(url, imageView); // add photo for later  executing
        executor.submit(new PhotosLoader(p)); //  execute
    }

    private Bitmap getBitmap(final String url) {  // Download bitmap from URL or load from file into memory
        final File f = diskCache.fileFor(url);

        // from SD cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        // from web
        try {
            Bitmap bitmap = null;
            final URL imageUrl = new URL(url);
            final HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // The response body is streamed straight into the cache file and then decoded from
            // that file, so the next call finds it on disk.
            final InputStream is = conn.getInputStream();
            final OutputStream os = new FileOutputStream(f);
            copyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
            bitmap = decodeFile(f);
            return bitmap;
        } catch (final Throwable ex) {
            ex.printStackTrace();
            f.delete(); // no part of a failed download stays in the disk cache
            // An OutOfMemoryError also empties the bitmap memory cache to free space.
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }

    }

    private Bitmap decodeFile(final File f) {  //Decodes image and scales it to reduce memory consumption
        try {
            final int REQUIRED_SIZE = 70;
            int scale = 1;

            final BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The first pass reads only width and height and allocates no pixels.
            o2.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

            // Find the correct scale value. It should be the power of 2.
            int width = o2.outWidth;
            int height = o2.outHeight;
            // Halves while both halved sides stay at least 70: 500x300 halves to 250x150, then to
            // 125x75, stops because 62 is under 70, and decodes with scale 4 to about 125x75.
            while (true) {
                if (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                } else {
                    break;
                }
            }

            // decode with inSampleSize
            final BitmapFactory.Options o3 = new BitmapFactory.Options();
            o3.inSampleSize = scale;
            fis = new FileInputStream(f);
            final Bitmap bitmap = BitmapFactory.decodeStream(fis, null, o3);
            fis.close();
            return bitmap;

        } catch (final FileNotFoundException e) {
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // Reached on a missing file, which is an ordinary disk-cache miss, or on a read error.
        return null;
    }

    class PhotoToLoad { // Task for the queue
        public String url;
        public ImageView imageView;

        public PhotoToLoad(String u, ImageView i) {
            url = u;
            imageView = i;
        }
    }

    class PhotosLoader implements Runnable { // Used to run on a different thread
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        public void run() {
            try {
                // Checked before the download to skip work for a view already given another URL,
                // and again after it so a stale bitmap is not posted.
                if (isImageViewReused(photoToLoad))
                    return;
                final Bitmap bmp = getBitmap(photoToLoad.url);
                // A null bitmap is stored too; it counts as zero size and getBitmap returns null
                // for it, so the URL is queued again next time.
                memoryCache.putBitmap(photoToLoad.url, bmp);
                if (isImageViewReused(photoToLoad))
                    return;
                final BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                handler.post(bd);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    boolean isImageViewReused(PhotoToLoad photoToLoad) { // true when the view now shows another url
        String tag = imageViews.get(photoToLoad.imageView);
        if (tag == null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }

    class BitmapDisplayer implements Runnable { // Displays bitmap in the UI thread
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap bitmap, PhotoToLoad photoToLoad) {
            this.bitmap = bitmap;
            this.photoToLoad = photoToLoad;
        }

        public void run() {
            if (isImageViewReused(photoToLoad))
                return;
            if (bitmap != null) {
                photoToLoad.imageView.setImageBitmap(bitmap);
            } else {
                // A failed load leaves the placeholder showing.
                photoToLoad.imageView.setImageResource(placeholderResId);
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
     * closes both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] bytes = new byte[1024];
            while (true) {
                int count = is.read(bytes, 0, bytes.length);
                if (count == -1)
                    return;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

}
