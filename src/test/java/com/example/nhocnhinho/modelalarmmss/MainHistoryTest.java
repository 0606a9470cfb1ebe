/*
 * Opens the history screen over the two records saved in setUp and checks the list rows, the
 * options menu, deleting and resending a row, and the Back key with no connection. The list is
 * read through the static MainHistory.historyList, whose adapter builds row views on demand. Every
 * confirmation goes through confirm, which clicks a button on the latest alert dialog. Records are
 * listed newest first, so row 0 is the cancelled message saved second, and row 1 is the long,
 * delivered one.
 */
package com.example.nhocnhinho.modelalarmmss;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppResources;
import unnamed.HistoryDatabase;
import unnamed.HistoryItem;
import unnamed.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history screen: its list, clean, like, row delete, resend, and Back offline. */
@RunWith(RobolectricTestRunner.class)
public class MainHistoryTest {

    private Application app;
    private HistoryDatabase history;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.app();
        history = new HistoryDatabase(app);
        history.saveRecord(new HistoryItem("A message that is long", "09:30:00 12/03/2030",
                "Successfully", "Alice, Bob", "0901111111,0902222222,"));
        // This record's status is the cancel string, which its row shows as a failure.
        history.saveRecord(new HistoryItem(" Hi", "10:00:00 12/03/2030",
                app.getString(R.string.cancel), "Bob", "0902222222,"));
    }

    private MainHistory open() {
        return Robolectric.buildActivity(MainHistory.class).setup().get();
    }

    private View row(int position) {
        ListView list = MainHistory.historyList;
        // Builds the row view afresh on each call, so it reflects the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets the work left behind by the click finish before the test reads the results.
        TestSupport.idle();
    }

    @Test
    public void listsTheRecordsShortenedAndCleansAfterConfirming() {
        MainHistory screen = open();
        assertEquals(app.getString(R.string.historySms), screen.getActionBar().getTitle().toString());
        assertEquals(2, MainHistory.historyList.getAdapter().getCount());
        assertEquals("Failed !", text(row(0), R.id.tvHistoryNotification));
        // Long content is cut to its first 13 characters plus three dots.
        assertEquals("A message tha...", text(row(1), R.id.tvHistorySmsContent));
        assertEquals("Successfully", text(row(1), R.id.tvHistoryNotification));
        assertEquals("Alice, Bob", text(row(1), R.id.tvHistorySoDienThoai));
        assertEquals(app.getString(R.string.sendAt) + " 09:30:00 12/03/2030", text(row(1), R.id.tvHistoryTime));

        screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.history_action_clean, 0);
        // The negative button keeps both records. Only the positive button clears the table and
        // the list.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, history.getAllRecords().size());
        screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.history_action_clean, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, history.getAllRecords().size());
        assertEquals(0, MainHistory.historyList.getAdapter().getCount());
    }

    @Test
    public void likeWithoutSavedAppsOpensTheDeveloperPageAndHomeCloses() {
        MainHistory screen = open();
        screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.history_action_like, 0);
        // Nothing is saved under save.dat yet, so like falls back to the publisher search page.
        assertEquals("market://search?q=pub:ACT+STORE",
                shadowOf(app).getNextStartedActivity().getData().toString());
        // The up button, with id android.R.id.home, closes the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRowIsDeletedAfterConfirming() {
        open();
        // Row 1 is the older, long message. Confirming removes it from both the table and the
        // list.
        row(1).findViewById(R.id.btnHistoryListCancel).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        List<HistoryItem> left = history.getAllRecords();
        assertEquals(1, left.size());
        assertEquals(" Hi", left.get(0).getContent());
        assertEquals(1, MainHistory.historyList.getAdapter().getCount());
    }

    @Test
    public void tappingARowShowsItsDetailsAndSendItAgainReplacesTheRecordWithThisSendsResult()
            throws Exception {
        open();
        // The details dialog names the cause of the failure, here the cancel string stored as the
        // status.
        row(0).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(app.getString(R.string.failedby) + " " + app.getString(R.string.cancel)));
        // The negative button sends the message again to the numbers stored for this record.
        confirm(DialogInterface.BUTTON_NEGATIVE);

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // The stored numbers end with a comma, but the destination is the bare number.
        assertEquals("0902222222", sent.getDestinationAddress());
        List<HistoryItem> records = history.getAllRecords();
        // Still two records: the resent message replaces its old entry and, being newest, moves to
        // index 0.
        assertEquals(2, records.size());
        assertEquals(" Hi", records.get(0).getContent());
        assertEquals("A message that is long", records.get(1).getContent());

        // The send's own result, once it arrives, is the record's status.
        TestSupport.resultArrives(sent, SmsManager.RESULT_ERROR_RADIO_OFF);
        // The radio-off error code becomes this status text, and the row shows it as a failure.
        assertEquals("Radio was explicitly turned off", history.getAllRecords().get(0).getStatus());
        assertEquals("Failed !", text(row(0), R.id.tvHistoryNotification));
    }

    @Test
    public void backOfflineShowsOneAppWhoseButtonSaysThereIsNoConnection() {
        // One saved app whose name has a trailing space. The dialogs below show the name trimmed.
        PrefsUtil.saveObject(app, new ArrayList<AppInfo>(Arrays.asList(new AppInfo("Sample Notes ",
                "Notes", "http://localhost:1/notes.png", "http://localhost:1/notes.png",
                "market://details?id=com.example.notes"))), "save.dat");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainHistory screen = open();
        // Back while offline, with an app saved, opens the one-app dialog instead of closing the
        // screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        Dialog oneApp = ShadowDialog.getLatestDialog();
        assertEquals("Sample Notes",
                ((TextView) oneApp.findViewById(AppResources.ViewIds.textViewTitleOneAppDig)).getText().toString());

        oneApp.findViewById(AppResources.ViewIds.buttonDownloadDig).performClick();
        // Tapping download closes the screen and, with no connection, opens the not-connected
        // dialog for the same app.
        assertTrue(screen.isFinishing());
        Dialog notConnected = ShadowDialog.getLatestDialog();
        assertEquals("Sample Notes", ((TextView) notConnected
                .findViewById(AppResources.ViewIds.textViewTitleBannerShowApp)).getText().toString());
        notConnected.findViewById(AppResources.ViewIds.buttonShowAppDownload).performClick();
        // The not-connected dialog's download button still opens the app's stored page.
        assertEquals("market://details?id=com.example.notes",
                shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
