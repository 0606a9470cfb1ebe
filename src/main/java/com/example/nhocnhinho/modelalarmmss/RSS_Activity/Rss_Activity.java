/*
 * Shows a dialog for one scheduled SMS, read from ContactsDatabase by the "ID" extra, and lets the
 * user cancel or send it. Cancel stores a history record with the cancel status. Send passes the
 * text to sendSms once for each comma-separated recipient, stores a history record and opens
 * MainHistory. sendSms registers one-shot receivers, and the sent receiver writes the outcome to
 * the "StatusHistoryDialog" preferences and into the stored record through historyId. When the
 * "Huy" extra is 1, either button also deletes the schedule.
 */
package com.example.nhocnhinho.modelalarmmss.RSS_Activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;
import com.startapp.android.publish.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AppConfig;
import unnamed.ContactsDatabase;
import unnamed.HistoryDatabase;
import unnamed.HistoryItem;
import unnamed.ScheduledSms;

public class Rss_Activity extends Activity {

    private ContactsDatabase scheduleStore;
    private String phoneNumber;
    private String sendStatus;
    private HistoryDatabase historyStore;
    private String smsText;
    private String recipients;
    private String timeStamp;
    /**
     * Row id returned by saveRecord on send; the sent receiver uses it to overwrite that row's
     * status.
     */
    private long historyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, AppConfig.adAppId, true);
        setContentView(R.layout.layout_rsspullservice_dialog_notification);

        Bundle bundle = getIntent().getExtras();
        final int id = bundle.getInt("ID");
        // When 1, the schedule is deleted after either the cancel or the send button is pressed.
        final int deleteAfter = bundle.getInt("Huy");

        scheduleStore = new ContactsDatabase(this);

        final ScheduledSms scheduledSms = scheduleStore.getSmsById(id);
        historyStore = new HistoryDatabase(getApplicationContext());
        smsText = scheduledSms.getContent();
        // In random mode the content holds several texts separated by the literal "/t";
        // "Hi/tHello" splits into two and one of them is chosen at random for both display and
        // sending.
        if (scheduledSms.getRandomMode().equalsIgnoreCase("on")){
            String[] smstexts = smsText.split("/t");
            smsText = smstexts[randomIndex(smstexts.length)];//random sms

        }

        phoneNumber = scheduledSms.getPhoneNumber();
        recipients = scheduledSms.getRecipients();
        // Taken once when the dialog opens, so the history record shows when the dialog appeared,
        // not when a button was pressed.
        timeStamp = ""+formatTime(new Date().getTime());
        TextView tvphonenumber = (TextView) findViewById(R.id.tvDialogNotificationSDt);
        TextView tvsmscontent = (TextView) findViewById(R.id.tvDialogNotificationSms);
        TextView tvsmsdate = (TextView) findViewById(R.id.tvDialogNotificationDate);
        TextView tvsmsrepeat = (TextView) findViewById(R.id.tvDialogNotificationRepeat);

        tvphonenumber.setText(getString(R.string.phoneNumber)+" "+scheduledSms.getPhoneNumber());
        tvsmscontent.setText(getString(R.string.smsContent)+" "+smsText);
        tvsmsdate.setText(getString(R.string.date)+" "+scheduledSms.getDate());
        // Known repeat types are replaced by their localized labels; any other value is shown as
        // it is stored.
        String repe = scheduledSms.getRepeatType();
        if (repe.equalsIgnoreCase("oncetime")){
            repe = getString(R.string.onceTime);
        }
        if (repe.equalsIgnoreCase("daily")){
            repe = getString(R.string.daily);
        }
        if (repe.equalsIgnoreCase("weekly")){
            repe = getString(R.string.weekly);
        }
        if (repe.equalsIgnoreCase("monthly")){
            repe = getString(R.string.monthly);
        }
        if (repe.equalsIgnoreCase("yearly")){
            repe = getString(R.string.yearly);
        }
        // Only weekly and monthly schedules show their repeat days before the label.
        if (scheduledSms.getRepeatType().equalsIgnoreCase("weekly") || scheduledSms.getRepeatType().equalsIgnoreCase("monthly")){
            tvsmsrepeat.setText(getString(R.string.repeat)+" "+scheduledSms.getRepeatDays()+" / "+ repe);
        } else {
            tvsmsrepeat.setText(getString(R.string.repeat)+" "+repe);
        }

        Button btnCancelNotify = (Button) findViewById(R.id.btnNotificationSmsClose);
        btnCancelNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteAfter == 1){
                    scheduleStore.deleteSms(id);
                }
                historyStore.saveRecord(new HistoryItem(smsText, timeStamp, getString(R.string.cancel), phoneNumber, recipients));
                Toast.makeText(Rss_Activity.this, getString(R.string.theMessageHasBeenCanceled), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        Button btnSendSms = (Button) findViewById(R.id.btnNotificationSmsOK);
        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the schedule again on press and sends to its recipients field, split on
                // commas, while the text shown in the dialog came from the phone number field.
                final ScheduledSms sms = scheduleStore.getSmsById(id);
                String[] addresses = sms.getRecipients().split(",");
                for (String address : addresses) {
                    // smsText is the random pick made in onCreate, so every recipient gets the
                    // same text.
                    sendSms(getApplicationContext(), address, smsText);
                }
                // The sent result arrives later, so this stores a send error of this press, or
                // else the status saved last until the sent receiver writes this send's result.
                historyId = historyStore.saveRecord(new HistoryItem(smsText, timeStamp,loadStatus(), phoneNumber,recipients));
                // Deleted after the history record is saved, so the record is stored even for a
                // one-time schedule.
                if (deleteAfter == 1){
                    scheduleStore.deleteSms(id);
                }
                Intent historyauto = new Intent(Rss_Activity.this,MainHistory.class);
                startActivity(historyauto);
                finish();
            }
        });
    }

    /**
     * Each call registers two new receivers and builds the sent and delivered PendingIntents with
     * request code 0, so every call and every message part uses the same "SMS_SENT" and
     * "SMS_DELIVERED" actions. The returned string is always empty.
     */
    public String sendSms(final Context context, String number, String message) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED), 0);
        SmsManager sm = SmsManager.getDefault();

        //split the message into SMS-sized parts
        ArrayList<String> parts = sm.divideMessage(message);
        ArrayList<PendingIntent> sentPIL = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliverPIL = new ArrayList<PendingIntent>();
        for (int i = 0; i < parts.size(); i++) {
            // Every part gets the same PendingIntent, so a long message fires several sent
            // broadcasts, and a receiver takes only the first one that reaches it.
            sentPIL.add(sentPI);
            deliverPIL.add(deliveredPI);
        }

        //register for sending and delivery
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Takes the first result that arrives, then unregisters. Codes not listed leave
                // sendStatus unchanged before it is saved.
                context.unregisterReceiver(this);
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        sendStatus = "Successfully";
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        sendStatus = "Generic failure cause";
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        sendStatus = "Radio was explicitly turned off";
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        sendStatus = "No pdu provided";
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        sendStatus = "Service is currently unavailable";
                        break;
                }
                saveStatus(sendStatus);
                // Receivers run on the main thread after the click handler returns, so historyId
                // already holds the id saved by that handler.
                historyStore.updateStatus(historyId, sendStatus);
            }

        }, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Only changes the sendStatus field; the delivery result is not saved to
                // preferences or to history.
                context.unregisterReceiver(this);
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        sendStatus = "SMS delivered";
                        break;
                    case Activity.RESULT_CANCELED:
                        sendStatus = "SMS not delivered";
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));

        try {
            // A failure here shows a toast and saves a failed status; the caller still moves on
            // to the next address and saves the history record.
            sm.sendMultipartTextMessage(number, null, parts, sentPIL, deliverPIL);

        }catch (Exception e){
            Toast.makeText(context, "SMS error! Please check phone number again! ", Toast.LENGTH_SHORT).show();
            saveStatus("SMS error");

        }

        return "";
    }
    /**
     * Formats the time as 24-hour hours, minutes and seconds, followed by day/month/four-digit
     * year.
     */
    public static String formatTime(long timeInMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
        return formatter.format(timeInMillis);
    }


    /**
     * Stores one value under "key", so each call replaces the previous status; commit writes
     * synchronously.
     */
    public void saveStatus(String name) {
        SharedPreferences sharedPreferences = getSharedPreferences("StatusHistoryDialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key", name);
        editor.commit();
    }

    public String loadStatus(){
        SharedPreferences sharedPreferences = getSharedPreferences("StatusHistoryDialog", Context.MODE_PRIVATE);
        // Returns "Successfully" until any status has been saved.
        return sharedPreferences.getString("key","Successfully");
    }

    public static int randomIndex(int arrayLength){
        // Returns a value from 0 to arrayLength - 1; arrayLength must be positive, or nextInt
        // throws.
        return new Random().nextInt(arrayLength - 0) + 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item and does nothing else with it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
