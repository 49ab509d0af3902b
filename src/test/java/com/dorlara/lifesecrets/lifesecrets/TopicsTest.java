/*
 * Tests the topic list, the reader and the favourites list through MainActivity. Each test seeds
 * OpenedTopics, LastVisibleItem, TextSize or the favourite database, opens a list from a home
 * button, and clicks rows by position. It then reads back views, preferences, toasts, started
 * intents and the back stack. headers, the string array of topic titles, is the reference every
 * position is checked against.
 */
package com.dorlara.lifesecrets.lifesecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.appodeal.ads.Appodeal;
import com.dorlara.lifesecrets.lifesecrets.database.FavoriteDatabase;
import com.dorlara.lifesecrets.lifesecrets.fragments.OptionsFragment;
import com.dorlara.lifesecrets.lifesecrets.fragments.TopicContentFragment;
import com.dorlara.lifesecrets.lifesecrets.model.FavoriteItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class TopicsTest extends AppTestBase {
    /**
     * Read from the app resources when the test is constructed; in the full topic list, row
     * positions are indexes into this array.
     */
    private final String[] headers = app.getResources().getStringArray(R.array.headers);

    private ListView list() {
        return activity.findViewById(R.id.listView);
    }

    private void openList(int button) {
        start();
        click(button);
    }

    private void openTopic(int position) {
        // No row view is passed, so the click reaches the listener by position and id alone.
        list().performItemClick(null, position, list().getItemIdAtPosition(position));
        idle();
    }

    private void clickMenu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    @Test
    public void topicListShowsTitlesOpenedTopicsAndAdBanner() {
        // Topic 1 is marked opened, so its row is drawn at half opacity while the unopened row 2
        // stays at full, and the stored LastVisibleItem of 5 becomes the first visible position.
        SharedPrefsUtil.saveIntList("OpenedTopics", app, Arrays.asList(1));
        SharedPrefsUtil.putPrefInt(app, "LastVisibleItem", 5);
        openList(R.id.topicsButton);

        assertEquals(headers.length, list().getCount());
        assertEquals(headers[0], ((TextView) list().getAdapter().getView(0, null, list())).getText());
        assertEquals(0.5f, list().getAdapter().getView(1, null, list()).getAlpha(), 0);
        assertEquals(1f, list().getAdapter().getView(2, null, list()).getAlpha(), 0);
        assertEquals(5, list().getFirstVisiblePosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.AdView).getVisibility());

        click(R.id.fab);
        assertTrue(fragment("OptionsFragment") instanceof OptionsFragment);
    }

    @Test
    public void upArrowIsOffOnTheHomeScreen() {
        openList(R.id.topicsButton);
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        back();
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void openedTopicsAreKept() {
        openList(R.id.topicsButton);
        // Opening topic 3 twice still stores it only once in OpenedTopics.
        openTopic(3);
        back();
        openTopic(3);
        assertEquals(Arrays.asList(3), SharedPrefsUtil.getIntList("OpenedTopics", app));
    }

    @Test
    public void readerShowsTopicAtStoredSizeWithNextAndInterstitial() {
        SharedPrefsUtil.putPrefInt(app, "TextSize", 25);
        openList(R.id.topicsButton);
        openTopic(2);

        assertTrue(fragment("TopicContent") instanceof TopicContentFragment);
        assertEquals(headers[2], text(R.id.titleTextView));
        assertTrue(text(R.id.contentTextView).startsWith("Write tomorrow's three"));
        // With TextSize at 25 the content is 25 and the title two larger, at 27. Opening the topic
        // also sets showing to exactly 8, checked in full rather than by its low bits.
        assertEquals(25f, ((TextView) activity.findViewById(R.id.contentTextView)).getTextSize(), 0.01);
        assertEquals(27f, ((TextView) activity.findViewById(R.id.titleTextView)).getTextSize(), 0.01);
        assertEquals(8, Appodeal.showing);

        assertEquals(headers[3], text(R.id.nextBtn));
        click(R.id.nextBtn);
        assertEquals(headers[3], text(R.id.titleTextView));
        // Next replaces the topic on the back stack: the list and one topic.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void nextStopsAtTheLastTopic() {
        openList(R.id.topicsButton);
        // Scrolls the last row into view before opening it; on the last topic, Next is hidden.
        list().setSelection(headers.length - 1);
        openTopic(headers.length - 1);
        assertEquals(View.GONE, activity.findViewById(R.id.nextBtn).getVisibility());
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (10, 10), with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    // Opens topic 0 from the list with the given text in place of its short one.
    private ViewGroup readLongTopic(String text) {
        openList(R.id.topicsButton);
        openTopic(0);
        ((TextView) activity.findViewById(R.id.contentTextView)).setText(text);
        idle();
        return activity.findViewById(R.id.topicScrolView);
    }

    @Test
    public void actionBarHidesOnScrollDownAndReturnsOnScrollUpOrTap() {
        // Scrolling from 10 to 200 hides the bar. After a touch-up, the small upward steps to 190
        // and 170 keep it hidden, but the step to 100, followed by a second of main-looper time,
        // brings it back. A tap, down then up, hides it again.
        View scrollView = readLongTopic("A long topic\n".repeat(40));
        ActionBar actionBar = activity.getSupportActionBar();

        scrollView.scrollTo(0, 10);
        scrollView.scrollTo(0, 200);
        assertFalse(actionBar.isShowing());
        touch(scrollView, MotionEvent.ACTION_UP);
        scrollView.scrollTo(0, 190);
        scrollView.scrollTo(0, 170);
        assertFalse(actionBar.isShowing());
        scrollView.scrollTo(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(actionBar.isShowing());

        touch(scrollView, MotionEvent.ACTION_DOWN);
        touch(scrollView, MotionEvent.ACTION_UP);
        assertFalse(actionBar.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotationKeepsTheReadersRelativePlace() {
        ViewGroup scrollView = readLongTopic("A long topic to read. ".repeat(300));
        int portraitHeight = scrollView.getChildAt(0).getHeight();
        scrollView.scrollTo(0, portraitHeight / 2);

        // Adding the land qualifier and calling configurationChange keeps the same activity, as
        // assertSame checks. The scroll is kept as a fraction: halfway in portrait must land
        // within landscapeHeight / 50, two percent, of halfway in landscape, for example 1000 ± 40
        // for content 2000 px high.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        assertSame(activity, controller.get());
        scrollView = activity.findViewById(R.id.topicScrolView);
        int landscapeHeight = scrollView.getChildAt(0).getHeight();
        assertTrue(landscapeHeight < portraitHeight);
        assertEquals(landscapeHeight / 2, scrollView.getScrollY(), landscapeHeight / 50);

        // A scroll after the rotation, then a relayout: the reader stays where it was.
        scrollView.scrollTo(0, landscapeHeight / 4);
        // A later relayout must not bring back the old fraction, so the quarter position set after
        // rotation is kept exactly.
        scrollView.requestLayout();
        idle();
        assertEquals(landscapeHeight / 4, scrollView.getScrollY());
    }

    /**
     * The h150dp qualifier gives a short screen so topic 4 can scroll by 50, and reopening the
     * same topic restores that offset.
     */
    @Test
    @Config(qualifiers = "h150dp")
    public void scrollIsRestoredOnReopeningTheSameTopic() {
        openList(R.id.topicsButton);
        openTopic(4);
        activity.findViewById(R.id.topicScrolView).scrollTo(0, 50);
        back();
        openTopic(4);
        assertEquals(50, activity.findViewById(R.id.topicScrolView).getScrollY());
    }

    @Test
    public void installBannerOpensStorePageUnlessAppIsInstalled() {
        openList(R.id.topicsButton);
        openTopic(0);
        // Topic 0 has no install banner, and topic 6 shows one whose button opens a store page.
        // After the package named by biographies_package_name is installed, topic 11's banner is
        // gone.
        assertEquals(View.GONE, activity.findViewById(R.id.installAppContainer).getVisibility());
        back();

        openTopic(6);
        assertEquals(app.getString(R.string.install_biographies_gates), text(R.id.installAppTextView));
        click(R.id.installAppImageButton);
        assertEquals("market://details?id=com.dorlara.biographies", nextStarted().getDataString());
        back();

        PackageInfo installed = new PackageInfo();
        installed.packageName = app.getString(R.string.biographies_package_name);
        shadowOf(app.getPackageManager()).installPackage(installed);
        openTopic(11);
        assertEquals(View.GONE, activity.findViewById(R.id.installAppContainer).getVisibility());
    }

    @Test
    public void starTogglesFavouriteKeptInTheOrderAdded() {
        openList(R.id.topicsButton);
        // Topics 5, 2 and 9 are starred in that order. Starring 2 again removes it with a deleted
        // toast, and a third star adds it back at the end, so the database lists 5, 9, 2.
        for (int topic : new int[]{5, 2, 9}) {
            openTopic(topic);
            clickMenu(R.id.favorite_menu);
            back();
        }
        assertEquals("\"" + headers[9] + "\" " + app.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());
        openTopic(2);
        clickMenu(R.id.favorite_menu);
        assertEquals("\"" + headers[2] + "\" " + app.getString(R.string.deleted_from_favorite), ShadowToast.getTextOfLatestToast());
        back();
        openTopic(2);
        clickMenu(R.id.favorite_menu);
        back();

        ArrayList<Integer> ids = new ArrayList<>();
        for (FavoriteItem item : new FavoriteDatabase(app).getFavoriteItems()) ids.add(item.topicId);
        assertEquals(Arrays.asList(5, 9, 2), ids);
    }

    @Test
    public void favouritesListOpensTopicsWhoseNextFollowsFavourites() {
        FavoriteDatabase favorites = new FavoriteDatabase(app);
        // Favourites are added 7 then 3, with only 3 already opened. The list keeps that order and
        // dims 3, and opening 7 appends it to OpenedTopics.
        favorites.addFavorite(new FavoriteItem(7, headers[7], 7));
        favorites.addFavorite(new FavoriteItem(3, headers[3], 3));
        SharedPrefsUtil.saveIntList("OpenedTopics", app, Arrays.asList(3));
        openList(R.id.favoritesButton);

        assertEquals(2, list().getCount());
        assertEquals(headers[7], ((TextView) list().getAdapter().getView(0, null, list())).getText());
        assertEquals(0.5f, list().getAdapter().getView(1, null, list()).getAlpha(), 0);
        openTopic(0);
        assertEquals(Arrays.asList(3, 7), SharedPrefsUtil.getIntList("OpenedTopics", app));
        assertEquals(headers[7], text(R.id.titleTextView));
        // Next follows the favourites list, not the full topic order: after 7 it offers 3, and on
        // 3, the last favourite, it is hidden.
        assertEquals(headers[3], text(R.id.nextBtn));
        click(R.id.nextBtn);
        assertEquals(headers[3], text(R.id.titleTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.nextBtn).getVisibility());
    }

    @Test
    public void shareSendsTitleBodyPromoAndStoreUrl() {
        openList(R.id.topicsButton);
        openTopic(1);
        clickMenu(R.id.share_menu);
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the title, a blank line made of two CRLFs, then the body. It
        // ends with share_find_more, the app name, a CRLF and the store URL.
        assertTrue(text.startsWith(headers[1] + "\r\n\r\nYour body wakes up thirsty."));
        assertTrue(text.endsWith(app.getString(R.string.share_find_more) + " " + app.getString(R.string.app_name)
                + "\r\n" + app.getString(R.string.url_play_market)));
    }

    @Test
    public void fullyOpenedFirstAndLastTenAreSkipped() {
        ArrayList<Integer> opened = new ArrayList<>();
        for (int i = 0; i < 10; i++) opened.add(i);
        SharedPrefsUtil.saveIntList("OpenedTopics", app, opened);
        openList(R.id.topicsButton);
        // With the first ten opened, row 0 stays in the adapter but is gone with zero height, so
        // the count is unchanged.
        assertEquals(View.GONE, list().getChildAt(0).getVisibility());
        assertEquals(0, list().getChildAt(0).getHeight());
        assertEquals(headers.length, list().getCount());

        for (int i = headers.length - 10; i < headers.length; i++) opened.add(i);
        SharedPrefsUtil.saveIntList("OpenedTopics", app, opened);
        openList(R.id.topicsButton);
        // Once the last ten are opened too, they are dropped from the adapter, so the count falls
        // by ten and headers.length - 11 becomes the last position, where Next is hidden.
        assertEquals(headers.length - 10, list().getCount());
        openTopic(headers.length - 11);
        assertEquals(View.GONE, activity.findViewById(R.id.nextBtn).getVisibility());
    }
}
