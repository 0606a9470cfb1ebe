/*
 * Holds the name and number of one row of MainActivity's contacts cursor. getPhone and getNumber
 * return the same field.
 */
package unnamed;

import java.io.Serializable;

/** A phone contact; the list is stored in the file "kute". */
public class ContactItem implements Serializable {

    /**
     * A fixed version keeps an existing "kute" file readable.
     */
    private static final long serialVersionUID = 1L;

    private String name, number;

    public ContactItem(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() { return name; }
    public String getPhone() { return number; }
    public String getNumber() { return number; }
}
