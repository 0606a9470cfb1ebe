package com.example.nhocnhinho.modelalarmmss.AddSms;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;

import unnamed.ContactsDatabase;
import unnamed.ScheduledSms;

/**
 * Runs when a scheduled SMS fires and branches on its stored type: 1 sends at once and notifies, 2
 * asks the user first, 3 and 4 go to RSSPullService, which opens Rss_Activity.
 */
public class AlarmService extends IntentService {

    private NotificationManager notificationManager;
    private ContactsDatabase database;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        /*
        Lấy thông tin từ Database
         */
        database = new ContactsDatabase(AlarmService.this);
        int id = intent.getExtras().getInt("ID");
        int huy = intent.getExtras().getInt("Huy");
        ScheduledSms smsInfo = database.getSmsById(id);


        String message = smsInfo.getContent();
        // The type is stored as text. A value that is not a number throws NumberFormatException
        // here.
        int tag = Integer.parseInt(smsInfo.getType());

        if (tag == 1) {
            // In random mode the notification shows placeholder text, because RSSPullService picks
            // the actual message later.
            if (smsInfo.getRandom().equalsIgnoreCase("on")) {
                message = getString(R.string.randomSms)
                        + " "
                        + getString(R.string.touchForMoreDetails);
            }

            Intent sendIntent = new Intent(AlarmService.this, com.example.nhocnhinho.modelalarmmss.AddSms.RSSPullService.class);
            sendIntent.putExtra("ID", id);
            sendIntent.putExtra("Huy", huy);
            startService(sendIntent);

            showNotification(getString(R.string.weSendThisSMS) + "\n"
                    + getString(R.string.receiver) + " " + smsInfo.getReceiverName() + "\n"
                    + getString(R.string.smsContent) + " " + message);
        }


        /*
        Mở đến activity để show thông tin cho người dùng lựa chọn
         */
        if (tag == 3 || tag == 4) {
            Intent sendIntent = new Intent(AlarmService.this, com.example.nhocnhinho.modelalarmmss.AddSms.RSSPullService.class);
            sendIntent.putExtra("ID", id);
            sendIntent.putExtra("Huy", huy);
            startService(sendIntent);
        }
		/*
		Nếu type = 2
		 */
        if (tag == 2) {


            String temp = message;
            if (smsInfo.getRandom().equalsIgnoreCase("on")) {
                temp = getString(R.string.randomSms);

            }
            // The Yes/No PendingIntents carry no extras, so the id and Huy are saved first and
            // read back by YesUploadReceiver and CancelUploadReceiver. Only one pending
            // confirmation is remembered, and a later one overwrites it.
            saveIds(id, huy);
            showConfirmNotification(getString(R.string.doYouWantToSentThisSMS)
                    + " \n"
                    + getString(R.string.receiver) + " " + smsInfo.getReceiverName() + "\n"
                    + getString(R.string.smsContent) + " " + temp);

        }
    }

    private void showNotification(String text) {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainHistory.class),
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = new Notification.Builder(
                this)
                .setContentTitle(
                        getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentText(text);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        // Both notifications use id 1, so a new one replaces the previous one. The Yes and No
        // handlers cancel id 1.
        notificationManager.notify(1, builder.build());
    }

    private void showConfirmNotification(String text) {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentNo = new Intent(this, CancelUploadReceiver.class);
        Intent intentYes = new Intent(this, YesUploadReceiver.class);
        // Both use request code 0 but target different classes, so they stay two distinct
        // PendingIntents.
        PendingIntent pIntentCancel = PendingIntent.getService(this, 0,
                intentNo, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIntentOk = PendingIntent.getService(this, 0, intentYes,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent main = new Intent(this, MainHistory.class);
        main.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, main,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(
                this)
                .setContentTitle(
                        getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .addAction(R.mipmap.ic_nontick, "No",
                        pIntentCancel)
                .addAction(R.mipmap.icon_tick,
                        "Yes", pIntentOk)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentText(text);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(false).setOngoing(true);
        notificationManager.notify(1, builder.build());
    }

    public void saveIds(int id, int huy) {
        SharedPreferences sharedPreferencesID = getSharedPreferences("deptrai",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesID.edit();
        editor.putInt("keyID", id);
        editor.putInt("keyHuy", huy);
        // commit() writes synchronously, so the values are stored before the confirmation can be
        // tapped.
        editor.commit();
    }

}
