/*
 * Keeps bitmaps by URL in memory under a byte limit of a quarter of the maximum heap, dropping
 * least recently used entries when an insert goes over it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    /**
     * Access order (the third argument true) makes iteration run from the least to the most
     * recently read or written entry, which trimToLimit relies on.
     */
    private Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long currentSize = 0;
    private long maxSize = 1000000;

    public MemoryCache() {
        // A 64 MB heap limit gives a 16 MB cache.
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setLimit(long new_limit) {
        maxSize = new_limit;
    }

    public Bitmap getBitmap(String id) {
        try {
            if (!bitmaps.containsKey(id))
                return null;
            return bitmaps.get(id);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void putBitmap(String id, Bitmap bitmap) {
        try {
            if (bitmaps.containsKey(id))
                currentSize -= sizeOf(bitmaps.get(id));
            bitmaps.put(id, bitmap);
            currentSize += sizeOf(bitmap);
            trimToLimit();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // drop least recently used entries until the size fits the limit
    private void trimToLimit() {
        // With limit 100, 80 stored and 40 added, the oldest entries go until the total is 100 or
        // less; a single bitmap larger than the limit is removed too.
        if (currentSize > maxSize) {
            Iterator<Map.Entry<String, Bitmap>> iterator = bitmaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Bitmap> entry = iterator.next();
                currentSize -= sizeOf(entry.getValue());
                iterator.remove();
                if (currentSize <= maxSize)
                    break;
            }
        }
    }

    public void clear() {
        try {
            bitmaps.clear();
            currentSize = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // Bytes per row times rows: a 100x100 ARGB_8888 bitmap is 400 x 100 = 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


}
