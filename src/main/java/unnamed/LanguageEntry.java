/*
 * Holds two strings, set once, with no setters.
 */
package unnamed;

/** Country names and the language code the promotion data is loaded in for them. */
public class LanguageEntry {

    private String countries, languageCode;

    public LanguageEntry(String countries, String languageCode) {
        this.countries = countries;
        this.languageCode = languageCode;
    }

    public String getCountries() { return countries; }
    public String getLanguageCode() { return languageCode; }
}
