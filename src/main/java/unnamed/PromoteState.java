/*
 * Shares promotion settings and views through static fields, and holds the helpers that fetch the
 * app list and open an app. loadItems reads a TSV over HTTP and stores the parsed apps in
 * "save.dat", where KListAppActivity reads them. openItem checks the network through PrefsUtil,
 * then either opens the app's store url through PromoteUtil or shows a dialog that offers the same
 * url.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** State and helpers shared by the promotion part. */
public class PromoteState {

    public static String title;
    public static int type;
    public static boolean stopActivityAfter;
    public static boolean changeContentView;
    public static RelativeLayout banner;
    public static View bannerView;
    public static Thread bannerThread;
    public static boolean testMode = false;
    public static boolean showOneApp = false;
    public static boolean skipOneApp = false;
    public static boolean dialogMode = true;
    public static boolean isRateDialogShowing = false;
    /** Where the promotion data lies: LANGUAGE.tsv below it. */
    public static String dataUrl = "http://localhost:8000/";

    /**
     * Fetches the apps of a TSV (name, description, icon url, image url, store url a line) and
     * stores them in "save.dat"; null when the url cannot be read.
     */
    public static ArrayList<AppInfo> loadItems(Context context, String url) {
        ArrayList<AppInfo> items = new ArrayList<AppInfo>();
        try {
            // The connection runs on the calling thread. On Android's main thread the
            // network-on-main-thread check throws there, and the catch turns that into a null
            // result.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty strings. So "A\tB\tc.png\td.png\tstore" gives one
                // AppInfo, while "A\tB\t\t\t" splits to two fields and is skipped; fields beyond
                // the fifth are ignored.
                String[] fields = line.split("\t");
                if (fields.length >= 5) {
                    items.add(new AppInfo(fields[0], fields[1], fields[2], fields[3], fields[4]));
                }
            }
            reader.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns before the save, so a failed fetch leaves the previous "save.dat" in place.
            return null;
        }
        // Reached only after the whole body was read; an empty body saves an empty list.
        PrefsUtil.saveObject(context, items, "save.dat");
        return items;
    }

    /**
     * Trims only leading and trailing whitespace and throws NullPointerException on null.
     * formatDescription and formatName delegate here, so all three behave the same.
     */
    public static String formatTitle(String text) {
        return text.trim();
    }

    public static String formatDescription(String text) {
        return formatTitle(text);
    }

    public static String formatName(String text) {
        return formatTitle(text);
    }

    /** Opens the app's page, or says that there is no connection. */
    public static void openItem(Context context, AppInfo item) {
        if (PrefsUtil.isNetworkAvailable(context)) {
            PromoteUtil.openUrl(context, item.getUrl());
        } else {
            showAppNotConnected(context, item);
        }
    }

    /**
     * The parameters are final because the anonymous click listeners capture them. The icon comes
     * through PrefsUtil.showImage, and the title is the trimmed app name.
     */
    public static void showAppNotConnected(final Context context, final AppInfo item) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutIds.activity_show_app_not_connect);

        PrefsUtil.showImage(context,
                (ImageView) dialog.findViewById(AppResources.ViewIds.imageViewIconAppShow),
                item.getIconUrl());
        ((TextView) dialog.findViewById(AppResources.ViewIds.textViewTitleBannerShowApp))
                .setText(formatName(item.getAppName()));

        dialog.findViewById(AppResources.ViewIds.buttonShowAppDownload)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissed before the url opens, so the dialog is gone when the user
                        // comes back from the store page.
                        dialog.dismiss();
                        PromoteUtil.openUrl(context, item.getUrl());
                    }
                });
        dialog.findViewById(AppResources.ViewIds.imageViewShowAppExit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
