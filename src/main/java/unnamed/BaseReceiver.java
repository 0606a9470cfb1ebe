package unnamed;

import android.content.BroadcastReceiver;

/** Base of the alarm receiver. */
public abstract class BaseReceiver extends BroadcastReceiver {
}
