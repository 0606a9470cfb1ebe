/*
 * Holds every column as a string. The ten-string constructor is used for inserts, where id stays
 * 0; the tests then read the assigned id through ContactsDatabase.getLastId. The eleven-argument
 * constructor carries the id of a row read back. Several getters return the same field.
 */
package unnamed;

/**
 * One row of ContactsDatabase. Several getters read the same column under the names their callers
 * use.
 */
public class ScheduledSms {

    private int id;
    private String name, phone, time, interval, nowTime, rule, pending, notification, randomSms,
            randomSdt;

    public ScheduledSms() {
    }

    public ScheduledSms(int id, String name, String phone, String time, String interval,
                        String nowTime, String rule, String pending, String notification,
                        String randomSms, String randomSdt) {
        // Delegates first, then sets the id the other constructor leaves at 0.
        this(name, phone, time, interval, nowTime, rule, pending, notification, randomSms,
                randomSdt);
        this.id = id;
    }

    public ScheduledSms(String name, String phone, String time, String interval, String nowTime,
                        String rule, String pending, String notification, String randomSms,
                        String randomSdt) {
        this.name = name;
        this.phone = phone;
        this.time = time;
        this.interval = interval;
        this.nowTime = nowTime;
        this.rule = rule;
        this.pending = pending;
        this.notification = notification;
        this.randomSms = randomSms;
        this.randomSdt = randomSdt;
    }

    // id, also the alarm id
    public int getId() { return id; }
    /**
     * Returns the same id as getId.
     */
    public int getRepeatCount() { return id; }
    public void setId(int id) { this.id = id; }

    // the message
    public String getName() { return name; }
    public String getContent() { return name; }
    public void setName(String name) { this.name = name; }

    // the comma list of numbers sent to
    public String getPhone() { return phone; }
    public String getPhoneNumbers() { return phone; }
    public String getRecipients() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    // epoch-ms list
    public String getTime() { return time; }
    public String getTimes() { return time; }
    public void setTime(String time) { this.time = time; }

    // the day or month names
    public String getInterval() { return interval; }
    public String getRepeatDays() { return interval; }
    public void setInterval(String interval) { this.interval = interval; }

    // the date shown
    public String getNowTime() { return nowTime; }
    public String getDate() { return nowTime; }
    public void setNowTime(String nowTime) { this.nowTime = nowTime; }

    /**
     * The tests use "OnceTime", "Daily", "Weekly", "Monthly" and "Yearly". A "OnceTime" row is
     * deleted after it sends, and at boot a row with "Unknown" gets no alarm.
     */
    public String getRule() { return rule; }
    public String getRepeatType() { return rule; }
    public void setRule(String rule) { this.rule = rule; }

    // the recipients as typed
    public String getPending() { return pending; }
    public String getReceiverName() { return pending; }
    public String getPhoneNumber() { return pending; }
    public void setPending(String pending) { this.pending = pending; }

    // notification mode 1 to 4
    public String getNotification() { return notification; }
    public String getType() { return notification; }
    public void setNotification(String notification) { this.notification = notification; }

    // "on" or "off"
    public String getRandomSms() { return randomSms; }
    public String getRandom() { return randomSms; }
    public String getRandomMode() { return randomSms; }
    public void setRandomSms(String randomSms) { this.randomSms = randomSms; }

    public String getRandomSdt() { return randomSdt; }
    public void setRandomSdt(String randomSdt) { this.randomSdt = randomSdt; }
}
