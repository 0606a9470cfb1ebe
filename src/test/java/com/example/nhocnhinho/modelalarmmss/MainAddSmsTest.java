/*
 * Drives the add screen through Robolectric and checks what its Save button writes to the contacts
 * database and to the alarm manager. setUp stores two contacts in preferences, and the suggestion
 * test shows that this is where suggestions are drawn from. fill and setTime build an activity
 * with recipients, text and a time in the future. Each test then works the screen's buttons and
 * dialogs before it reads back rows, toasts, alarms or started intents. Several tests read only
 * the newest row, at index 0.
 */
package com.example.nhocnhinho.modelalarmmss;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.AddSms.MainAddSms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.ContactItem;
import unnamed.ContactsDatabase;
import unnamed.PrefsUtil;
import unnamed.ScheduledSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add screen: recipients, text, time, repeats, random texts, notification mode and menu. */
@RunWith(RobolectricTestRunner.class)
public class MainAddSmsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.app();
        // Two contacts under the key kute. The suggestion test relies on exactly one number
        // starting with 0902 and exactly one name containing li, so each filter finds a single
        // match.
        PrefsUtil.saveObject(app, new ArrayList<ContactItem>(Arrays.asList(
                new ContactItem("Alice", "0901111111"), new ContactItem("Bob", "0902222222"))), "kute");
    }

    /** Opens the form, fills in recipients and text, and sets a time a year ahead. */
    static MainAddSms fill(Intent intent, String recipients, String text) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are filled.
        MainAddSms add = Robolectric.buildActivity(MainAddSms.class, intent).setup().get();
        ((MultiAutoCompleteTextView) add.findViewById(R.id.textViewAuto)).setText(recipients);
        ((EditText) add.findViewById(R.id.editTextSMS)).setText(text);
        return setTime(add);
    }

    static MainAddSms setTime(MainAddSms add) {
        // March 12 of next year keeps the chosen time ahead of now, whatever day the tests run.
        return setTime(add, Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.MARCH, 12);
    }

    static MainAddSms setTime(MainAddSms add, int year, int month, int day) {
        // Opens the time dialog. Both pickers are then looked up in the latest dialog, so nothing
        // else may open a dialog between this click and the done click.
        add.findViewById(R.id.btnSetTime).performClick();
        TimePicker time = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        // Hour and minute are fixed at 9:30. The date checks below compare only year, month and
        // day.
        time.setCurrentHour(9);
        time.setCurrentMinute(30);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker))
                .updateDate(year, month, day);
        // Confirms the dialog. The test that cancels clicks btnhuy instead, which leaves no time
        // set.
        TestSupport.click(R.id.btndone);
        return add;
    }

    /**
     * A form with no recipients, text or time, used for the checks of what Save refuses.
     */
    private MainAddSms open() {
        return Robolectric.buildActivity(MainAddSms.class).setup().get();
    }

    private List<ScheduledSms> rows() {
        // A new database object on each call, so every read sees the rows that Save has committed
        // so far.
        return new ContactsDatabase(app).getAllSms();
    }

    @Test
    public void saveAsksForRecipientsAndThenForATime() {
        MainAddSms add = open();
        // Recipients and time are both empty here. The recipient message comes first, which shows
        // that the number is checked before the time.
        add.findViewById(R.id.SAVE).performClick();
        assertEquals(app.getString(R.string.pleaseInputPhoneNumber), ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.textViewAuto)).setText("0903333333");
        // A time dialog that is cancelled sets no time.
        add.findViewById(R.id.btnSetTime).performClick();
        TestSupport.click(R.id.btnhuy);
        add.findViewById(R.id.SAVE).performClick();
        // The number is set by now, so only the missing time is left to report.
        assertEquals(app.getString(R.string.pleaseSetTime), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
        // Neither refusal closes the form or writes a row.
        assertFalse(add.isFinishing());
    }

    @Test
    public void repeatsSaveOneRowAndTheirAlarmsForEachKind() {
        MainAddSms add = fill(new Intent(app, MainAddSms.class), "0903333333", "Hi");
        // Day and year are toggles that stay on. Week and month open dialogs whose OK button
        // records the checked boxes.
        add.findViewById(R.id.btnDay).performClick();
        add.findViewById(R.id.btnYear).performClick();
        add.findViewById(R.id.btnWeek).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkMo)).setChecked(true);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkFr)).setChecked(true);
        TestSupport.click(R.id.btnDialogOK);
        add.findViewById(R.id.btnMonth).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkJan)).setChecked(true);
        TestSupport.click(R.id.btnDialogMonthOK);
        add.findViewById(R.id.SAVE).performClick();

        List<ScheduledSms> rows = rows();
        // One row for each repeat kind: daily, yearly, weekly and monthly make four rows from a
        // single Save.
        assertEquals(4, rows.size());
        // Newest first.
        assertEquals("Monthly", rows.get(0).getRule());
        // Checked months are stored as names, each followed by a comma.
        assertEquals("January,", rows.get(0).getInterval());
        assertEquals("Weekly", rows.get(1).getRule());
        assertEquals("Monday,Friday,", rows.get(1).getInterval());
        // One stored time for each checked weekday, so Monday and Friday give two.
        assertEquals(2, rows.get(1).getTimes().split(",").length);
        assertEquals("Yearly", rows.get(2).getRule());
        assertEquals("Daily", rows.get(3).getRule());
        // One alarm for each stored time: 1 daily + 1 yearly + 2 weekly + 1 monthly = 5.
        assertEquals(5, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size());
    }

    /** Checks the dates of the newest row's stored times and of the alarms set, in order. */
    private void assertSavedAndSetOn(String... expected) {
        // Stored times are epoch milliseconds joined by commas.
        List<Long> stored = new ArrayList<Long>();
        for (String time : rows().get(0).getTimes().split(",")) {
            stored.add(Long.parseLong(time));
        }
        List<Long> alarms = new ArrayList<Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(
                Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.add(alarm.triggerAtTime);
        }
        // Both lists go through days(), which sorts them first, so the expected dates must be
        // given oldest first.
        assertEquals(Arrays.asList(expected), days(stored));
        assertEquals(Arrays.asList(expected), days(alarms));
    }

    private static List<String> days(List<Long> times) {
        // Sorts the given list in place, so the order in which alarms and stored times come back
        // does not matter.
        Collections.sort(times);
        List<String> days = new ArrayList<String>();
        for (long time : times) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            // MONTH is zero-based, hence the +1. There is no zero padding, so March 1 reads as
            // year-3-1.
            days.add(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
        }
        return days;
    }

    @Test
    public void checkedMonthsAreCountedFromTheChosenMonthNotTheCurrentOne() {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A month other than the current one, so counting from the wrong one shows.
        int month = Calendar.getInstance().get(Calendar.MONTH) == Calendar.MAY ? Calendar.JUNE : Calendar.MAY;
        MainAddSms add = setTime(fill(new Intent(app, MainAddSms.class), "0903333333", "Hi"), year, month, 20);
        add.findViewById(R.id.btnMonth).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkJan)).setChecked(true);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkAug)).setChecked(true);
        TestSupport.click(R.id.btnDialogMonthOK);
        add.findViewById(R.id.SAVE).performClick();
        assertEquals("January,August,", rows().get(0).getInterval());
        // From May 20 or June 20, August 20 is still ahead in the same year. January 20 has
        // already passed, so it falls in the following year. Both dates keep the chosen day, 20.
        assertSavedAndSetOn(year + "-8-20", (year + 1) + "-1-20");
    }

    @Test
    public void weekDaysPastTheEndOfFebruaryInALeapYearKeepThe29th() {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Steps to the first year after this one that is divisible by four.
        while (year % 4 != 0) {
            year++;
        }
        int[] boxes = {R.id.checkSu, R.id.checkMo, R.id.checkTu, R.id.checkWe, R.id.checkTh, R.id.checkFr, R.id.checkSa};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and boxes starts with Sunday at
        // index 0. So leapDay - 1 picks the leap day's own box, and leapDay % 7 picks the next
        // day's box, wrapping Saturday (7) round to Sunday (0).
        int leapDay = new GregorianCalendar(year, Calendar.FEBRUARY, 29).get(Calendar.DAY_OF_WEEK);
        MainAddSms add = setTime(fill(new Intent(app, MainAddSms.class), "0903333333", "Hi"), year, Calendar.FEBRUARY, 26);
        add.findViewById(R.id.btnWeek).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(boxes[leapDay - 1])).setChecked(true);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(boxes[leapDay % 7])).setChecked(true);
        TestSupport.click(R.id.btnDialogOK);
        add.findViewById(R.id.SAVE).performClick();
        // Counting from the 26th, the leap day's weekday first falls on the 29th and the next
        // weekday falls on March 1. The 29th must be neither skipped nor shifted.
        assertSavedAndSetOn(year + "-2-29", year + "-3-1");
    }

    @Test
    public void repeatsToggledOffAgainOrCancelledSaveNoRepeat() {
        MainAddSms add = fill(new Intent(app, MainAddSms.class), "0903333333", "Hi");
        // Pressing day and year twice turns each repeat back off, so Save stores a single one-time
        // row.
        add.findViewById(R.id.btnDay).performClick();
        add.findViewById(R.id.btnDay).performClick();
        add.findViewById(R.id.btnYear).performClick();
        add.findViewById(R.id.btnYear).performClick();
        add.findViewById(R.id.SAVE).performClick();
        assertEquals("OnceTime", rows().get(0).getRule());
        assertEquals(1, rows().size());

        add = fill(new Intent(app, MainAddSms.class), "0903333333", "Hi");
        add.findViewById(R.id.btnDay).performClick();
        add.findViewById(R.id.btnMonth).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkJan)).setChecked(true);
        TestSupport.click(R.id.btnDialogMonthOK);
        // Cancel clears the repeats chosen so far, both the toggled day and the month dialog's
        // choice. Recipients, text and time stay set, since the next Save still succeeds.
        add.findViewById(R.id.CANCEL).performClick();
        add.findViewById(R.id.SAVE).performClick();
        assertEquals("OnceTime", rows().get(0).getRule());
        // Two rows in total, one from each Save, and none from the cancelled repeats.
        assertEquals(2, rows().size());
    }

    @Test
    public void randomDialogAddsDeletesAfterConfirmingAndSwitchesToRandom() {
        // Empty text, because the random texts take its place.
        MainAddSms add = fill(new Intent(app, MainAddSms.class), "0903333333", "");
        add.findViewById(R.id.imgRandom).performClick();
        // Kept so that its OK button can still be clicked after the delete confirmation has become
        // the latest dialog.
        Dialog random = ShadowDialog.getLatestDialog();
        for (String text : new String[]{"First", "Second", "Third"}) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editRandomSMS)).setText(text);
            TestSupport.click(R.id.btnAdd);
        }
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvRandomSMS);
        assertEquals(3, list.getAdapter().getCount());
        // Deletes Second, the middle row, through the row's own delete icon, which asks for
        // confirmation before removing it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // randomListView is a static field on the activity, read here after the confirmation has
        // run.
        assertEquals(2, MainAddSms.randomListView.getAdapter().getCount());
        random.findViewById(R.id.btnOkRandom).performClick();

        EditText text = (EditText) add.findViewById(R.id.editTextSMS);
        // Choosing random replaces the text with a fixed label and disables the field.
        assertEquals("Random SMS", text.getText().toString());
        assertFalse(text.isEnabled());
        add.findViewById(R.id.SAVE).performClick();
        assertEquals("on", rows().get(0).getRandomSms());
        // The remaining texts in the order they were added, each followed by the /t separator.
        // Second is gone.
        assertEquals("First/tThird/t", rows().get(0).getContent());
    }

    @Test
    public void contactsMatchByNameOrNumberAndAPickedNameIsSavedAsItsNumber() throws Exception {
        // windowFocusChanged(true) gives the window focus. The auto-complete drop-down is only
        // shown while the field and its window both have focus.
        MainAddSms add = Robolectric.buildActivity(MainAddSms.class).setup().windowFocusChanged(true).get();
        final MultiAutoCompleteTextView to = (MultiAutoCompleteTextView) add.findViewById(R.id.textViewAuto);
        to.requestFocus();
        ((android.widget.Filterable) to.getAdapter()).getFilter().filter("0902");
        TestSupport.await(() -> to.getAdapter().getCount() == 1);
        assertEquals("Bob", ((ContactItem) to.getAdapter().getItem(0)).getName());

        // Typed: the cursor stands after the text.
        to.getText().append("li");
        // The field now holds li, which matches only the first contact, by name.
        TestSupport.await(() -> "Alice".equals(((ContactItem) to.getAdapter().getItem(0)).getName()));
        assertEquals(1, to.getAdapter().getCount());
        to.showDropDown();
        // Lets 100 ms of main-looper time pass so the drop-down settles before the pick.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The picked suggestion, as the keyboard commits it.
        to.onCommitCompletion(new CompletionInfo(0, 0, "Alice"));
        // The tokenizer ends the picked name with a comma and a space.
        assertEquals("Alice, ", to.getText().toString());
        setTime(add).findViewById(R.id.SAVE).performClick();
        // Save replaces the picked name with that contact's stored number, while the pending
        // column keeps the text as it was shown.
        assertEquals("0901111111,", rows().get(0).getPhoneNumbers());
        assertEquals("Alice, ", rows().get(0).getPending());
    }

    @Test
    public void notificationModeIsShownAndStoredWithTheRow() {
        MainAddSms add = fill(new Intent(app, MainAddSms.class), "0903333333", "Hi");
        add.findViewById(R.id.btnNotification).performClick();
        // The two boxes act as a single choice between notification and dialog.
        View notification = ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxNotification);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxDialog);
        notification.performClick();
        // Checking one box clears the other.
        dialog.performClick();
        assertFalse(((CheckBox) notification).isChecked());
        TestSupport.click(R.id.btnNotificationOK);
        // The label joins the turn-on text and the chosen mode's name with a space, a colon and a
        // space.
        assertEquals(app.getString(R.string.turnOn) + " : " + app.getString(R.string.dialog),
                ((TextView) add.findViewById(R.id.tvNotification)).getText().toString());
        add.findViewById(R.id.SAVE).performClick();
        // Dialog mode is stored as the string 3.
        assertEquals("3", rows().get(0).getNotification());
    }

    @Test
    public void menuSharesTheStoreLinkAndLikeOpensTheDeveloperPageWithoutSavedApps() {
        MainAddSms add = open();
        // performPanelIdentifierAction fires the options item as if it were tapped, without
        // opening the menu.
        add.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.addsms_action_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details query for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        add.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.addsms_action_like, 0);
        // No promotion list has been saved, so like goes to the publisher search page instead of
        // an in-app list.
        assertEquals("market://search?q=pub:Sample+Apps",
                shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
