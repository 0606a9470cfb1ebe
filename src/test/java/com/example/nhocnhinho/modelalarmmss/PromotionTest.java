/*
 * Runs the promotion features against a local HTTP server that serves the files under
 * stubs/promote. It checks the banner on the history screen, the app list behind like, the image
 * loader's caches and the rate dialog. setUp binds the server to a free port, rewrites the fixed
 * host inside .tsv lists to that port, and points the static PromoteState.dataUrl at it; tearDown
 * stops the server. Losing the network is simulated by clearing the shadow connectivity manager's
 * active network. Waits go through TestSupport.await because loads finish later than the calls
 * that start them.
 */
package com.example.nhocnhinho.modelalarmmss;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;
import com.kmobile.promoteads.KListAppActivity;
import com.kmobile.promoteads.SmallBanner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.AppInfo;
import unnamed.AppResources;
import unnamed.DiskCache;
import unnamed.ImageLoader;
import unnamed.PrefsUtil;
import unnamed.PromoteState;
import unnamed.PromoteUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion part against the stand-in data server of stubs/promote, run on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    private Application app;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.app();
        // Port 0 lets the system choose a free port, which is then read back to build base.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            File file = new File("stubs/promote", exchange.getRequestURI().getPath());
            // A path with no matching file gets a 404 with no body, since a length of -1 means no
            // body.
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (body != null && file.getName().endsWith(".tsv")) {
                // List files hold absolute addresses for a fixed local port. Rewriting them to
                // base makes every follow-up request reach this server.
                body = new String(body, StandardCharsets.UTF_8).replace("http://localhost:8000/", base)
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // dataUrl is static, so each test sets it again for its own server's port.
        PromoteState.dataUrl = base;
    }

    @After
    public void tearDown() {
        // Releases the port after every test.
        server.stop(0);
    }

    /** Takes the network away and returns it. */
    private NetworkInfo offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is returned so a test can restore it later, as the rate test does.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return network;
    }

    private static boolean loaded(ImageView view) {
        // A decoded image shows up as a bitmap drawable. The loading placeholder is checked by its
        // resource id instead.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    private MainHistory openWithBanner() throws Exception {
        MainHistory screen = Robolectric.buildActivity(MainHistory.class).setup().get();
        // Waits until the banner has both a title and a decoded icon. Its views are static fields
        // on SmallBanner.
        TestSupport.await(() -> SmallBanner.titleView.getText().length() > 0 && loaded(SmallBanner.iconView));
        return screen;
    }

    private AppInfo shownApp() {
        // Finds the saved app whose name the banner shows, since the banner may show any of them.
        for (AppInfo app : (ArrayList<AppInfo>) PrefsUtil.loadObject(app, "save.dat")) {
            if (app.getAppName().equals(SmallBanner.titleView.getText().toString())) return app;
        }
        throw new AssertionError("the banner shows no app of the file");
    }

    @Test
    public void bannerShowsAnAppOfTheFileAndATapOpensItsPage() throws Exception {
        openWithBanner();
        // The served list holds three apps, and all of them are saved under save.dat.
        assertEquals(3, ((ArrayList<AppInfo>) PrefsUtil.loadObject(app, "save.dat")).size());
        AppInfo shown = shownApp();
        assertEquals(shown.getAppDescription(), SmallBanner.descriptionView.getText().toString());
        assertEquals(View.VISIBLE, PromoteState.banner.getVisibility());
        // The shown banner takes the dimension's height as whole pixels.
        assertEquals((int) app.getResources().getDimension(AppResources.DimenIds.dimen_entry_in_dp),
                PromoteState.banner.getLayoutParams().height);

        // Online, a tap opens the shown app's stored address with ACTION_VIEW.
        PromoteState.bannerView.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(shown.getUrl(), page.getData().toString());
    }

    @Test
    public void withoutAStoredLanguageOfflineTheDeviceLanguageIsLoadedAndATapSaysNotConnected()
            throws Exception {
        // With no stored language and no network, the banner still loads, from the list for the
        // device's language.
        PrefsUtil.saveString(app, "langFromIP", null);
        offline();
        openWithBanner();
        AppInfo shown = shownApp();
        PromoteState.bannerView.performClick();
        // Offline, a tap starts nothing and shows the not-connected dialog for the same app.
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog notConnected = ShadowDialog.getLatestDialog();
        assertEquals(shown.getAppName(), ((TextView) notConnected
                .findViewById(AppResources.ViewIds.textViewTitleBannerShowApp)).getText().toString());
        // The exit image closes that dialog.
        notConnected.findViewById(AppResources.ViewIds.imageViewShowAppExit).performClick();
        assertTrue(!notConnected.isShowing());
    }

    @Test
    public void likeListsEveryAppOfTheFileWithItsIcon() throws Exception {
        MainHistory screen = openWithBanner();
        // With apps saved, like opens KListAppActivity rather than a store page.
        screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.history_action_like, 0);
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(KListAppActivity.class.getName(), list.getComponent().getClassName());

        KListAppActivity apps = Robolectric.buildActivity(KListAppActivity.class, list).setup().get();
        ListView listView = (ListView) apps.findViewById(AppResources.ViewIds.listView1);
        assertEquals(3, listView.getAdapter().getCount());
        // The third row, built afresh. Its icon loads later, hence the wait.
        final View row = listView.getAdapter().getView(2, null, listView);
        assertEquals("Sample Weather", ((TextView) row.findViewById(AppResources.ViewIds.textViewTitle)).getText().toString());
        TestSupport.await(() -> loaded((ImageView) row.findViewById(AppResources.ViewIds.imageViewItem)));
        row.performClick();
        assertEquals("market://details?id=com.example.weather",
                shadowOf(app).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anUnreachableServerLeavesTheBannerHiddenAndStoresNothing() throws Exception {
        // Stopped before the screen opens, so every fetch fails.
        server.stop(0);
        MainHistory screen = Robolectric.buildActivity(MainHistory.class).setup().get();
        // Gives the background load time to fail before the main looper is drained.
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(View.INVISIBLE, PromoteState.banner.getVisibility());
        // loadItems yields null when the list cannot be fetched, and no list gets saved.
        assertNull(PromoteState.loadItems(screen, base + "en.tsv"));
        assertNull(PrefsUtil.loadObject(app, "save.dat"));
    }

    @Test
    public void imagesShowThePlaceholderAndComeFromTheCachesOnceLoaded() throws Exception {
        final ImageView view = new ImageView(app);
        new ImageLoader(app).displayImage(base + "nothing.png", view);
        // An address that returns 404 leaves the loading placeholder in place.
        assertEquals(AppResources.DrawableIds.k_icon_loading, shadowOf(view.getDrawable()).getCreatedFromResId());
        ImageLoader loader = new ImageLoader(app);
        loader.displayImage(base + "clock.png", view);
        TestSupport.await(() -> loaded(view));

        // From memory at once, then from the disk with the server gone.
        ImageView again = new ImageView(app);
        // The same loader, so the image comes from its memory and shows at once, with no wait.
        loader.displayImage(base + "clock.png", again);
        assertTrue(loaded(again));
        server.stop(0);
        final ImageView fromDisk = new ImageView(app);
        // A new loader, with the server stopped, can only get the image from the disk cache
        // written by the first load.
        new ImageLoader(app).displayImage(base + "clock.png", fromDisk);
        TestSupport.await(() -> loaded(fromDisk));
    }

    @Test
    public void aDownloadCutOffHalfwayLeavesNoFileInTheDiskCache() throws Exception {
        // Announces the full length but sends only half the bytes and then closes, so the read
        // ends short.
        server.createContext("/cut/", exchange -> {
            byte[] body = Files.readAllBytes(new File("stubs/promote/clock.png").toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body, 0, body.length / 2);
            exchange.close();
        });
        final ImageView view = new ImageView(app);
        new ImageLoader(app).displayImage(base + "cut/clock.png", view);
        // Cleared so that the wait below sees only what the loader sets after the failed read.
        view.setImageDrawable(null);
        TestSupport.await(() -> view.getDrawable() != null);
        assertEquals(AppResources.DrawableIds.k_icon_loading, shadowOf(view.getDrawable()).getCreatedFromResId());
        // A cut-off download leaves no cache file, so later loads cannot pick up the partial
        // image.
        assertTrue(!new DiskCache(app).fileFor(base + "cut/clock.png").exists());
    }

    @Test
    public void rateDialogCancelAsksAgainAndNeverAskStopsIt() {
        MainHistory screen = Robolectric.buildActivity(MainHistory.class).setup().get();
        PromoteUtil.showRateDialog(screen);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate 5*", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cancel closes the dialog and clears the showing flag without stopping later prompts.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(!PromoteState.isRateDialogShowing);

        PromoteUtil.showRateDialog(screen);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog shows that the earlier cancel did not suppress the prompt.
        assertTrue(again != rate);
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        PromoteUtil.showRateDialog(screen);
        // After the neutral never-ask button, a further call shows no new dialog, so the latest
        // one stays the same.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == again);
    }

    @Test
    public void rateOfflineKeepsAskingAndOnlineOpensTheStorePage() {
        MainHistory screen = Robolectric.buildActivity(MainHistory.class).setup().get();
        NetworkInfo network = offline();
        PromoteUtil.showRateDialog(screen);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Offline, rating opens a new dialog and starts no activity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != rate);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(network);
        // With the saved network restored, the new dialog's positive button opens the store page
        // for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
