/*
 * The tests drive a stored schedule through the alarm path by hand. store inserts a
 * ContactsDatabase row and returns its id. fire sets its one-time alarm, sends the alarm's
 * PendingIntent and runs AlarmService. Each test then runs the next queued service itself
 * (RSSPullService, YesUploadReceiver or CancelUploadReceiver) before checking notification 1, the
 * last multipart SMS, the history record checked first and the rows left. The boot tests broadcast
 * BOOT_COMPLETED and inspect the alarms that get recreated.
 */
package com.example.nhocnhinho.modelalarmmss;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.AddSms.AlarmService;
import com.example.nhocnhinho.modelalarmmss.AddSms.CancelUploadReceiver;
import com.example.nhocnhinho.modelalarmmss.AddSms.RSSPullService;
import com.example.nhocnhinho.modelalarmmss.AddSms.YesUploadReceiver;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;
import com.example.nhocnhinho.modelalarmmss.RSS_Activity.Rss_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import unnamed.AlarmScheduler;
import unnamed.ContactsDatabase;
import unnamed.HistoryDatabase;
import unnamed.HistoryItem;
import unnamed.ScheduledSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What happens when an alarm fires, in each notification mode, and at boot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {

    /**
     * Both fields are recreated by setUp before every test.
     */
    private Application app;
    private ContactsDatabase schedules;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.app();
        schedules = new ContactsDatabase(app);
    }

    /**
     * Starts one hour (3600000 ms) ahead so the one-time alarm lies in the future. It uses two
     * numbers, with the trailing comma the form writes.
     */
    private int store(String message, String mode, String random, String rule) {
        return store(message, mode, random, rule, System.currentTimeMillis() + 3600000L,
                "0901111111,0902222222,");
    }

    private int store(String message, String mode, String random, String rule, long start, String numbers) {
        // A one-entry time list in the stored "value," form.
        String time = start + ",";
        // The arguments are the message, numbers, time, an empty interval, a fixed display date
        // string, the rule, the typed recipients "Alice, Bob", the mode, the random flag and an
        // empty randomSdt.
        schedules.insertSms(new ScheduledSms(message, numbers, time, "",
                "9:30  12/3/2030.", rule, "Alice, Bob", mode, random, ""));
        return schedules.getLastId();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The alarm of a one-time schedule fires: AlarmReceiver starts AlarmService. */
    private void fire(int id) throws Exception {
        // Every caller's store sets no alarm, so this one-time alarm is the only one scheduled,
        // which is why get(0) is the alarm just set.
        AlarmScheduler.setOneTimeAlarm(app, schedules.getSmsById(id).getTimes(), id, 0);
        alarms().get(0).operation.send();
        // Lets the broadcast reach its receiver, which queues AlarmService; services are not run
        // until TestSupport runs them.
        TestSupport.idle();
        TestSupport.runNextService(AlarmService.class, "AlarmService");
    }

    private Notification notification() {
        // Id 1 is where the code posts its notification; null once it has been cancelled, as the
        // Yes path checks.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
    }

    private HistoryItem lastRecord() {
        // The tests treat index 0 as the newest record: the failing-send test checks its second
        // record there.
        return new HistoryDatabase(app).getAllRecords().get(0);
    }

    private ShadowSmsManager.TextMultipartParams lastSms() {
        // Null while nothing has been sent, which the dialog tests assert before OK is pressed.
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    @Test
    public void modeOneSendsToEveryNumberWritesHistoryAndDeletesTheOneTimeRow() throws Exception {
        // The leading space in " Hello" matches how MainAddSms stores a typed message, as
        // MainActivityTest shows.
        fire(store(" Hello", "1", "off", "OnceTime"));
        String text = notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text.startsWith(app.getString(R.string.weSendThisSMS)));
        assertTrue(text.contains("Alice, Bob") && text.contains(" Hello"));

        Intent send = TestSupport.runNextService(RSSPullService.class, "Name for Service");
        assertEquals(RSSPullService.class.getName(), send.getComponent().getClassName());
        // The last destination is the last number, so numbers are sent in list order and the
        // trailing comma adds no send after it.
        assertEquals("0902222222", lastSms().getDestinationAddress());
        assertEquals(" Hello", lastSms().getParts().get(0));
        HistoryItem record = lastRecord();
        assertEquals("0901111111,0902222222,", record.getRecipients());
        // A "OnceTime" row is gone once it has sent.
        assertEquals(0, schedules.getAllSms().size());
        assertSendResultIsTheStatus();
    }

    /** The result of the last send, once it arrives, is the record's status. */
    private void assertSendResultIsTheStatus() throws Exception {
        // Result code RESULT_ERROR_NO_SERVICE is turned into the status text "Service is currently
        // unavailable".
        TestSupport.resultArrives(lastSms(), SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("Service is currently unavailable", lastRecord().getStatus());
    }

    @Test
    public void aSendThatFailsAtOnceIsRecordedAsFailedWithAndWithoutTheDialog() throws Exception {
        long start = System.currentTimeMillis() + 3600000L;
        // The number list starts with an empty entry. Mode 1 through the service and mode 3
        // through the dialog's OK button both record "SMS error". Both paths get "Huy" set to 1.
        int id = store(" Hello", "1", "off", "OnceTime", start, ",0902222222,");
        TestSupport.runService(RSSPullService.class,
                new Intent(app, RSSPullService.class).putExtra("ID", id).putExtra("Huy", 1),
                "Name for Service");
        assertEquals("SMS error", lastRecord().getStatus());

        id = store(" Hello", "3", "off", "OnceTime", start, ",0902222222,");
        Rss_Activity dialog = Robolectric.buildActivity(Rss_Activity.class,
                new Intent(app, Rss_Activity.class).putExtra("ID", id).putExtra("Huy", 1)).setup().get();
        dialog.findViewById(R.id.btnNotificationSmsOK).performClick();
        assertEquals("SMS error", lastRecord().getStatus());
    }

    @Test
    public void aRandomSendPicksOneEntryAndARepeatingRowStays() throws Exception {
        // The separators are the literal "/t", not a tab character.
        int id = store("First/tSecond/t", "1", "on", "Daily");
        TestSupport.runService(RSSPullService.class,
                new Intent(app, RSSPullService.class).putExtra("ID", id).putExtra("Huy", 0),
                "Name for Service");
        String sent = lastSms().getParts().get(0);
        assertTrue(sent.equals("First") || sent.equals("Second"));
        // A "Daily" row survives its send.
        assertEquals(1, schedules.getAllSms().size());
    }

    @Test
    public void modeTwoAsksAndYesSends() throws Exception {
        fire(store(" Hello", "2", "off", "OnceTime"));
        Notification asked = notification();
        // The actions are ordered with No at index 0 and Yes at index 1.
        assertEquals("No", asked.actions[0].title.toString());
        assertEquals("Yes", asked.actions[1].title.toString());
        assertTrue(asked.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith(app.getString(R.string.doYouWantToSentThisSMS)));

        // Yes runs YesUploadReceiver, which opens MainHistory and queues RSSPullService; after the
        // send, notification 1 is gone.
        asked.actions[1].actionIntent.send();
        TestSupport.runNextService(YesUploadReceiver.class, "taokute");
        assertEquals(MainHistory.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestSupport.runNextService(RSSPullService.class, "Name for Service");
        assertEquals(" Hello", lastSms().getParts().get(0));
        assertNull(notification());
    }

    @Test
    public void modeTwoNoWritesACancelledRecordAlsoForARandomListOfOne() throws Exception {
        // A random list with a single entry records "Only", without the separator, and deletes the
        // "OnceTime" row without sending.
        fire(store("Only/t", "2", "on", "OnceTime"));
        notification().actions[0].actionIntent.send();
        TestSupport.runNextService(CancelUploadReceiver.class, "taoDepTraima");
        HistoryItem record = lastRecord();
        assertEquals("Only", record.getContent());
        assertEquals(app.getString(R.string.cancel), record.getStatus());
        assertNull(lastSms());
        assertEquals(0, schedules.getAllSms().size());
    }

    /**
     * In modes 3 and 4 the fired service starts Rss_Activity instead of sending. The helper builds
     * that activity from the started intent. The "Weekly" rule keeps the row in place.
     */
    private Rss_Activity dialog(String mode) throws Exception {
        fire(store(" Hello", mode, "off", "Weekly"));
        TestSupport.runNextService(RSSPullService.class, "Name for Service");
        Intent open = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Rss_Activity.class, open).setup().get();
    }

    @Test
    public void modeThreeShowsTheDialogAndSendSendsAndOpensTheHistory() throws Exception {
        Rss_Activity dialog = dialog("3");
        // The phone label is followed by the typed recipients. The repeat label is followed by "
        // / " and the weekly string.
        assertEquals(app.getString(R.string.phoneNumber) + " Alice, Bob",
                ((TextView) dialog.findViewById(R.id.tvDialogNotificationSDt)).getText().toString());
        assertEquals(app.getString(R.string.repeat) + "  / " + app.getString(R.string.weekly),
                ((TextView) dialog.findViewById(R.id.tvDialogNotificationRepeat)).getText().toString());
        assertNull(lastSms());

        dialog.findViewById(R.id.btnNotificationSmsOK).performClick();
        assertEquals("0902222222", lastSms().getDestinationAddress());
        assertEquals(MainHistory.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        assertSendResultIsTheStatus();
    }

    @Test
    public void modeFourCloseWritesACancelledRecord() throws Exception {
        Rss_Activity dialog = dialog("4");
        dialog.findViewById(R.id.btnNotificationSmsClose).performClick();
        assertEquals(app.getString(R.string.cancel), lastRecord().getStatus());
        assertNull(lastSms());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void bootRecreatesTheAlarmsOfEveryRowUnderItsOwnId() {
        // Three rows are stored, but the "Unknown" rule gets no alarm, so two remain. Their
        // request codes are the row ids, sorted because the order of the alarms is not fixed.
        int once = store("a", "1", "off", "OnceTime");
        int daily = store("b", "1", "off", "Daily");
        store("c", "1", "off", "Unknown");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        int[] codes = {shadowOf(alarms.get(0).operation).getRequestCode(),
                shadowOf(alarms.get(1).operation).getRequestCode()};
        java.util.Arrays.sort(codes);
        assertEquals(once, codes[0]);
        assertEquals(daily, codes[1]);
    }

    @Test
    public void bootSetsYearlyAndMonthlyRowsStartedYearsAgoOnThisYearsDateWhileItIsAhead() {
        // Starts two years ago plus one hour. At boot, the Yearly and Monthly rows are moved to
        // today's date at the same time of day, so both are due one hour from now. The check
        // allows 120000 ms (2 minutes) for time passing during the test.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.YEAR, -2);
        start.add(java.util.Calendar.HOUR_OF_DAY, 1);
        store("a", "1", "off", "Yearly", start.getTimeInMillis(), "0901111111,");
        store("b", "1", "off", "Monthly", start.getTimeInMillis(), "0901111111,");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        long due = System.currentTimeMillis() + 3600000L;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            assertTrue(Math.abs(alarm.triggerAtTime - due) < 120000L);
        }
        assertEquals(2, alarms().size());
    }
}
