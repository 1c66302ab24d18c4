/*
 * Acts as the game. It reads the system property "calls", launches AppActivity, and for each call
 * finds AppActivity's public method of that name and argument count, converts the text arguments
 * to the parameter types, and invokes it. After each call the main looper is idled, then any
 * started activity, the intent it wraps, and any vibration are printed. Log output goes to stdout,
 * so Unity and analytics records appear between them, as in
 * -Dcalls="onShock|3;setTdEvent|level_up".
 */
package com.ixretec.MergePlus.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The start: plays the Unity game's part. Android (Robolectric) launches AppActivity, then each call in
 * -Dcalls, written name|arg|arg;name|arg, runs on AppActivity's public method of that name, and what
 * the game receives (the log) and what the system would show are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // An unset property splits into one empty string, and ";;" yields empty pieces. The check
        // below skips both.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            // The limit -1 keeps trailing empty pieces, so "setTdEvent|" passes one empty argument
            // rather than none.
            String[] parts = call.split("\\|", -1);
            System.out.println("> " + call);
            Method method = method(parts[0], parts.length - 1);
            method.invoke(activity, arguments(method, parts));
            // Lets posted ad loads answer before the next call.
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the next started intent removes it, so each one prints once.
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (started != null) {
                System.out.println("started: " + started + " " + started.getExtras());
                Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
                if (inner != null) {
                    System.out.println("  inner: " + inner + " " + inner.getExtras());
                }
            }
            ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
            if (vibrator.isVibrating()) {
                System.out.println("vibrates for " + vibrator.getMilliseconds() + " ms");
                // Clears the vibration state so a later call prints only its own vibration.
                ShadowVibrator.reset();
            }
        }
        // Ends the lifecycle so the pause writes the session-end record.
        controller.pause().stop().destroy();
    }

    private static Method method(String name, int count) {
        // getMethods includes inherited public methods, so Activity's own, such as "finish" with
        // no pipe, can be called too.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new IllegalArgumentException("AppActivity has no public " + name + " with " + count + " arguments");
    }

    /**
     * int, float and double text goes through valueOf, which throws NumberFormatException on bad
     * text. Any other parameter gets the string as is, so "onPurchase|gem|6.0" passes "gem" and
     * 6.0.
     */
    private static Object[] arguments(Method method, String[] parts) {
        Object[] arguments = new Object[method.getParameterCount()];
        for (int i = 0; i < arguments.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            String value = parts[i + 1];
            arguments[i] = type == int.class ? Integer.valueOf(value) : type == float.class ? Float.valueOf(value)
                    : type == double.class ? (Object) Double.valueOf(value) : value;
        }
        return arguments;
    }
}
