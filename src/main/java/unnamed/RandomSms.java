/*
 * Holds one message text; getText and getContent return the same field.
 */
package unnamed;

/** One entry of the random SMS list. */
public class RandomSms {

    private String text;

    public RandomSms(String text) {
        this.text = text;
    }

    public String getText() { return text; }
    public String getContent() { return text; }
}
