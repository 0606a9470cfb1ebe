/*
 * Holds the six values a main-list row shows, set once through the constructor in the order phone,
 * content, interval, time, rule, id.
 */
package unnamed;

/** One shortened row of the main list. */
public class ScheduledSmsItem {

    private String phone, content, interval, time, rule;
    private int id;

    public ScheduledSmsItem(String phone, String content, String interval, String time, String rule,
                            int id) {
        this.phone = phone;
        this.content = content;
        this.interval = interval;
        this.time = time;
        this.rule = rule;
        this.id = id;
    }

    public String getPhone() { return phone; }
    public String getContent() { return content; }
    public String getInterval() { return interval; }
    public String getTime() { return time; }
    public String getRule() { return rule; }
    public int getId() { return id; }
}
