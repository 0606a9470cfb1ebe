/*
 * Holds the ad app ID as one public, mutable static string.
 */
package unnamed;

public class AppConfig { //  cấu hình (configured) ứng dung
	public static String adAppId = "YOUR_AD_APP_ID";
}
