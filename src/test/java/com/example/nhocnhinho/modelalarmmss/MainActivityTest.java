/*
 * setUp fakes a contacts provider with two rows, then builds MainActivity, so onCreate stores them
 * in "kute". menu picks an options item and returns the intent it started. list pauses and resumes
 * the activity so onResume reloads the rows. The tests cover adding, deleting from the row's
 * button, editing through the details dialog and opening the history.
 */
package com.example.nhocnhinho.modelalarmmss;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.AddSms.MainAddSms;
import com.example.nhocnhinho.modelalarmmss.MainActivity.MainActivity;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.ContactItem;
import unnamed.ContactsDatabase;
import unnamed.PrefsUtil;
import unnamed.ScheduledSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and the ways from it: add, edit, delete and history. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.app();
        // Must be registered before setup, because onCreate queries the provider.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(java.util.Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][]{{"Alice", "0901111111"}, {"Bob", "0902222222"}});
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Intent menu(int itemId) {
        // Goes through the activity's onOptionsItemSelected, as a real menu tap does.
        main.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
        // Consumes the recorded intent, so each call returns the next activity started.
        return shadowOf(app).getNextStartedActivity();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Fills the form through MainAddSmsTest.fill and presses Save.
     */
    static MainAddSms saveSchedule(Intent intent, String recipients, String text) {
        MainAddSms add = MainAddSmsTest.fill(intent, recipients, text);
        add.findViewById(R.id.SAVE).performClick();
        return add;
    }

    private ListView list() {
        // onResume reloads the rows into the static list, which is then read back.
        main.pause().resume();
        return MainActivity.mainListView;
    }

    @Test
    public void opensWithAnEmptyListAndStoresTheContacts() {
        assertEquals(0, MainActivity.mainListView.getAdapter().getCount());
        List<ContactItem> stored = (List<ContactItem>) PrefsUtil.loadObject(app, "kute");
        assertEquals(2, stored.size());
        assertEquals("Bob", stored.get(1).getName());
        assertEquals("0902222222", stored.get(1).getNumber());
    }

    @Test
    public void addSavesARowThatTheListShowsAndItsButtonDeletesIt() {
        Intent add = menu(R.id.main_action_add);
        assertEquals(MainAddSms.class.getName(), add.getComponent().getClassName());
        // A successful save finishes the form.
        assertTrue(saveSchedule(add, "0903333333", "Hello").isFinishing());

        ListView list = list();
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("0903333333", ((TextView) row.findViewById(R.id.tvSoDienThoai)).getText().toString());
        // The typed "Hello" is stored with a leading space.
        assertEquals(" Hello", ((TextView) row.findViewById(R.id.tvSmsContent)).getText().toString());
        assertEquals(1, alarms().size());

        row.findViewById(R.id.btnListCancel).performClick();
        // The positive button of the confirm dialog performs the delete. idle lets the posted work
        // finish before the database, the alarms, the list and the toast are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(0, new ContactsDatabase(app).getAllSms().size());
        assertEquals(0, alarms().size());
        assertEquals(0, MainActivity.mainListView.getAdapter().getCount());
        assertEquals(app.getString(R.string.yourSmsHasBeenDeleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensTheFormFilledInAndSavingReplacesTheRow() {
        saveSchedule(new Intent(app, MainAddSms.class), "Alice, 0904444444", "Old text");
        ListView list = list();
        // A row tap shows a details dialog; its negative button starts the edit form.
        list.getAdapter().getView(0, null, list).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(details).getMessage().toString().contains("Alice, 0904444444"));
        details.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();

        Intent edit = shadowOf(app).getNextStartedActivity();
        MainAddSms form = Robolectric.buildActivity(MainAddSms.class, edit).setup().get();
        assertEquals("Alice, 0904444444",
                ((TextView) form.findViewById(R.id.textViewAuto)).getText().toString());
        assertEquals(" Old text", ((TextView) form.findViewById(R.id.editTextSMS)).getText().toString());
        // Saved without recipients: refused, and the old row and its alarm stay.
        TextView to = (TextView) form.findViewById(R.id.textViewAuto);
        to.setText("");
        form.findViewById(R.id.SAVE).performClick();
        // Still one row and one alarm, so the refused save deleted nothing.
        assertEquals(1, new ContactsDatabase(app).getAllSms().size());
        assertEquals(1, alarms().size());
        to.setText("Alice, 0904444444");
        ((EditText) form.findViewById(R.id.editTextSMS)).setText("New text");
        form.findViewById(R.id.SAVE).performClick();

        List<ScheduledSms> rows = new ContactsDatabase(app).getAllSms();
        assertEquals(1, rows.size());
        assertEquals(" New text", rows.get(0).getContent());
        // The edit resolves the name through the stored contacts.
        assertEquals("0901111111, 0904444444,", rows.get(0).getPhoneNumbers());
        // Saving replaces the row and its alarm rather than adding a second.
        assertEquals(1, alarms().size());
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void historyOpensWithUpShown() {
        Intent history = menu(R.id.main_action_history);
        assertEquals(MainHistory.class.getName(), history.getComponent().getClassName());
        ActionBar bar = Robolectric.buildActivity(MainHistory.class, history).setup().get().getActionBar();
        // Tests the home-as-up bit of the display options mask.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
