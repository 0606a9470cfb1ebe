/*
 * Stand-in for the support library's ActionBar in the form the screens call it: each call goes to
 * the framework's action bar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // title
    public void a(int resId) {
        actionBar.setTitle(resId);
    }

    // home as up
    public void b(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    // background
    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }
}
