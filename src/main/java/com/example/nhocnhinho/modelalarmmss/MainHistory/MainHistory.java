/*
 * Shows the list of SMS sends that are stored in HistoryDatabase. onCreate and refreshHistory run
 * the same steps: read every record, shorten the message, status and phone list for display, wrap
 * them in new HistoryItem objects and set a fresh SmsHistoryAdapter on the static historyList.
 * onResume reloads the list each time the screen comes back. The menu's clean action clears the
 * store after a confirmation and then reloads. The "backPress" extra decides whether the up arrow
 * shows and whether leaving triggers the ad or the offline dialog.
 */
package com.example.nhocnhinho.modelalarmmss.MainHistory;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.List;

import unnamed.AppConfig;
import unnamed.HistoryDatabase;
import unnamed.HistoryItem;
import unnamed.PrefsUtil;
import unnamed.PromoteUtil;
import unnamed.SmsHistoryAdapter;

public class MainHistory extends Activity {
    private HistoryDatabase historyStore;
    /**
     * Static, so it holds the ListView of the most recently created instance; onCreate and
     * refreshHistory both set its adapter.
     */
    public static ListView historyList;
    private HistoryItem[] historyItems;
    int itemCount = 0;
    /**
     * Read from the "backPress" extra; 1 shows the up arrow and skips the ad and the offline
     * dialog when leaving.
     */
    private int backPressed;
    int resumeCount = 0;
    private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AppConfig.adAppId, true);
        setContentView(R.layout.layout_history_main);
        // The promotion call gets different flags depending on whether a network connection is
        // available.
        if (PrefsUtil.isNetworkAvailable(this)){
            PromoteUtil.showPromotion(this, false, false, "Communication", 3, null);
        } else {
            PromoteUtil.showPromotion(this, true, true, "Communication", 3, null);
        }
        ActionBar actionBar = getActionBar();
        // getExtras returns null when the intent has no extras, so getInt throws and the empty
        // catch leaves backPressed at 0, which keeps the up arrow hidden.
        try {
            Intent i = getIntent();
            Bundle bundle = i.getExtras();
            backPressed = bundle.getInt("backPress");
            if (backPressed ==1){
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e){
        }

        actionBar.setTitle(R.string.historySms);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48B5B5")));
        historyList = (ListView) findViewById(R.id.lvshowHistorySendSms);
        historyStore = new HistoryDatabase(this);
        List<HistoryItem> newList = historyStore.getAllRecords();
        // Counts the records only to size historyItems, which is filled by index in the next loop.
        for (HistoryItem record : newList) {
            itemCount++;
        }
        historyItems = new HistoryItem[itemCount];
        int count2 = 0;
        for (HistoryItem record : newList) {
            String message=record.getMessage();
            // Messages longer than 13 characters are cut to 13 and get "..." appended, so "Hello
            // my dear friend" becomes "Hello my dear...".
            if (record.getMessage().length() > 13){
                message= record.getMessage().substring(0,13)+"...";
            } else {
                message = record.getMessage();
            }
            String status;
            // Any status other than "successfully" (case ignored), such as "Radio was explicitly
            // turned off" or "Cancel", is shown as "Failed !".
            if (record.getStatus().equalsIgnoreCase("successfully")){
                status = record.getStatus();
            } else {
                status = "Failed !";
            }
            if (status.length()>13){
                status = record.getStatus().substring(0,13)+"...";
            }
            String phoneList = record.getPhoneList();
            // Phone lists longer than 20 characters are cut to their first 20 characters plus
            // "...".
            if (phoneList.length() > 20){
                phoneList = record.getPhoneList().substring(0,20)+"...";
            }
            // The display item keeps the record's id and puts the localized "send at" label before
            // the send time.
            historyItems[count2] = new HistoryItem(record.getName(), phoneList , getString(R.string.sendAt) + " " + record.getSendTime(),status, message, record.getId());
            Log.w("interval", ""+record.getStatus());
            count2++;
        }
        SmsHistoryAdapter adapter = new SmsHistoryAdapter(this, R.layout.layout_history_item, historyItems);
        historyList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // itemCount is at least 0 before this increment, so it is above zero here and the list is
        // reloaded on every resume, including the first resume right after onCreate.
        itemCount++;
        if (itemCount > 0){
            refreshHistory();
        }
        startAppAd.onResume();
    }

    /**
     * Builds the rows the same way onCreate does, from a fresh read of the store, and replaces the
     * adapter, so changes such as a status written by a sent receiver appear on screen.
     */
    public void refreshHistory(){
        historyStore = new HistoryDatabase(this);
        List<HistoryItem> newList = historyStore.getAllRecords();
        int count = 0;
        for (HistoryItem record : newList) {
            count++;
        }
        historyItems = new HistoryItem[count];
        int count2 = 0;
        for (HistoryItem record : newList) {
            String message=record.getMessage();
            if (record.getMessage().length() > 13){
                message= record.getMessage().substring(0,13)+"...";
            } else {
                message = record.getMessage();
            }
            String status;
            if (record.getStatus().equalsIgnoreCase("successfully")){
                status = record.getStatus();
            } else {
                status = "Failed !";
            }
            if (status.length()>13){
                status = record.getStatus().substring(0,13)+"...";
            }
            String phoneList = record.getPhoneList();
            if (phoneList.length() > 20){
                phoneList = record.getPhoneList().substring(0,20)+"...";
            }
            historyItems[count2] = new HistoryItem(record.getName(), phoneList , getString(R.string.sendAt) + " " + record.getSendTime(),status, message,  record.getId());
            count2++;
        }
        SmsHistoryAdapter adapter = new SmsHistoryAdapter(this, R.layout.layout_history_item, historyItems);
        historyList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Clears the store only when OK is pressed; Cancel, or dismissing the dialog, which
     * setCancelable allows, leaves the history unchanged.
     */
    public void confirmClearHistory(){
        historyStore = new HistoryDatabase(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.deleteAllTheHistory)
                .setMessage(R.string.doYouWantToDeleteAllTheHistoryReally)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        historyStore.clearRecords();
                        // Reloads after clearing so the list shows the now empty store.
                        refreshHistory();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do Nothing
                    }
                }).setCancelable(true)
                .create()
                .show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The ad's back handler runs only when the screen was not opened with the up arrow
                // enabled.
                if (backPressed != 1){
                    startAppAd.onBackPressed();
                }
                finish();
                break;
            case R.id.history_action_clean:
                confirmClearHistory();
                break;
            case R.id.history_action_like:
                PromoteUtil.openPromotion(this, "ACT STORE");
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }
    @Override
    public void onBackPressed() {
        // When backPressed is not 1 and there is no network, the dialog shows and the activity
        // stays open.
        if (backPressed != 1){
            if (PrefsUtil.isNetworkAvailable(this)){
                startAppAd.onBackPressed();
                super.onBackPressed();
            } else {
                PromoteUtil.showOneAppDialog(this, true);
            }
        } else {
            super.onBackPressed();
        }
    }
}
