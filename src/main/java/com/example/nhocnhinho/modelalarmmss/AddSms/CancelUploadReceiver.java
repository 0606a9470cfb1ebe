package com.example.nhocnhinho.modelalarmmss.AddSms;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;
import com.example.nhocnhinho.modelalarmmss.RSS_Activity.Rss_Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ContactsDatabase;
import unnamed.HistoryDatabase;
import unnamed.HistoryItem;
import unnamed.ScheduledSms;

/**
 * Handles "No" on the confirmation. It records a history entry marked as cancelled, deletes the
 * schedule when Huy is 1, clears notification 1 and opens MainHistory.
 */
public class CancelUploadReceiver extends IntentService {

    private ContactsDatabase database;
    private String message;
    private String phoneNumbers;
    private String receiver;
    private String sentTime;
    private NotificationManager notificationManager;
    private HistoryDatabase historyStore;


    public CancelUploadReceiver() {
        super("taoDepTraima");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        database = new ContactsDatabase(CancelUploadReceiver.this);
        Log.w("ID", "" + getId());
        ScheduledSms smsInfo = database.getSmsById(getId());
        historyStore = new HistoryDatabase(getApplicationContext());

        message = smsInfo.getContent();
        // Random mode: pick one of the messages separated by "/t"
        if (smsInfo.getRandom().equalsIgnoreCase("on")) {
            // split() takes a regex, and "/t" matches a literal slash followed by t, not a tab.
            String[] splits = message.split("/t");
            int index = Rss_Activity.randomIndex(splits.length);
            message = splits[index];
        }

        receiver = smsInfo.getReceiverName();
        phoneNumbers = smsInfo.getPhoneNumbers();
        // Pattern HH:mm:ss dd/MM/yyyy uses a 24-hour clock in the device's default time zone.
        sentTime = "" + formatTime(new Date().getTime());
        historyStore.saveRecord(new HistoryItem(message, sentTime,
                getString(R.string.cancel), receiver, phoneNumbers));

        if (getHuy() == 1) {
            database.deleteSms(getId());
        }
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        Intent i = new Intent(this, MainHistory.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is required to start an activity from a service context.
        startActivity(i);

    }

    /**
     * If nothing was saved this defaults to 1, which makes onHandleIntent delete the schedule.
     */
    public int getHuy() {
        SharedPreferences sharedPreferences = getSharedPreferences("deptrai",
                Context.MODE_PRIVATE);
        int huy = sharedPreferences.getInt("keyHuy", 1);
        return huy;
    }

    public int getId() {
        SharedPreferences sharedPreferences = getSharedPreferences("deptrai",
                Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("keyID", 1);
        return id;
    }

    public static String formatTime(long date) {
        return new SimpleDateFormat("HH:mm:ss dd/MM/yyyy").format(date);
    }

}
