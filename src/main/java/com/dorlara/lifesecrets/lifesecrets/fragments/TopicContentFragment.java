/*
 * Shows one topic's text in a scrolling screen, loaded from a numbered asset file, with a
 * next-topic button, share and favorite menu actions, and an install banner for certain topic ids.
 * The factory stores the topic number and a favorites-list flag as arguments, and onCreateView
 * reads them. onStop saves the scroll offset to preferences, and the first layout restores it when
 * the same topic reopens in the same orientation. After a rotation, onConfigurationChanged and the
 * layout-change listener rescale it. The scroll and touch listeners share fields to hide or show
 * the action bar. The favorite flag changes in memory from the menu and reaches the database only
 * in onPause.
 */
package com.dorlara.lifesecrets.lifesecrets.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.dorlara.lifesecrets.lifesecrets.AppHelper;
import com.dorlara.lifesecrets.lifesecrets.AppodealHelper;
import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.R;
import com.dorlara.lifesecrets.lifesecrets.SharedPrefsUtil;
import com.dorlara.lifesecrets.lifesecrets.TopicHeaders;
import com.dorlara.lifesecrets.lifesecrets.database.FavoriteDatabase;
import com.dorlara.lifesecrets.lifesecrets.adapters.TitleListAdapter;
import com.dorlara.lifesecrets.lifesecrets.model.FavoriteItem;
import com.dorlara.lifesecrets.lifesecrets.ui.AppScrollView;
import com.dorlara.lifesecrets.lifesecrets.ui.ScrollViewListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class TopicContentFragment extends Fragment {
    /**
     * Static, so one set of three animations is loaded by the first instance and shared by every
     * later instance.
     */
    private static Animation[] animations; // The animations set
    private static Random random = new Random();

    private AppScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * topicId is both the asset file number and the index into the header array; favoriteIndex is
     * this topic's position in favoriteTopics; contentHeight stays 0 until the first configuration
     * change, which keeps the layout-change rescaling off until then.
     */
    private int topicId, contentHeight, scrollThreshold = 0, favoriteIndex, lastScrollY = 0, lastTopicId;
    private ActionBar actionBar;
    private MenuItem favoriteMenuItem;
    private String topicTitle, topicText, appName, playStoreUrl;
    private FavoriteDatabase favoritesStore = null;
    private boolean isFavorite = false, paused = false, fromFavorites = false;
    private ArrayList<FavoriteItem> favoriteTopics = new ArrayList<>();
    private ImageButton installButton;
    private TextView installText;
    private ImageView installImage;
    private LinearLayout installContainer;
    /**
     * scrollRestored makes the saved-offset restore run on the first global layout only;
     * userScrolling is true while one gesture is in progress and marks that previousScrollY
     * already holds the gesture's starting offset.
     */
    private boolean scrollRestored = false, appBarShown = true, userScrolling = false;
    /**
     * previousScrollY is the offset at the first scroll event of a gesture, so distances are
     * measured from there and not from the previous event; scrollDelta is reset on touch down and
     * stays 0 for a tap.
     */
    private float previousScrollY = 0, scrollDelta = 0;
    /**
     * Time of the last touch down, compared on touch up to recognise a short tap.
     */
    private long touchDownTime = 0;

    /**
     * Returns the whole text of assets topics/<id>.txt, or an empty string when the asset can't be
     * opened or read.
     */
    private String loadTopicText(int topicId) {
        String readData = "";
        try {
            InputStream is = getActivity().getAssets().open("topics/" + topicId + ".txt");
            // The buffer is sized from available() and filled by a single read, and the bytes are
            // decoded with the platform default charset.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            readData = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readData;
    }

    /**
     * The position and flag go into the argument bundle rather than fields, so onCreateView can
     * read them whenever the view is built.
     */
    public static TopicContentFragment newInstance(int position, boolean isFavoriteList) {
        TopicContentFragment f = new TopicContentFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("isFavoriteList", isFavoriteList);
        f.setArguments(args);

        return f;
    }

    /**
     * Fills and shows the banner for one app, unless that app is already installed, in which case
     * the banner stays hidden from updateInstallBanner.
     */
    private void showInstallPrompt(int infoMessageId, int packageNameId, int imageId) {
        //First check if app is already installed, don't show prompt
        if (AppHelper.isAppInstalled(packageNameId, getActivity())) return;

        final String packageName = getResources().getString(packageNameId);
        installText.setText(infoMessageId);
        installContainer.setVisibility(View.VISIBLE);
        installImage.setImageResource(imageId);

        // One listener serves both the banner and its button, so tapping either one logs the same
        // event and opens the store page for the package.
        final View.OnClickListener clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).trackContentEvent("topic_app_click_" + packageName);
                AppHelper.openPlayStore(packageName, getActivity());
            }
        };

        installContainer.setOnClickListener(clickListener);

        installButton.setOnClickListener(clickListener);

        installContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                installButton.getBackground().setState(new int[] {android.R.attr.state_selected });
                return false;
            }
        });

        // Both touch listeners return false, so the touch still reaches the click listener above.
        installContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touch down swaps in the pressed store icon. Touch up swaps it back, or
                        // after 2000 ms the delayed task does so if no touch up arrives.
                        installButton.setImageResource(R.drawable.google_play_icon_pressed);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    // GUI work here
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                installButton.setImageResource(R.drawable.btn_store);
                                            } catch (Exception e) {
                                                // Ignore
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Ignore
                                }
                            };
                        }, 2000);

                        break;

                    case MotionEvent.ACTION_UP:
                        installButton.setImageResource(R.drawable.btn_store);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Hides the banner first, then checks topicId against fixed id lists. No id appears in two
     * lists, so at most one prompt is shown.
     */
    private void updateInstallBanner() {
        installContainer.setVisibility(View.GONE);

        //Business
        if (topicId == 27 || topicId == 37 || topicId == 69 || topicId == 104 || topicId == 105 || topicId == 110 || topicId == 121 || topicId == 122 || topicId == 135 || topicId == 149 || topicId == 162 || topicId == 163 || topicId == 181 || topicId == 194 || topicId == 206 || topicId == 251 || topicId == 266 || topicId == 270 || topicId == 275 || topicId == 299) {
            showInstallPrompt(R.string.install_business_secrets, R.string.business_package_name, R.drawable.icon_business_secrets);
        }
        if (topicId == 99 || topicId == 150 || topicId == 151 || topicId == 202 || topicId == 250 || topicId == 297) {
            showInstallPrompt(R.string.install_pritchi, R.string.pritchi_package_name, R.drawable.icon_parables);
        }
        //All biographies
        if (topicId == 56 || topicId == 139 || topicId == 188 || topicId == 239 || topicId == 242 || topicId == 255 || topicId == 277) {
            showInstallPrompt(R.string.install_biographies, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        // These biography prompts all share one package and icon and differ only in their message.
        // For example, topicId 233 selects only the message below.
        if (topicId == 11 || topicId == 203) {
            showInstallPrompt(R.string.install_biographies_buffett, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 6 || topicId == 213) {
            showInstallPrompt(R.string.install_biographies_gates, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 233) {
            showInstallPrompt(R.string.install_biographies_musk, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 38 || topicId == 120) {
            showInstallPrompt(R.string.install_biographies_rockefeller, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 237) {
            showInstallPrompt(R.string.install_biographies_bezos, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 244) {
            showInstallPrompt(R.string.install_biographies_schwarzenegger, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 18 || topicId == 180 || topicId == 259) {
            showInstallPrompt(R.string.install_biographies_trump, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 44 || topicId == 129) {
            showInstallPrompt(R.string.install_biographies_einstein, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 77) {
            showInstallPrompt(R.string.install_biographies_carnegie, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 106) {
            showInstallPrompt(R.string.install_biographies_jobs, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 97) {
            showInstallPrompt(R.string.install_biographies_king, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 108) {
            showInstallPrompt(R.string.install_biographies_da_vinchi, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 115) {
            showInstallPrompt(R.string.install_biographies_smith, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
        if (topicId == 152) {
            showInstallPrompt(R.string.install_biographies_opra, R.string.biographies_package_name, R.drawable.icon_biographies);
        }
    }

    /**
     * Shares the topic as plain text: title, a blank line, the body, a blank line, then the share
     * message, the app name and, on its own line, the store URL, with CRLF separators.
     */
    private void shareApp() {
        String shareMessage = getResources().getString(R.string.share_find_more);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(
                Intent.EXTRA_TEXT, topicTitle + "\r\n\r\n" + topicText + "\r\n\r\n" +
                        shareMessage + " " + appName + "\r\n" + playStoreUrl);
        startActivity(sendIntent);
    }

    /**
     * Captures the offset and the content height before the new layout. The layout-change listener
     * scales the offset by the ratio of the new height to this one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        lastScrollY = scrollView.getScrollY();
        contentHeight = contentLayout.getHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) getActivity()).trackScreen("Topic content fragment");

        // Retaining the instance keeps fields such as lastScrollY, contentHeight and isFavorite
        // across a rotation instead of building a fresh fragment.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        //Get scrolView top position when toolbar is shown
        scrollThreshold = actionBar.getHeight();

        favoritesStore = new FavoriteDatabase(getActivity());

        appName = getResources().getString(R.string.app_name);
        playStoreUrl = getResources().getString(R.string.url_play_market);

        // Only the first instance loads the animations into the static array; later instances
        // reuse it.
        if (animations == null) {
            // Initialize the animations and store them in an Animations array
            animations = new Animation[]
                    {
                            AnimationUtils.loadAnimation(getContext(), R.anim.rotation_small),
                            AnimationUtils.loadAnimation(getContext(), R.anim.rotation),
                            AnimationUtils.loadAnimation(getContext(), R.anim.enlarge)
                    };
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.topic_menu, menu);

        // The star is set from isFavorite, which onCreateView has already read from the database.
        favoriteMenuItem = menu.findItem(R.id.favorite_menu);

        if (isFavorite) {
            favoriteMenuItem.setIcon(android.R.drawable.btn_star_big_on);
        }

        final MenuItem shareItem = menu.findItem(R.id.share_menu);
        // The share item gets a custom action view, so clicks are handled both on the item and on
        // that view, and both paths call shareApp.
        shareItem.setActionView(R.layout.imageview_share);

        shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                shareApp();
                return false;
            }
        });

        shareItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        // One second after the menu is built, the share icon plays one of the three animations,
        // chosen at random. The activity null check covers a fragment that was detached in the
        // meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Activity activity = TopicContentFragment.this.getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                    //Play a random animation on the share icon
                                Animation animation =
                                        animations[random.nextInt(animations.length)];

                                if (shareItem != null) shareItem.getActionView().startAnimation(animation);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                    });
                } catch (Exception e) {
                    // Ignore
                }
            };
        }, 1000);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each new view starts with the action bar visible, and appBarShown is kept in step with
        // it.
        actionBar.show();
        ((MainActivity) getActivity()).hideSystemUi();
        appBarShown = true;

        String[] topics = TopicHeaders.getHeaders();

        topicId = getArguments().getInt("position");
        fromFavorites = getArguments().getBoolean("isFavoriteList");

        topicTitle = topics[topicId];

        // The previous topic id must be read before LastTopic is overwritten below. Otherwise the
        // restore check in onGlobalLayout would always see a match.
        lastTopicId  = SharedPrefsUtil.getPrefInt(getActivity(), "LastTopic", -1);

        // In favorites mode, finds where this topic sits in the favorites list so the next button
        // can follow that list. If it is not found, favoriteIndex keeps its previous value.
        if (fromFavorites) {
            //find id position
            favoriteTopics = ((MainActivity)getActivity()).getContentHelper().getFavoriteItems();
            for (int i = 0; i < favoriteTopics.size(); i++) {
                if (favoriteTopics.get(i).topicId == topicId) {
                    favoriteIndex = i;
                    break;
                }
            }
        }

        //Log screen
        ((MainActivity)getActivity()).trackContentScreen(topicId);
        //Save last viewed position
        SharedPrefsUtil.putPrefInt(getActivity(), "LastTopic", topicId);

        topicText = loadTopicText(topicId);
        // Body text uses the saved size, which defaults to 20, and the title is drawn two units
        // larger.
        int textSize = SharedPrefsUtil.getPrefInt(getActivity(), "TextSize", 20);

        isFavorite = favoritesStore.isFavorite(topicId);

        LinearLayout layoutCont = (LinearLayout) inflater.inflate(
                R.layout.topic_content_fragment, container, false);

        TextView textViewTitle = layoutCont
                .findViewById(R.id.titleTextView);
        textViewTitle.setText(topicTitle);
        textViewTitle.setTextSize(textSize + 2);

        TextView textViewContent = layoutCont
                .findViewById(R.id.contentTextView);
        textViewContent.setTextSize(textSize);
        textViewContent.setText(topicText);

        //Show install app prompt banner
        installButton = layoutCont.findViewById(R.id.installAppImageButton);
        installText = layoutCont.findViewById(R.id.installAppTextView);
        installImage = layoutCont.findViewById(R.id.installAppImageView);
        installContainer = layoutCont.findViewById(R.id.installAppContainer);

        updateInstallBanner();

        //Handle scrollView listeners
        contentLayout = layoutCont.findViewById(R.id.topicLinearLayout);

        //Set scroll view
        scrollView = layoutCont.findViewById(R.id.topicScrolView);

        AppHelper.setupScrollView(getActivity(), scrollView);

        // The saved offset is applied only when the last topic viewed was this one and the
        // orientation saved in onStop matches the current one. Either way the flag then stops
        // later layouts from scrolling again.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!scrollRestored) {
                    int scrollY = SharedPrefsUtil.getPrefInt(getActivity(), "LastTopicScrollY", 0);
                    int lastTopicOrientation = SharedPrefsUtil.getPrefInt(getActivity(), "LastTopicOrientation", -1);
                    int currentOrientation= getActivity().getResources().getConfiguration().orientation;

                    if (lastTopicId == topicId && (lastTopicOrientation == currentOrientation)) scrollView.scrollTo(0, scrollY);
                }
                scrollRestored = true;
            }
        });

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //Get scroll position in px
                int y = scrollView.getScrollY();

                // While paused, scroll events change neither the action bar nor lastScrollY.
                if (paused) return;

                // The first event of a gesture only records the starting offset. Later events in
                // the same gesture compare against it.
                if (!userScrolling) {
                    userScrolling = true;
                    previousScrollY = y;
                    return;
                }

                //Check if position in px is greater than top title position
                if (y > scrollThreshold) {
                    float dist = previousScrollY - y;
                    scrollDelta = Math.abs(dist);
                    if (scrollDelta > 30) {
                        if (dist < 0) { //Going down
                            if (appBarShown) {
                                actionBar.hide();
                                appBarShown = false;
                                Log.i("tag", "appBar.hide; Dist: " + dist + "; scrolY: " + y);
                            }
                        } else { //Going up
                            if (!appBarShown) {
                                actionBar.show();
                                appBarShown = true;
                                Log.i("tag", "appBar.show; Dist: " + dist + "; scrolY: " + y);
                            }
                        }
                    }
                } else {
                    // Near the top the bar is forced visible, so the title area is never covered.
                    actionBar.show();
                    appBarShown = true;
                }

                //Save the current item in the list view visible, so we can scroll after view recalculated because of orientation change
                lastScrollY = y;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the scrolling itself to the scroll view; this listener
                // only watches the gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        scrollDelta = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("tag","ACTION_CANCEL");
                        userScrolling = false;
                        // A tap is a touch shorter than 1200 ms during which no scroll distance
                        // was measured, made while scrolled past the threshold. Such a tap toggles
                        // the action bar, and hiding it also hides the system UI.
                        if (System.currentTimeMillis() - touchDownTime < 1200 && scrollDelta==0 && lastScrollY > scrollThreshold) {
                            if (actionBar.isShowing()) {
                                actionBar.hide();
                                ((MainActivity) getActivity()).hideSystemUi();
                                appBarShown = false;
                            } else {
                                actionBar.show();
                                appBarShown = true;
                            }
                        }
                        break;
                }
                return false;
            }
        });

        // Keeps the same share of the content height visible after a relayout.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v , int left , int top , int right ,
                                       int bottom , int oldLeft , int oldTop , int oldRight ,
                                       int oldBottom) {
                if (contentHeight == 0) return;

                //Calculate scroll px in new dimensions: the same share of the current layout height
                int newScrollYPosition = (int) ((long) lastScrollY * contentLayout.getHeight() / contentHeight);

                scrollView.setScrollY(newScrollYPosition);

                // Offset and height now both belong to the current layout, so a later relayout
                // scales from them and not from the height before the rotation.
                lastScrollY = newScrollYPosition;
                contentHeight = contentLayout.getHeight();
            }
        });


        Button nextButton = layoutCont.findViewById(R.id.nextBtn);

        // The adapter's count, after the skip settings, sets the last topic number that still gets
        // a next button.
        TitleListAdapter adapter = new TitleListAdapter(getActivity(), topics);
        adapter.skipFirstTen = AppHelper.getSkipFirstTen(getActivity());
        adapter.skipLastTen = AppHelper.getSkipLastTen(getActivity());

        // The button is hidden on the last entry of whichever sequence is being followed.
        // Otherwise it shows the next topic's title: the next favorite, or topicId + 1.
        if (fromFavorites) {
            if (favoriteIndex >= favoriteTopics.size()-1)
                nextButton.setVisibility(View.GONE);
            else
                nextButton.setText(topics[favoriteTopics.get(favoriteIndex + 1).topicId]);
        } else {
            if (topicId >= adapter.getCount() - 1)
                nextButton.setVisibility(View.GONE);
            else
                nextButton.setText(topics[topicId + 1]);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Computes the same next topic that the button label shows, so the click matches
                // the text.
                int nextTopicId = fromFavorites ? favoriteTopics.get(favoriteIndex + 1).topicId : topicId + 1;

                // Go back 1 fragment
                getFragmentManager().popBackStack();

                // Load next content fragment
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, android.R.anim.fade_out, R.anim.enter_from_left, android.R.anim.fade_out)
                        .replace(R.id.main_layout, TopicContentFragment.newInstance(
                                nextTopicId, fromFavorites), "TopicContent")
                        .addToBackStack("TopicContent" + TopicContentFragment.this.topicId)
                        .commit();
            }

        });

        //Show interstitial to some users
        if (!MainActivity.isGooglePlayAvailable) {
            if (SharedPrefsUtil.getPrefBoolean(getContext(), "ShowAds", true))
                AppodealHelper.showInterstitial(getActivity());
        }

        return layoutCont;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                getFragmentManager().popBackStack();
                break;

            // Toggling only flips the flag, the star icon and a toast. The database change happens
            // in onPause.
            case R.id.favorite_menu:
                if (isFavorite) {
                    favoriteMenuItem.setIcon(android.R.drawable.btn_star_big_off);
                    isFavorite = false;
                    SharedPrefsUtil.showToast(getActivity(),
                        "\"" + topicTitle + "\" " +
                                getResources().getString(R.string.deleted_from_favorite));
                }
                else {
                    favoriteMenuItem.setIcon(android.R.drawable.btn_star_big_on);
                    isFavorite = true;
                    SharedPrefsUtil.showToast(getActivity(),
                            "\"" + topicTitle + "\" " +
                                    getResources().getString(R.string.added_to_favorite));
                }
                break;

            case R.id.share_menu:
                shareApp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Setting paused stops the scroll listener from hiding the bar again while the fragment is
        // not in front.
        paused = true;

        if (!actionBar.isShowing()) {
            actionBar.show();
            appBarShown = true;
        }

        //Save data from favorites into the database
        try {
            if (isFavorite) {
                favoritesStore.addFavorite(new FavoriteItem(topicId, topicTitle, topicId));
            } else {
                favoritesStore.removeFavorite(topicId);
            }
        } catch (Exception exc) {
            //Do nothing.
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Saves the orientation and offset that the global layout listener compares with when this
     * topic is opened next.
     */
    @Override
    public void onStop() {
        super.onStop();
        SharedPrefsUtil.putPrefInt(getActivity(), "LastTopicOrientation", getActivity().getResources().getConfiguration().orientation);
        SharedPrefsUtil.putPrefInt(getActivity(), "LastTopicScrollY", scrollView.getScrollY());
    }
}
