/*
 * Holds five strings, set once, in the column order of a TSV line. getTitle and getAppName both
 * return the same field.
 */
package unnamed;

import java.io.Serializable;

/** One promoted app, a line of the promotion TSV; the list is stored in "save.dat". */
public class AppInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps an existing "save.dat" readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String appName, appDescription, iconUrl, imageUrl, url;

    /**
     * Leaves every field null.
     */
    public AppInfo() {
    }

    public AppInfo(String appName, String appDescription, String iconUrl, String imageUrl,
                   String url) {
        this.appName = appName;
        this.appDescription = appDescription;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public String getAppName() { return appName; }
    public String getTitle() { return appName; }
    public String getAppDescription() { return appDescription; }
    public String getIconUrl() { return iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getUrl() { return url; }
}
