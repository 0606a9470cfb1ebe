/*
 * Works out a language code and then starts a BannerLoadTask for it. In the background it asks an
 * IP geolocation service for the country, unless a language was already saved under langFromIP and
 * test mode is off. On the UI thread it maps the reported country to a language code through a
 * fixed table and saves it; if no code results, it falls back to the device language or English.
 * Test mode always repeats the lookup and shows toasts and a progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class LanguageDetectTask extends AsyncTask<String, Void, JSONObject> {
    private Context context;
    /**
     * Set in doInBackground from the saved preference and possibly replaced in onPostExecute
     * before being handed to BannerLoadTask.
     */
    private String countryLanguage;
    private ProgressDialog progressDialog;


    public LanguageDetectTask(Context c) {
        this.context = c;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (PromoteState.testMode) {
            progressDialog = new ProgressDialog(context); // context is my current activity
            progressDialog.setMessage("Getting Language...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        countryLanguage = PrefsUtil.loadString(context, "langFromIP");
        // Groups as (network available and nothing saved) or test mode: test mode queries
        // regardless of network or saved value, while a saved value outside test mode skips the
        // request and returns null.
        if (PrefsUtil.isNetworkAvailable(context) && countryLanguage == null || PromoteState.testMode) {   // in test mode always look up the IP again
            StringBuilder builder = new StringBuilder();
            try {
                URL url = new URL("http://ip-api.com/json");
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // The whole body is joined line by line into one string, then parsed as a JSON
                // object.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String response = builder.toString();
                JSONObject json = new JSONObject(response);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                urlConnection.disconnect();
            }
        }

        // Null means no lookup was made or it failed; onPostExecute then keeps the saved or device
        // language.
        return null;
    }

    @Override
    protected void onPostExecute(final JSONObject obj) {
        super.onPostExecute(obj);

        // Outside test mode a fresh result is applied only when nothing was saved; any failure
        // reading status or country leaves countryLanguage as it was.
        if (obj != null && countryLanguage == null || obj != null && PromoteState.testMode) {
            try {
                // Only a status of success is used; the country goes through
                // getLanguageForCountry, which gives en for an unlisted country, and the result is
                // saved for later runs.
                if (obj.getString("status").equals("success")) {
                    countryLanguage = getLanguageForCountry(obj.getString("country"));
                    PrefsUtil.saveString(context, "langFromIP", countryLanguage);
                }
            } catch (Exception e) {
            }
        }

        if (PromoteState.testMode && countryLanguage != null) {
            Toast.makeText(context, "Ngôn ngữ tự động: " + countryLanguage, Toast.LENGTH_SHORT).show();
        }

        if (countryLanguage == null) {
            // fall back to the device language
            countryLanguage = getDefaultLanguage();
            if (PromoteState.testMode) {
                Toast.makeText(context, "Ngôn ngữ tự động lỗi, lấy ngôn ngữ mặc định của máy: " + countryLanguage, Toast.LENGTH_SHORT).show();
            }
        }

        if (PromoteState.testMode && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // load banner data for the detected language
        new BannerLoadTask(context, countryLanguage).execute();
    }

    /*
     * Device language if it is in the list, otherwise English
     */

    public static String getDefaultLanguage() {
        String lang = "en";
        String systemLang = Locale.getDefault().getLanguage();
        // Only the language part of the default locale is compared, as an exact match with each
        // table code; the first match wins.
        for (int i = 0; i < getLanguageList().size(); i++) {
            LanguageEntry item = getLanguageList().get(i);
            if (item.getLanguageCode().equals(systemLang)) {
                lang = getLanguageList().get(i).getLanguageCode();
                break;
            }
        }

        return lang;
    }

    /**
     * Matches by substring, ignoring case: the reported country must appear inside an entry's
     * comma-separated country text, so Taiwan is found in "China, PRC, Taiwan" and gives zh. The
     * first matching entry in table order wins, and no match gives en.
     */
    private String getLanguageForCountry(String country) {
        String langCode = "en";
        for (int i = 0; i < getLanguageList().size(); i++) {
            LanguageEntry item = getLanguageList().get(i);
            if (item.getCountries().toLowerCase().contains(country.toLowerCase())) {
                langCode = getLanguageList().get(i).getLanguageCode();
                break;
            }
        }

        return langCode;
    }

    /**
     * Builds a new list on each call, pairing country names with one language code per entry;
     * table order decides which entry wins when several match.
     */
    public static ArrayList<LanguageEntry> getLanguageList() {
        // from country names to language code
        ArrayList<LanguageEntry> languageEntries = new ArrayList<LanguageEntry>();
        languageEntries.add(new LanguageEntry("United States", "en"));
        languageEntries.add(new LanguageEntry("Egypt", "ar"));
        languageEntries.add(new LanguageEntry("China, PRC, Taiwan", "zh"));
        languageEntries.add(new LanguageEntry("Belgium, Netherlands", "nl"));
        languageEntries.add(new LanguageEntry("France", "fr"));
        languageEntries.add(new LanguageEntry("India", "hi"));
        languageEntries.add(new LanguageEntry("Hungary", "hu"));
        languageEntries.add(new LanguageEntry("Indonesia", "in"));
        languageEntries.add(new LanguageEntry("Japan", "ja"));
        languageEntries.add(new LanguageEntry("Korea", "ko"));
        languageEntries.add(new LanguageEntry("Thailand", "th"));
        languageEntries.add(new LanguageEntry("Vietnam", "vi"));
        languageEntries.add(new LanguageEntry("Ukraine", "uk"));
        languageEntries.add(new LanguageEntry("Czech Republic", "cs"));
        languageEntries.add(new LanguageEntry("Italy", "it"));
        languageEntries.add(new LanguageEntry("Poland", "pl"));
        languageEntries.add(new LanguageEntry("Russia, Russia Federation", "ru"));
        languageEntries.add(new LanguageEntry("Bulgaria", "bg"));
        languageEntries.add(new LanguageEntry("Spain", "es"));
        languageEntries.add(new LanguageEntry("Croatia", "hr"));
        languageEntries.add(new LanguageEntry("Denmark", "da"));
        languageEntries.add(new LanguageEntry("Finland", "fi"));
        languageEntries.add(new LanguageEntry("Greece", "el"));
        languageEntries.add(new LanguageEntry("Israel", "iw"));
        languageEntries.add(new LanguageEntry("Lithuania", "lt"));
        languageEntries.add(new LanguageEntry("Norway", "nb"));
        languageEntries.add(new LanguageEntry("Brazil", "pt"));
        languageEntries.add(new LanguageEntry("Romania", "ro"));
        languageEntries.add(new LanguageEntry("Slovakia", "sk"));
        languageEntries.add(new LanguageEntry("Slovenia", "sl"));
        languageEntries.add(new LanguageEntry("Sweden", "sv"));
        languageEntries.add(new LanguageEntry("Turkey", "tr"));
        languageEntries.add(new LanguageEntry("Switzerland, Germany", "de"));

        return languageEntries;
    }


}
