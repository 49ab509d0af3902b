package com.dorlara.lifesecrets.lifesecrets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorlara.lifesecrets.lifesecrets.AppHelper;
import com.dorlara.lifesecrets.lifesecrets.AppodealHelper;
import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.R;
import com.dorlara.lifesecrets.lifesecrets.SharedPrefsUtil;

/**
 * Home screen: the way into the topic list, the favourites, the rate prompt, the thank-you dialog
 * and the ad removal purchase.
 */
public class MainFragment extends Fragment {
    private View removeAdsButton;

    private void open(Fragment fragment, String tag) {
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_right, android.R.anim.fade_out,
                        R.anim.enter_from_left, android.R.anim.fade_out)
                .replace(R.id.main_layout, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) getActivity()).trackScreen("Main fragment");

        // The rate prompt comes by itself once per start, after some topics were read, until the
        // reader rates or declines; a start from a reminder is left alone.
        boolean shouldShowRate = SharedPrefsUtil.getPrefBoolean(getActivity(), "ShouldShowRate", true);
        int openedTopics = SharedPrefsUtil.getIntList("OpenedTopics", getActivity()).size();
        if (savedInstanceState == null && shouldShowRate && openedTopics >= 5 && !MainActivity.openedFromMessage) {
            new RateDialogFragment().show(getFragmentManager(), "RateDialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_fragment, container, false);
        // The other screens turn the Up arrow on; the home screen has nowhere to go up to.
        androidx.appcompat.app.ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
        AppHelper.applyViewStyles(getActivity(), root);

        root.findViewById(R.id.topicsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new TopicsListFragment(), "TopicsList");
            }
        });
        root.findViewById(R.id.favoritesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new FavoritesListFragment(), "FavoritesList");
            }
        });
        root.findViewById(R.id.rateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateDialogFragment().show(getFragmentManager(), "RateDialog");
            }
        });
        root.findViewById(R.id.thanksButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ThanksgivingDialogFragment().show(getFragmentManager(), "ThanksgivingDialog");
            }
        });
        removeAdsButton = root.findViewById(R.id.removeAdsButton);
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).buyAdRemoval();
            }
        });

        updateAdsVisibility();
        return root;
    }

    /**
     * Once ads are removed, the purchase entry and any Appodeal ad on screen go away.
     */
    public void updateAdsVisibility() {
        if (removeAdsButton == null || SharedPrefsUtil.getPrefBoolean(getActivity(), "ShowAds", true)) return;
        removeAdsButton.setVisibility(View.GONE);
        AppodealHelper.hideAds(getActivity());
    }
}
