package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** Notification builder: d builds a notification, c is its big text style. */
public class s {

    public static class d {

        private final Notification.Builder builder;

        public d(Context context) {
            builder = new Notification.Builder(context);
        }

        // title
        public d a(String title) {
            builder.setContentTitle(title);
            return this;
        }

        // small icon
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d a(c style) {
            builder.setStyle(style.style);
            return this;
        }

        // text
        public d b(String text) {
            builder.setContentText(text);
            return this;
        }

        // content intent
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        // auto cancel
        public d b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // action button
        public d a(int icon, String title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
            return this;
        }

        // ongoing
        public d a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }

    public static class c {

        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public c a(String text) {
            style.bigText(text);
            return this;
        }
    }
}
