/*
 * Holds a name and a number, both changeable through setters.
 */
package unnamed;

/** A contact picked from the suggestions, so that Save can turn its name back into its number. */
public class SelectedContact {

    private String name, number;

    public SelectedContact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
}
