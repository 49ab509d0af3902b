/*
 * Checks the options screen and the app's dialogs through MainActivity: text size and background
 * colour, the reminder switch and its autostart hint, the way a reminder notification leads back
 * into the app, and the rate and thanks prompts. Each step acts through views or dialog buttons,
 * then reads the result from preferences, the alarm and notification shadows, or the next started
 * intent.
 */
package com.dorlara.lifesecrets.lifesecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.dorlara.lifesecrets.lifesecrets.fragments.RateDialogFragment;
import com.dorlara.lifesecrets.lifesecrets.notifications.NotificationReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

public class OptionsAndDialogsTest extends AppTestBase {

    /**
     * The options screen is reached from home through the topic list's floating button.
     */
    private void openOptions() {
        start();
        click(R.id.topicsButton);
        click(R.id.fab);
    }

    private void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    @Test
    public void optionsSaveTextSizeOnPauseAndApplyColourAtOnce() {
        openOptions();
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(4);
        // Progress 4 shows as 12 at once, but TextSize keeps its default of 20 until back() pauses
        // the options screen and saves 12.
        assertEquals("12", text(R.id.textSize));
        assertEquals(20, SharedPrefsUtil.getPrefInt(app, "TextSize", 20));

        click(R.id.bgColor3);
        // bgColor3 takes the third entry of the colors array, index 2, which is saved and applied
        // to main_layout straight away.
        int colour = Color.parseColor(app.getResources().getStringArray(R.array.colors)[2]);
        assertEquals(colour, SharedPrefsUtil.getPrefInt(app, "BGColor", 0));
        assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.main_layout).getBackground()).getColor());

        back();
        assertEquals(12, SharedPrefsUtil.getPrefInt(app, "TextSize", 20));
        // After going back, the list screen's container carries the same colour.
        assertEquals(colour, ((ColorDrawable) ((View) activity.findViewById(R.id.listView).getParent()).getBackground()).getColor());
    }

    @Test
    public void notificationsSwitchRemindersAndAutostartInfo() {
        ShadowBuild.setManufacturer("Xiaomi");
        openOptions();
        CheckBox box = activity.findViewById(R.id.showNotifyCheckBox);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);

        // Each click flips the box, and peekNextScheduledAlarm looks without removing, so the
        // alarm can be checked after every flip. Off leaves no alarm and hides the autostart info,
        // on schedules one and shows it, and off again cancels it.
        box.performClick();
        assertFalse(SharedPrefsUtil.getPrefBoolean(app, "ShowNotify", true));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.notificationAutoStartInfoLayout).getVisibility());

        box.performClick();
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notificationAutoStartInfoLayout).getVisibility());
        click(R.id.enableAutoStartupBtn);
        // With this manufacturer set, the autostart button starts an activity in the package the
        // test names.
        assertEquals("com.miui.securitycenter", nextStarted().getComponent().getPackageName());

        box.performClick();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void reminderOpensTheAppWithItsMessage() {
        start();
        // An empty intent is enough for the receiver to post a notification, and its content
        // intent carries a message drawn from the headers array.
        new NotificationReceiver().onReceive(app, new Intent());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        String message = open.getStringExtra("message");
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.headers)).contains(message));

        // Passing that intent back through onNewIntent shows its message as the dialog text.
        activity.onNewIntent(open);
        idle();
        assertEquals(message, dialogText());
    }

    @Test
    public void ratePromptRateAndDontAskClearTheFlagLaterKeepsIt() {
        start();
        click(R.id.rateButton);
        // Neutral leaves ShouldShowRate true. Positive opens the store page for this package and
        // clears the flag, and negative, once the flag is set true again, clears it too.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(SharedPrefsUtil.getPrefBoolean(app, "ShouldShowRate", true));

        click(R.id.rateButton);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertFalse(SharedPrefsUtil.getPrefBoolean(app, "ShouldShowRate", true));

        SharedPrefsUtil.putPrefBoolean(app, "ShouldShowRate", true);
        click(R.id.rateButton);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SharedPrefsUtil.getPrefBoolean(app, "ShouldShowRate", true));
    }

    @Test
    public void ratePromptComesByItselfAfterSomeTopicsButNotFromAReminder() {
        // With five topics already opened, the rate dialog appears on its own at start, but a
        // start that carries a message extra does not show it.
        SharedPrefsUtil.saveIntList("OpenedTopics", app, Arrays.asList(1, 2, 3, 4, 5));
        start();
        assertTrue(fragment("RateDialog") instanceof RateDialogFragment);

        start(new Intent(app, MainActivity.class).putExtra("message", "Hello"));
        assertNull(fragment("RateDialog"));
    }

    @Test
    public void thanksDialogSharesTheApp() {
        start();
        click(R.id.thanksButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is captured before the click, because the neutral button both sends an
        // ACTION_SEND ending with the store URL and dismisses the dialog.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        Intent shared = nextStarted();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.url_play_market)));
        assertFalse(dialog.isShowing());
    }
}
