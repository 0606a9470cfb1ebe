package com.example.nhocnhinho.modelalarmmss;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.telephony.SmsManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import unnamed.PrefsUtil;
import unnamed.PromoteState;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the host's way of running services, and the promotion kept local. */
public class TestSupport {

    /**
     * A phone that sends SMS, with the language stored so that no screen asks the outside service,
     * and the promotion data pointed at this machine.
     */
    public static Application app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A phone with a SIM: the host has no SMS service to ask which one sends.
        Field subscription = SmsManager.class.getDeclaredField("mSubId");
        subscription.setAccessible(true);
        subscription.setInt(SmsManager.getDefault(), 1);
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        PrefsUtil.saveString(app, "langFromIP", "en");
        PromoteState.dataUrl = "http://localhost:1/";
        if (PromoteState.bannerThread != null) PromoteState.bannerThread.interrupt();
        return app;
    }

    /** Starts an IntentService as the host does and runs its work thread. */
    public static void runService(Class<? extends IntentService> service, Intent intent, String name) {
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("IntentService[" + name + "]")) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Runs the next service that was started, as the host would. */
    public static Intent runNextService(Class<? extends IntentService> service, String name) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        runService(service, intent, name);
        return intent;
    }

    public static Dialog click(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
        idle();
        return dialog;
    }

    /**
     * The result of a send arrives, as SENT with the given code and as not DELIVERED; then no
     * receiver of either is left.
     */
    public static void resultArrives(ShadowSmsManager.TextMultipartParams sent, int code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sent.getSentIntents().get(0).send(app, code, null);
        sent.getDeliveryIntents().get(0).send(app, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("SMS_SENT")).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("SMS_DELIVERED")).isEmpty());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until background work has posted what the condition waits for. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }
}
