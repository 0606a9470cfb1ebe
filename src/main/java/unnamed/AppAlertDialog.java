package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** The app's confirmation dialogs; the framework's builder does the work. */
public class AppAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
