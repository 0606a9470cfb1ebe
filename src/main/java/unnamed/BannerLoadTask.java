/*
 * Loads the promoted-app list for one language on a background thread, then on the UI thread gives
 * test-mode feedback, may show the one-app dialog, and starts a banner rotation thread. The
 * rotation thread replaces any earlier one kept in PromoteState.bannerThread. Fifty times it posts
 * a UI update that picks an item and writes its title, description, icon and click target into the
 * SmallBanner views. The task, the rotation thread and the runnables it posts share the items list
 * and the index fields below, and all read PromoteState flags at run time.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.kmobile.promoteads.SmallBanner;

import java.util.ArrayList;

public class BannerLoadTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String language;
    private ProgressDialog progressDialog;

    /**
     * Filled by doInBackground and only read afterwards; null or empty means no rotation starts.
     */
    private ArrayList<AppInfo> items;
    private int lastIndex = 0;
    private int currentIndex = 0;
    private int rotationCount = 0;
    /**
     * Kept as a field rather than a local so the banner click listener opens whatever item is
     * shown at click time.
     */
    private AppInfo currentItem;

    public BannerLoadTask(Context c, final String lang) {
        this.context = c;
        this.language = lang;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (PromoteState.testMode) {
            progressDialog = new ProgressDialog(context); // context is my current activity
            progressDialog.setMessage("Loading data: " + language);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... args) {
        // load the item list for the language
        items = PromoteState.loadItems(context, PromoteState.dataUrl + language + ".tsv");
        return null;
    }

    @Override
    protected void onPostExecute(final Void obj) {
        if (PromoteState.testMode) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                if (items != null && items.size() >= 1) {
                    PrefsUtil.showToast(context, "Tải dữ liệu thành công theo ngôn ngữ: " + language, 3);
                    PromoteUtil.openPromotion(context, "GSTUDIO");
                } else {
                    PrefsUtil.showToast(context, "Lỗi tải dữ liệu", 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // show due to no app promote show or if it's banner ad
        if (PromoteState.showOneApp && !PromoteState.skipOneApp) {
            try {
                PromoteUtil.showOneAppDialog(context, false);
            } catch (Exception e) {
            }
        }

        if (PromoteState.skipOneApp){
            PromoteState.skipOneApp = false;
        }

        // Interrupting the previous rotation thread wakes it from Thread.sleep with an
        // InterruptedException, which its catch turns into the end of its loop, so only one thread
        // keeps writing to the shared banner views.
        if (PromoteState.bannerThread != null && !PromoteState.bannerThread.isInterrupted())
            PromoteState.bannerThread.interrupt();

        // Rotation needs a banner view and at least one item; otherwise the earlier rotation has
        // just been stopped and nothing replaces it.
        if (PromoteState.bannerView != null && items != null && items.size() > 0) {
            // start new thread for animation
            PromoteState.bannerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        rotationCount = 0;
                        // Fifty passes at 3 s each last about 150 s; in dialog mode, at 30 s each,
                        // about 25 minutes.
                        while (rotationCount < 50) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (rotationCount == 0) {
                                        // show the banner dialog on the first rotation
                                        if (PromoteState.dialogMode) {
                                            PromoteUtil.showBanner(context);
                                        }
                                    }

                                    // With one item the banner always shows item 0; with more, the
                                    // pass where rotationCount is 1 shows item 0 and every other
                                    // pass takes the index from PrefsUtil.randomIntExcept over
                                    // 0..size-1 with lastIndex passed in.
                                    if (items.size() > 1) {
                                        if (rotationCount == 1) // the second rotation shows the first item
                                            currentIndex = 0;
                                        else
                                            currentIndex = PrefsUtil.randomIntExcept(0, items.size() - 1, lastIndex);
                                        currentItem = items.get(currentIndex); // get random item but except last Item
                                        lastIndex = currentIndex;
                                    } else {
                                        currentItem = items.get(0);
                                    }

                                    // update UI
                                    SmallBanner.titleView.setText(PromoteState.formatTitle(currentItem.getAppName()));
                                    SmallBanner.descriptionView.setText(PromoteState.formatDescription(currentItem.getAppDescription()));

                                    // A new ImageLoader each pass starts with an empty memory
                                    // cache, so icons come from the disk cache or the network.
                                    ImageLoader imageLoader = new ImageLoader(context);
                                    imageLoader.displayImage(currentItem.getIconUrl(), SmallBanner.iconView);

                                    // Replaced every pass; it reads the currentItem field when
                                    // tapped.
                                    PromoteState.bannerView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PromoteState.openItem(context, currentItem);
                                        }
                                    });
                                }
                            });

                            if (!PromoteState.dialogMode) {
                                Thread.sleep(3000); // delay animation
                            } else {
                                Thread.sleep(30000); // delay animation for dialog
                            }
                            rotationCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            PromoteState.bannerThread.start();
        }

    }
}
