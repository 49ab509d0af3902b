/*
 * Gives each screen test a freshly started MainActivity under Robolectric, plus small helpers that
 * act on it. Each helper that sets off work on the main thread ends by draining the paused main
 * looper, so fragment transactions and dialogs have run before the test asserts anything.
 */
package com.dorlara.lifesecrets.lifesecrets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appodeal.ads.Appodeal;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts MainActivity as the app joins it, with the helpers the screen tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void resetHost() {
        // The Facebook SDK's threads wait forever for the advertising-id service unless it is refused.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // These statics keep their values across tests in the same process, so they are reset
        // before every test and each one starts from the same state.
        MainActivity.openedFromMessage = false;
        Appodeal.loaded = 0;
        Appodeal.showing = 0;
    }

    protected MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    protected MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so a test can later change its configuration.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void back() {
        // popBackStack only queues the pop, and the idle that follows carries it out.
        activity.getSupportFragmentManager().popBackStack();
        idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of the newest alert dialog, and fails with a NullPointerException when no
     * dialog has been shown.
     */
    protected String dialogText() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected Intent nextStarted() {
        // Takes the intent off Robolectric's queue of started activities, so each call returns the
        // next one, or null once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }
}
