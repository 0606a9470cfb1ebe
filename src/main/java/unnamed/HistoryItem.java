/*
 * Holds the message, send time, status, typed recipients and numbers of one history entry. Three
 * constructors fill the same fields from different argument orders. Unlike the other row types, it
 * is not Serializable.
 */
package unnamed;

/**
 * One row of HistoryDatabase. Several getters read the same column under the names their callers
 * use.
 */
public class HistoryItem {

    private int id;
    private String name, time, interval, pending, phoneNo;

    public HistoryItem() {
    }

    public HistoryItem(int id, String name, String time, String interval, String pending,
                       String phoneNo) {
        // The five-string constructor leaves id at 0, so this one sets it after delegating.
        this(name, time, interval, pending, phoneNo);
        this.id = id;
    }

    /**
     * Used before the database assigns an id; id stays 0.
     */
    public HistoryItem(String name, String time, String interval, String pending, String phoneNo) {
        this.name = name;
        this.time = time;
        this.interval = interval;
        this.pending = pending;
        this.phoneNo = phoneNo;
    }

    /** The order MainHistory builds its shortened rows in. */
    public HistoryItem(String phoneNo, String pending, String time, String interval, String name,
                       int id) {
        // The arguments arrive reversed, with id last, and the int position is what tells this
        // overload apart from the other six-argument constructor. For example, (“0901”, “Alice”,
        // “9:30”, “Sent”, “Hi”, 3) yields phoneNo “0901”, pending “Alice”, message “Hi”, status
        // “Sent” and id 3.
        this(id, name, time, interval, pending, phoneNo);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    // the message
    public String getName() { return name; }
    public String getContent() { return name; }
    public String getMessage() { return name; }
    public void setName(String name) { this.name = name; }

    public String getTime() { return time; }
    public String getSendTime() { return time; }
    public void setTime(String time) { this.time = time; }

    // the send status
    public String getInterval() { return interval; }
    /**
     * The tests find values such as "Service is currently unavailable", "SMS error" or the cancel
     * string here.
     */
    public String getStatus() { return interval; }
    public void setInterval(String interval) { this.interval = interval; }

    // the recipients as typed
    public String getPending() { return pending; }
    public String getPhone() { return pending; }
    public String getPhoneList() { return pending; }
    public void setPending(String pending) { this.pending = pending; }

    // the numbers
    public String getPhoneNo() { return phoneNo; }
    /**
     * Holds the comma list exactly as stored, trailing comma included, for example
     * "0901111111,0902222222,".
     */
    public String getRecipients() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
}
