package unnamed;

import android.app.Activity;
import android.support.v7.app.ActionBar;

/** Base of the screens with an action bar. */
public class BaseActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
