/*
 * Drives MainActivity through its host to check start-up, reminder scheduling, interstitial timing
 * and the remove-ads purchase flow. Preferences are seeded before start(), the private fields
 * topicOpenedAt and billingManager are reached by reflection, and the Appodeal statics that
 * AppTestBase resets are read back to see what the activity did with ads.
 */
package com.dorlara.lifesecrets.lifesecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appodeal.ads.Appodeal;
import com.dorlara.lifesecrets.lifesecrets.fragments.MainFragment;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;

public class MainActivityTest extends AppTestBase {

    // Takes the alarm off the shadow's list, so each call sees only what was scheduled since.
    private boolean reminderScheduled() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm() != null;
    }

    @Test
    public void startShowsHomeOnSavedColourAndMessage() {
        // Seeded before start so that creation reads it, while the message extra comes back as the
        // text of the dialog shown at start.
        SharedPrefsUtil.putPrefInt(app, "BGColor", 0xFFE8F5E9);
        start(new Intent(app, MainActivity.class).putExtra("message", "Read a topic"));

        assertTrue(fragment("MainFragment") instanceof MainFragment);
        assertEquals(0xFFE8F5E9, ((ColorDrawable) activity.findViewById(R.id.main_layout).getBackground()).getColor());
        assertEquals("Read a topic", dialogText());
        assertTrue(MainActivity.openedFromMessage);
    }

    @Test
    public void remindersAreScheduledOnlyOnTheFirstStart() {
        SharedPrefsUtil.putPrefBoolean(app, "ShowNotify", true);
        start();
        // The first start schedules a reminder and clears the first-open flag, so the second start
        // finds the flag false and schedules nothing. reminderScheduled has already removed the
        // first alarm, so any alarm found on the second check would be a new one.
        assertTrue(reminderScheduled());
        assertFalse(SharedPrefsUtil.getPrefBoolean(app, "IS_THIRD_VERSION_FIRST_OPEN", true));

        start();
        assertFalse(reminderScheduled());
    }

    @Test
    public void firstStartOnABlockingDeviceTurnsRemindersOff() {
        // With this manufacturer set, the first start turns ShowNotify off instead of scheduling a
        // reminder.
        ShadowBuild.setManufacturer("Xiaomi");
        SharedPrefsUtil.putPrefBoolean(app, "ShowNotify", true);
        start();
        assertFalse(reminderScheduled());
        assertFalse(SharedPrefsUtil.getPrefBoolean(app, "ShowNotify", true));
    }

    // Interstitial counter: from the topic list, a topic left after the given number of seconds.
    private void leaveTopicAfter(int seconds) throws Exception {
        android.widget.ListView list = activity.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        Field openedAt = MainActivity.class.getDeclaredField("topicOpenedAt");
        openedAt.setAccessible(true);
        // Backdating the private start time makes back() see the topic as read for the given
        // seconds without any wait; seconds * 1000L is a long product, so 250 gives 250000 ms.
        openedAt.set(activity, new Date(System.currentTimeMillis() - seconds * 1000L));
        back();
    }

    @Test
    public void interstitialComesAfterTwoViewsOrOneLongView() throws Exception {
        start();
        click(R.id.topicsButton);
        leaveTopicAfter(90);
        // Only the low two bits of showing are checked. Leaves of 90 s and then 30 s keep them 0,
        // a third leave of 90 s makes them 3, and after a reset a single 250 s leave does the
        // same.
        assertEquals(0, Appodeal.showing & 3);
        leaveTopicAfter(30);
        assertEquals(0, Appodeal.showing & 3);
        leaveTopicAfter(90);
        assertEquals(3, Appodeal.showing & 3);

        Appodeal.showing = 0;
        leaveTopicAfter(250);
        assertEquals(3, Appodeal.showing & 3);
    }

    @Test
    public void interstitialStaysDueUntilOneIsLoaded() throws Exception {
        start();
        click(R.id.topicsButton);
        // With loaded at 0, a 250 s leave shows nothing. Once loaded is set, a 10 s leave still
        // shows nothing, but a 61 s leave does.
        Appodeal.loaded = 0;
        leaveTopicAfter(250);
        assertEquals(0, Appodeal.showing & 3);
        Appodeal.loaded = 7;
        leaveTopicAfter(10);
        assertEquals(0, Appodeal.showing & 3);
        leaveTopicAfter(61);
        assertEquals(3, Appodeal.showing & 3);
    }

    @Test
    public void noAdsOnceAdsAreRemoved() throws Exception {
        SharedPrefsUtil.putPrefBoolean(app, "ShowAds", false);
        start();
        click(R.id.topicsButton);
        leaveTopicAfter(250);
        // With ShowAds false before start, all of showing stays 0, not just its low bits, and the
        // banner view is gone.
        assertEquals(0, Appodeal.showing);
        assertEquals(View.GONE, activity.findViewById(R.id.AdView).getVisibility());
    }

    // Remove ads
    private BillingManager billing() throws Exception {
        // Reads the activity's private billingManager so a test can hand it purchase results
        // directly.
        Field field = MainActivity.class.getDeclaredField("billingManager");
        field.setAccessible(true);
        return (BillingManager) field.get(activity);
    }

    private void purchaseResult(int code, int state) throws Exception {
        // Sends a result holding a single purchase through the listener, then idles so any dialog
        // it posts is shown before the test reads it.
        billing().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(),
                Collections.singletonList(purchase(state)));
        idle();
    }

    private static Purchase purchase(int state) throws JSONException {
        // Only productId, purchaseToken, purchaseState and acknowledged are given. The tests
        // expect state 0 to turn ads off and state 4 to keep them on.
        return new Purchase("{\"productId\":\"remove_ad\",\"purchaseToken\":\"token\",\"purchaseState\":"
                + state + ",\"acknowledged\":false}", "signature");
    }

    private boolean adsOn() {
        // Defaults to true, so a missing ShowAds preference counts as ads on.
        return SharedPrefsUtil.getPrefBoolean(app, "ShowAds", true);
    }

    @Test
    public void removeAdsBeforeStoreIsReadyShowsErrorThenPurchaseTurnsAdsOff() throws Exception {
        start();
        // Before the store is ready, the button only shows purchase_error_message, yet a result
        // delivered afterwards is still handled in full.
        click(R.id.removeAdsButton);
        assertEquals(app.getString(R.string.purchase_error_message), dialogText());

        purchaseResult(BillingResponseCode.OK, 0);
        assertFalse(adsOn());
        assertEquals(View.GONE, activity.findViewById(R.id.removeAdsButton).getVisibility());
        assertEquals(app.getString(R.string.ads_congratulations), dialogText());
    }

    @Test
    public void purchaseResultsThatKeepAds() throws Exception {
        start();
        // Neither a state-4 purchase nor a cancelled result shows a dialog, and both leave ShowAds
        // true.
        purchaseResult(BillingResponseCode.OK, 4);
        assertTrue(adsOn());
        purchaseResult(BillingResponseCode.USER_CANCELED, 0);
        assertTrue(adsOn());
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alreadyOwnedTurnsAdsOff() throws Exception {
        start();
        // The purchase list is null here, so ITEM_ALREADY_OWNED alone is enough to turn ads off
        // and show ads_already_owned.
        billing().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        idle();
        assertFalse(adsOn());
        assertEquals(View.GONE, activity.findViewById(R.id.removeAdsButton).getVisibility());
        assertEquals(app.getString(R.string.ads_already_owned), dialogText());
    }
}
