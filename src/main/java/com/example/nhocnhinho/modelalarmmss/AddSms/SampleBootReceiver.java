package com.example.nhocnhinho.modelalarmmss.AddSms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.util.List;

import unnamed.AlarmScheduler;
import unnamed.ContactsDatabase;
import unnamed.ScheduledSms;

/**
 * Re-creates the alarm for each stored SMS from its repeat type. Types match case-insensitively,
 * and an unrecognised type gets no alarm.
 */
public class SampleBootReceiver extends BroadcastReceiver {
    /**
     * These fields only hold the current row during the loop.
     */
    private int repeatCount;
    private String time;
    private String repeatType;

    @Override
    public void onReceive(Context context, Intent intent) {
        ContactsDatabase database = new ContactsDatabase(context);
        List<ScheduledSms> smsList = database.getAllSms();
        for (ScheduledSms sms : smsList) {

            this.repeatCount = sms.getRepeatCount();
            this.time = sms.getTime();
            this.repeatType = sms.getRepeatType();

            Log.w("time", sms.getRepeatType());

            if (repeatType.equalsIgnoreCase("oncetime")) {
                try {
                    // A time that fails to parse is skipped silently, and the remaining rows are
                    // still scheduled.
                    AlarmScheduler.setOneTimeAlarm(context, time, repeatCount, 0);
                } catch (ParseException e) {
                }
            }

            if (repeatType.equalsIgnoreCase("daily")) {
                try {
                    AlarmScheduler.setDailyAlarm(context, time, repeatCount, 0);
                } catch (ParseException e) {
                }
            }

            if (repeatType.equalsIgnoreCase("weekly")) {
                try {
                    AlarmScheduler.setWeeklyAlarms(context, time, repeatCount, 0);
                } catch (ParseException e) {
                }
            }

            if (repeatType.equalsIgnoreCase("monthly")) {
                try {
                    AlarmScheduler.setMonthlyAlarms(context, time, repeatCount, 0);
                } catch (ParseException e) {
                }
            }

            if (repeatType.equalsIgnoreCase("yearly")) {
                try {
                    AlarmScheduler.setYearlyAlarm(context, time, repeatCount, 0);
                } catch (ParseException e) {
                }
            }
        }
    }
}
