package com.example.nhocnhinho.modelalarmmss.AddSms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ContactsDatabase;

public class AlarmReceiver extends BroadcastReceiver {

    private ContactsDatabase database;

    @Override
    public void onReceive(Context context, Intent intent) {
        database = new ContactsDatabase(context);
        int id = intent.getExtras().getInt("ID");
        int huy = intent.getExtras().getInt("Huy");
        // Passes the ID and Huy extras unchanged to AlarmService, which does the database lookup
        // and the sending.
        Intent i = new Intent(context, AlarmService.class);
        i.putExtra("ID", id);
        i.putExtra("Huy", huy);
        context.startService(i);
    }
}
