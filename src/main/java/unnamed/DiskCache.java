/*
 * Picks one cache folder, on external storage when it is mounted or the app cache directory
 * otherwise, and maps each URL to a file in it named by the URL's hashCode.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {

    private File cacheDir;

    public DiskCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "KCache_ads_patch");
        } else {
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File fileFor(final String url) {
        // Names are decimal hash codes, possibly negative; URLs with equal hashCode share one
        // file.
        String sanitizedFilename = String.valueOf(url.hashCode());
        File newFile = new File(cacheDir, sanitizedFilename);
        return newFile;
    }

}
