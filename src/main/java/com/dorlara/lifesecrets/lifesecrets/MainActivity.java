/*
 * Hosts the app's fragments and wires up analytics, ads, billing and notifications. onCreate sets
 * fullscreen and the saved background colour, adds MainFragment and may schedule notifications on
 * first open. It then starts AdMob, billing and Appodeal and handles the launch intent's message.
 * A back-stack listener times each visit to the "TopicContent" fragment. When Google Play services
 * are unavailable and ShowAds is true, it shows an Appodeal interstitial after long or repeated
 * visits.
 */
package com.dorlara.lifesecrets.lifesecrets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appodeal.ads.Appodeal;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlara.lifesecrets.lifesecrets.database.FavoriteDatabase;
import com.dorlara.lifesecrets.lifesecrets.fragments.MainFragment;
import com.dorlara.lifesecrets.lifesecrets.fragments.TopicContentFragment;
import com.dorlara.lifesecrets.lifesecrets.notifications.NotificationHelper;

import java.util.Date;

public class MainActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;
    /**
     * Set in onCreate; while false, Appodeal interstitials can show and deferred app link data is
     * fetched.
     */
    public static boolean isGooglePlayAvailable = false;
    private RelativeLayout mainLayout;
    private FavoriteDatabase contentHolder;
    private BillingManager billingManager;
    private InterstitialAd interstitialAd;

    private Date topicOpenedAt;
    private boolean topicOpen;
    /**
     * Counts qualifying topic visits; reset only when an interstitial is actually shown.
     */
    private int interstitialCounter;

    /**
     * Set when an intent carries a "message" extra; nothing here clears it.
     */
    public static boolean openedFromMessage;

    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

        // When an ad closes, the next one is requested on the same instance.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("LifeSecrets", "Error loading interstitial add, error code: " + i);
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                // If a topic was showing, its visit length decides: over 60 s counts a visit, and
                // over 200 s forces an ad. Example: visits of 90 s then 70 s raise the counter to
                // 1 then 2, so the second shows an ad if Appodeal has one loaded; a single 250 s
                // visit shows it at once. With no ad loaded the counter stays raised, and the next
                // qualifying visit tries again.
                Fragment fr = getTopicFragment();

                if (topicOpen) {
                    // Math.abs turns a clock set backwards into a positive duration.
                    long diff = Math.abs(new Date().getTime() - topicOpenedAt.getTime());
                    long seconds = (diff / 1000);

                    boolean shortView = seconds > 60;
                    boolean longView = seconds > 200;
                    // Default true: interstitials stay enabled until ShowAds is stored as false.
                    boolean showAds = SharedPrefsUtil.getPrefBoolean(MainActivity.this, "ShowAds", true);

                    if (!isGooglePlayAvailable && (shortView || longView) && showAds) {
                        interstitialCounter++;

                        if (interstitialCounter >= 2 || longView) {
                            if (Appodeal.isLoaded(3)) {
                                Appodeal.show(MainActivity.this, 3);
                                interstitialCounter = 0;
                            }
                        }
                    }
                }

                // Recomputed after the check, so moving from one topic to another ends the old
                // visit and restarts the timer.
                topicOpen = fr != null && fr instanceof TopicContentFragment;

                if (topicOpen) {
                    topicOpenedAt = new Date();
                }
            }
        });
    }

    public void setBackgroundColor(int color) {
        mainLayout.setBackgroundColor(color);
    }

    /**
     * For example, topic 12 gives "ContentScreen_12". Does nothing before onCreate sets analytics,
     * and exceptions are only logged.
     */
    public void trackContentScreen(int topicId) {
        try {
            if (analytics != null) {
                analytics.setCurrentScreen(this, "ContentScreen_" + topicId, null);
            }
        } catch (Exception ex) {
            Log.e("LifeSecrets", ex.toString());
        }
    }

    public void trackContentEvent(String data) {
        try {
            Bundle params = new Bundle();
            params.putString("content_type", data);

            if (analytics != null) {
                analytics.logEvent("app_event", params);
            }
        } catch (Exception ex) {
            Log.e("LifeSecrets", ex.toString());
        }
    }

    public void trackScreen(String name) {
        try {
            if (analytics != null) {
                analytics.setCurrentScreen(this, name, null);
            }
        } catch (Exception ex) {
            Log.e("LifeSecrets", ex.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Loads the AsyncTask class now; any Throwable is ignored.
            Class.forName("android.os.AsyncTask");
        } catch(Throwable ignore) {}

        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        TopicHeaders.loadHeaders(this);

        isGooglePlayAvailable = com.google.android.gms.common.GoogleApiAvailabilityLight.getInstance()
                .isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS;

        this.setContentView(R.layout.activity_main);
        mainLayout = findViewById(R.id.main_layout);

        // #FAFAFA is the default when no "BGColor" value is stored.
        int color = SharedPrefsUtil.getPrefInt(this, "BGColor", Color.parseColor("#FAFAFA"));
        this.setBackgroundColor(color);

        // BillingManager finds this fragment by the tag "MainFragment" to refresh ad visibility.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_layout, new MainFragment(), "MainFragment").commit();

        // Acts only on first open with notifications already switched on. If they are blocked,
        // ShowNotify is turned off (active is true, so !active is false); otherwise they are
        // scheduled.
        boolean isFirst = SharedPrefsUtil.getPrefBoolean(this, "IS_THIRD_VERSION_FIRST_OPEN", true);
        boolean active = SharedPrefsUtil.getPrefBoolean(this, "ShowNotify", false);

        if (isFirst && active) {
            if (NotificationHelper.isBlocked()) {
                SharedPrefsUtil.putPrefBoolean(this, "ShowNotify", !active);
            } else {
                NotificationHelper.schedule(this);
            }
        }

        // Cleared unconditionally, so the block above runs once per stored preferences.
        SharedPrefsUtil.putPrefBoolean(this, "IS_THIRD_VERSION_FIRST_OPEN", false);

        analytics = FirebaseAnalytics.getInstance(this);
        trackScreen("MainActivity");

        initAds();

        billingManager = new BillingManager(this);

        if(!isGooglePlayAvailable) {
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    // Deferred link data is not used.
                }
            });
        }

        // The launch intent goes through the same path, so a "message" extra opens the text dialog
        // at start.
        onNewIntent(getIntent());
        AppodealHelper.initializeAds(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            String message = intent.getStringExtra("message");

            if (message != null) {
                openedFromMessage = true;
                SharedPrefsUtil.showTextDialog(this, message);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the immersive flags each time the window regains focus.
        if(hasFocus) hideSystemUi();
    }

    public void buyAdRemoval() {
        billingManager.launchPurchase();
    }

    /**
     * Created on first call and reused afterwards.
     */
    public FavoriteDatabase getContentHelper() {
        if (contentHolder == null) {
            contentHolder = new FavoriteDatabase(this);
        }

        return contentHolder;
    }

    /**
     * Returns null while the back stack is empty, even if a fragment tagged "TopicContent" is
     * attached.
     */
    public Fragment getTopicFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) return null;
        return getSupportFragmentManager().findFragmentByTag("TopicContent");
    }

    public void hideSystemUi() {
        try {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
