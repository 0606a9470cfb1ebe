/*
 * On creation the activity inflates its layout, publishes the ListView through a static field and
 * then snapshots the contacts. Every resume, including the first, which follows onCreate, builds a
 * throwaway ScheduledSmsAdapter and calls reloadList, so the list is refreshed whenever this
 * screen returns to the front. The options menu only starts other activities and never finishes
 * this one.
 */
package com.example.nhocnhinho.modelalarmmss.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.AddSms.MainAddSms;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;

import java.util.ArrayList;

import unnamed.ContactItem;
import unnamed.PrefsUtil;
import unnamed.ScheduledSmsAdapter;
import unnamed.ScheduledSmsItem;

/**
 * Launcher: lists the scheduled SMS and leads to the add and history screens. It stores the
 * phone's contacts in the file "kute" that MainAddSms reads for its suggestions.
 */
public class MainActivity extends Activity {

    /**
     * Static, so code outside the activity can reach the list; the tests read it directly. Each
     * new instance overwrites it, so it points at the list of the most recent onCreate.
     */
    public static ListView mainListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        // Set before onResume runs, which happens only after onCreate.
        mainListView = (ListView) findViewById(R.id.lvMain);
        saveContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the stored schedules again after a save or an edit in MainAddSms.
        new ScheduledSmsAdapter(this, R.layout.layout_main_listview_item, new ScheduledSmsItem[0])
                .reloadList();
    }

    /**
     * Reads only the name and number columns, keeping rows in cursor order with duplicates kept.
     * For example, the rows Alice and Bob become a list of two with Bob at index 1. When the query
     * returns null, an empty list is still written, replacing whatever "kute" held before.
     */
    private void saveContacts() {
        ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new ContactItem(
                        cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndex(Phone.NUMBER))));
            }
            cursor.close();
        }
        PrefsUtil.saveObject(this, contacts, "kute");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_action_add:
                startActivity(new Intent(this, MainAddSms.class));
                return true;
            case R.id.main_action_history:
                // With this extra set, the history screen opens with the home-as-up option shown,
                // as MainActivityTest checks.
                startActivity(new Intent(this, MainHistory.class).putExtra("backPress", 1));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
