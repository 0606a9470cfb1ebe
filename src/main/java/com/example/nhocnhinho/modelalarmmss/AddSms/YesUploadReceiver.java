package com.example.nhocnhinho.modelalarmmss.AddSms;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;

/**
 * Handles "Yes" on the confirmation. It reads the id and Huy that AlarmService saved, starts
 * RSSPullService to send, clears notification 1 and opens MainHistory.
 */
public class YesUploadReceiver extends IntentService {

    private NotificationManager notificationManager;

    public YesUploadReceiver() {
        super("taokute");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int id = getId();
        int huy = getHuy();
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent sendIntent = new Intent(YesUploadReceiver.this, RSSPullService.class);
        sendIntent.putExtra("ID", id);
        sendIntent.putExtra("Huy", huy);
        startService(sendIntent);

        notificationManager.cancel(1);
        Intent i = new Intent(this, MainHistory.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public int getHuy() {
        SharedPreferences sharedPreferences = getSharedPreferences("deptrai",
                Context.MODE_PRIVATE);
        // Defaults to 5 if nothing was saved. RSSPullService deletes a schedule only when Huy is
        // 1, so this default keeps it.
        int huy = sharedPreferences.getInt("keyHuy", 5);
        return huy;
    }

    public int getId() {
        SharedPreferences sharedPreferences = getSharedPreferences("deptrai",
                Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("keyID", 5);
        return id;
    }

}
