/*
 * Turns comma-separated start times in epoch milliseconds into AlarmManager alarms that broadcast
 * to AlarmReceiver, either once or repeating every day, every 7 days or every 365 days. Each
 * method formats a timestamp with formatTimestamp, parses the year, month, day, hour and minute
 * back out, rebuilds a Calendar from them, moves a past start forward, and then schedules the
 * alarm. Daily, one-time and yearly alarms use id itself as the PendingIntent request code, while
 * weekly and monthly entries use id plus an offset. Passing check == 1 schedules the alarm and
 * then cancels it in the same call.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.example.nhocnhinho.modelalarmmss.AddSms.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AlarmScheduler {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setDailyAlarm(Context context, String timeList, int id, int check) throws ParseException {

        Calendar calendar= Calendar.getInstance();
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int year, month, day, hour, minute, distanceDay;
        // An empty or non-numeric first entry makes parseLong throw NumberFormatException before
        // anything is scheduled.
        long time = Long.parseLong(timeList.split(",")[0]);
        String currentTime = formatTimestamp(time);
        String []timeNum = currentTime.split(",");
        year = Integer.parseInt(timeNum[0]);
        month = Integer.parseInt(timeNum[1]);
        day = Integer.parseInt(timeNum[2]);
        hour = Integer.parseInt(timeNum[3]);
        minute = Integer.parseInt(timeNum[4]);

        // diff is positive when the start lies in the past and negative when it lies in the
        // future; a future start keeps distanceDay 0 and fires on its own date.
        long diff = new Date(System.currentTimeMillis()).getTime() - time;
        long secondsSinceStart = TimeUnit.MILLISECONDS.toSeconds(diff);
        long distanceDays = TimeUnit.MILLISECONDS.toDays(diff);
        if(secondsSinceStart >= 0)
            distanceDay = (int) distanceDays + 1;
        else
            distanceDay = 0;

        Log.w("Dayly", year+"/"+month+"/"+day+"/"+hour+"/"+minute);
        //month start from 0
        calendar.set(Calendar.YEAR, year);
        // The formatter gives months counting from 1, but Calendar counts them from 0.
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // SECOND and MILLISECOND are never set, so they keep the values of the moment this method
        // runs.
        calendar.set(Calendar.DATE, day);
        // Adding to DAY_OF_YEAR carries over into the next month or year when needed.
        calendar.add(Calendar.DAY_OF_YEAR, distanceDay);

        // Every repeating method puts Huy 0 here; only setOneTimeAlarm puts 1.
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra("ID", id)
                .putExtra("Huy", 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Intents that differ only in extras count as equal, so the same id and request code
        // return the same PendingIntent with its extras replaced. Scheduling it again replaces the
        // earlier alarm, including one set by setOneTimeAlarm or setYearlyAlarm with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device to deliver the broadcast.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        // check == 1 cancels the alarm that was just scheduled
        if(check == 1){
            alarmManager.cancel(pendingIntent);
        }

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setWeeklyAlarms(Context context, String dayOfWeek, int id, int check) throws ParseException {
        String[] time = dayOfWeek.split(",");
        int ID = id + 10000;
        int year, month, day, hour, minute, distanceDay;
        for (String aTime : time) {
            ID = ID + 1;
            long timeLong = Long.parseLong(aTime);
            String currentTime = formatTimestamp(timeLong);
            String[] timeNum = currentTime.split(",");
            year = Integer.parseInt(timeNum[0]);
            month = Integer.parseInt(timeNum[1]);
            day = Integer.parseInt(timeNum[2]);
            hour = Integer.parseInt(timeNum[3]);
            minute = Integer.parseInt(timeNum[4]);

            Calendar calendar = Calendar.getInstance();

            long diff = new Date(System.currentTimeMillis()).getTime() - timeLong;
            long distanceDays = TimeUnit.MILLISECONDS.toDays(diff);
            long secondsSinceStart = TimeUnit.MILLISECONDS.toSeconds(diff);
            if (secondsSinceStart >= 0)
                distanceDay = (int) (((distanceDays / 7) + 1) * 7);
            else
                distanceDay = 0;

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month-1);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.DATE, day);

            calendar.add(Calendar.DAY_OF_YEAR, distanceDay);

            // The extra still carries the caller's id, while the request code below uses the
            // offset ID.
            Intent intent = new Intent(context, AlarmReceiver.class)
                    .putExtra("ID", id)
                    .putExtra("Huy", 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Plain RTC does not wake a sleeping device; the alarm is delivered when the device
            // next wakes.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);

            if (check == 1) {
                alarmManager.cancel(pendingIntent);
            }

        }
    }

    /**
     * Uses only the first entry and applies no forward shift. AlarmManager fires a trigger time
     * that has already passed right away.
     */
    public static void setOneTimeAlarm(Context context, String dateTime, int id, int check) throws ParseException {

        String[] time = dateTime.split(",");
        int year, month, day, hour, minute;
        Log.w("time.split()", time[0]);
        // time[0] is overwritten with the formatted string and then split again into its fields.
        time[0] = formatTimestamp(Long.parseLong(time[0]));
        String[] timeNum = time[0].split(",");
        year = Integer.parseInt(timeNum[0]);
        month = Integer.parseInt(timeNum[1]);
        day = Integer.parseInt(timeNum[2]);
        hour = Integer.parseInt(timeNum[3]);
        minute = Integer.parseInt(timeNum[4]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);

        Log.w("month", calendar.get(Calendar.MONTH)+"");//do MONTH start from 0
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.DATE, day);

        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra("ID", id)
                .putExtra("Huy", 1);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // set() schedules a single delivery, with no repeat interval.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        if(check == 1) {

            alarmManager.cancel(pendingIntent);
        }


    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setMonthlyAlarms(Context context, String time, int id, int check) throws ParseException {

        String[] timeArray = time.split(",");
        int ID = id + 20000;
        int year, month, day, hour, minute, distanceYear;
        for (String aTimeArray : timeArray) {

            ID = ID + 1;
            long timeLong = Long.parseLong(aTimeArray);
            String currentTime = formatTimestamp(timeLong);
            String[] timeNum = currentTime.split(",");
            year = Integer.parseInt(timeNum[0]);
            month = Integer.parseInt(timeNum[1]);
            day = Integer.parseInt(timeNum[2]);
            hour = Integer.parseInt(timeNum[3]);
            minute = Integer.parseInt(timeNum[4]);
            Log.w("Monthly", year + "/" + month + "/" + day + "/" + hour + "/" + minute);

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            long diff = new Date(System.currentTimeMillis()).getTime() - timeLong;
            long secondsSinceStart = TimeUnit.MILLISECONDS.toSeconds(diff);
            if (secondsSinceStart >= 0)
                distanceYear = currentYear - year;
            else
                distanceYear = 0;

            calendar.set(Calendar.YEAR, year);
            // The year is added before the month and day are set, so the shift applies only to the
            // year field.
            calendar.add(Calendar.YEAR, distanceYear);
            calendar.set(Calendar.MONTH, month-1);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.DATE, day);
            // A past start goes to this year's date, or to next year's once that has passed too.
            if (secondsSinceStart >= 0 && calendar.getTimeInMillis() < System.currentTimeMillis())
                calendar.add(Calendar.YEAR, 1);

            Intent intent = new Intent(context, AlarmReceiver.class)
                    .putExtra("ID", id)
                    .putExtra("Huy", 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 365, pendingIntent);
            if (check == 1) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setYearlyAlarm(Context context, String time, int id, int check) throws ParseException {

        String[] timeArray = time.split(",");
        int year, month, day, hour, minute, distanceYear;

        long timeLong = Long.parseLong(timeArray[0]);
        String currentTime = formatTimestamp(timeLong);
        String[] timeNum = currentTime.split(",");
        year = Integer.parseInt(timeNum[0]);
        month = Integer.parseInt(timeNum[1]);
        day = Integer.parseInt(timeNum[2]);
        hour = Integer.parseInt(timeNum[3]);
        minute = Integer.parseInt(timeNum[4]);
        Log.w("Yearly", year + "/" + month + "/" + day + "/" + hour + "/" + minute);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        long diff = new Date(System.currentTimeMillis()).getTime() - timeLong;
        long secondsSinceStart = TimeUnit.MILLISECONDS.toSeconds(diff);
        // Past start: this year's date, or next year's once that has passed too; future start:
        // the stored year unchanged.
        if (secondsSinceStart >= 0)
            distanceYear = currentYear;
        else
            distanceYear = year;
        calendar.set(Calendar.YEAR, distanceYear);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.DATE, day);
        // With the same day, hour and minute in this year, a start that was earlier this year
        // moves to next year, while a later one stays in this year.
        if (secondsSinceStart >= 0 && calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.YEAR, 1);

        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra("ID", id)
                .putExtra("Huy", 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The PendingIntent shares request code id with setDailyAlarm and setOneTimeAlarm, so
        // whichever of them runs last for an id replaces the others.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 365, pendingIntent
        );

        if (check == 1) {

            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Formats in the default time zone as zero-padded, comma-separated fields with a 24-hour hour
     * and months from 01 to 12; callers read the first five fields and ignore the seconds. The
     * long is accepted as a Number and read as epoch milliseconds.
     */
    public static String formatTimestamp(long timestamp) {
        String dateFormat = "yyyy,MM,dd,HH,mm,ss";
        return new SimpleDateFormat(dateFormat).format(timestamp);
    }
}
