package com.example.nhocnhinho.modelalarmmss.AddSms;

import android.app.Activity;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.example.nhocnhinho.modelalarmmss.RSS_Activity.Rss_Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ContactsDatabase;
import unnamed.HistoryDatabase;
import unnamed.HistoryItem;
import unnamed.ScheduledSms;

/**
 * Sends the scheduled SMS and logs it to history, or opens Rss_Activity for types 3 and 4. The
 * static fields hold the values of the most recent run only.
 */
public class RSSPullService extends IntentService {

    private ContactsDatabase database;
    private long historyId;

    private static HistoryDatabase historyStore;
    public static String message;
    public static String sentTime;
    public static String phoneNumbers;
    public static String receiver;
    public static String status;

    public RSSPullService() {
        super("Name for Service");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        database = new ContactsDatabase(getApplicationContext());
        historyStore = new HistoryDatabase(getApplicationContext());
        /*
        Lấy dữ liệu từ Database ra
         */
        int id = intent.getExtras().getInt("ID");
        int huy = intent.getExtras().getInt("Huy");
        ScheduledSms smsInfo = database.getSmsById(id);
        message = smsInfo.getContent();
        // Random mode: pick one of the messages separated by "/t"
        if (smsInfo.getRandom().equalsIgnoreCase("on")) {
            String[] splits = message.split("/t");
            int index = Rss_Activity.randomIndex(splits.length);
            message = splits[index];
        }
        receiver = smsInfo.getReceiverName();
        phoneNumbers = smsInfo.getPhoneNumbers();
        sentTime = "" + formatTime(new Date().getTime());

		/*
		Gủi kết quả
		 */
        int tag = Integer.parseInt(smsInfo.getType());
        if (tag == 3 || tag == 4) {
            Intent i = new Intent(RSSPullService.this, Rss_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("ID", id);
            i.putExtra("Huy", huy);
            startActivity(i);
        } else {
            // Numbers are comma-separated and each piece is sent as-is, without trimming.
            String[] temps = smsInfo.getPhoneNumbers().split(",");
            for (String t : temps) {
                sendSms(getApplicationContext(), t, message);
                Log.w("sms", message);
            }
            // The status is read from StatusHistory now: a send error of this run, or else the
            // last stored status until the sent receiver writes this send's result.
            historyId = historyStore.saveRecord(new HistoryItem(message, sentTime,
                    getStatus(), receiver, phoneNumbers));
            // Huy 1 deletes the schedule after one send. Any other value keeps it for later
            // alarms.
            if (huy == 1) {
                database.deleteSms(id);
            }

        }
    }

    public String sendSms(Context context, String no, String msg) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // The request code and action are the same on every call, so all sends and all message
        // parts share one sent and one delivered PendingIntent.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
                new Intent(DELIVERED), 0);

        SmsManager sms = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts. The lists need one sent and
        // one delivered intent per part.
        ArrayList<String> mSMSMessage = sms.divideMessage(msg);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliverIntents = new ArrayList<PendingIntent>();
        for (int j = 0; j < mSMSMessage.size(); j++) {
            sentIntents.add(sentPI);
            deliverIntents.add(deliveredPI);
        }
        // ---when the SMS has been sent---

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                context.unregisterReceiver(this);
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        status = "Successfully";

                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        status = "Generic failure cause";

                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        status = "Radio was explicitly turned off";

                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        status = "No pdu provided";

                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        status = "Service is currently unavailable";

                        break;

                }
                // A result code not listed in the switch leaves the previous static status
                // unchanged, and that value is stored again.
                setStatus(status);
                historyStore.updateStatus(historyId, status);
            }
        }, new IntentFilter(SENT));

        // ---when the SMS has been delivered---
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Delivery results only update the static field and are never written to
                // StatusHistory.
                context.unregisterReceiver(this);
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        status = "SMS delivered";
                        break;
                    case Activity.RESULT_CANCELED:
                        status = "SMS not delivered";

                        break;
                }
            }
        }, new IntentFilter(DELIVERED));
        try {
            sms.sendMultipartTextMessage(no, null, mSMSMessage, sentIntents,
                    deliverIntents);
        } catch (Exception e) {
            Toast.makeText(context, "SMS error ! Please check phone number again! ", Toast.LENGTH_SHORT).show();
            setStatus("SMS error");
        }
        return "";

    }

    public static String formatTime(long date) {
        return new SimpleDateFormat("HH:mm:ss dd/MM/yyyy").format(date);
    }

    public void setStatus(String s) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "StatusHistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key", s);
        editor.commit();
    }

    public String getStatus() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "StatusHistory", Context.MODE_PRIVATE);
        String s = sharedPreferences.getString("key", "Successfully");
        return s;
    }


}
