/*
 * Scrollable list of topic headers. Tapping a row replaces main_layout with that topic's content
 * on the back stack and records the topic as opened. The floating button opens the options screen
 * the same way. The first visible row is saved in onPause and restored in onCreateView under
 * lastVisibleItemKey. The protected key, adapter factory and topic factory let a subclass reuse
 * this flow with different data. onStart sets the adapter's skip flags, so the adapter must
 * already exist, which onCreateView ensures.
 */
package com.dorlara.lifesecrets.lifesecrets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dorlara.lifesecrets.lifesecrets.AppHelper;
import com.dorlara.lifesecrets.lifesecrets.AppodealHelper;
import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.R;
import com.dorlara.lifesecrets.lifesecrets.SharedPrefsUtil;
import com.dorlara.lifesecrets.lifesecrets.adapters.TitleListAdapter;
import com.melnykov.fab.FloatingActionButton;

import java.util.Date;

public class TopicsListFragment extends Fragment {

    /**
     * Protected so that a subclass can keep its own scroll position under a different key.
     */
    protected String lastVisibleItemKey = "LastVisibleItem";
    private String[] headers;
    protected TitleListAdapter adapter;
    private ListView listView;
    private FloatingActionButton fab;

    /**
     * Hook for subclasses. This version opens the topic with false as the second argument.
     */
    protected TopicContentFragment createTopicFragment(int topicIndex) {
        return TopicContentFragment.newInstance(topicIndex, false);
    }

    /**
     * Builds the adapter that the click listener and onStart read. It must run before setAdapter.
     */
    protected void initAdapter() {
        headers = getActivity().getResources().getStringArray(R.array.headers);
        adapter = new TitleListAdapter(getActivity(), headers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity)getActivity()).trackScreen("Titles list fragment");

        setHasOptionsMenu(true);
        androidx.appcompat.app.ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.topics_list_fragment, container, false);

        AppHelper.applyViewStyles(getActivity(), root);

        listView = root.findViewById(R.id.listView);
        initAdapter();
        listView.setAdapter(adapter);

        // При нажатии на элемент списка открываем соответствующую тему, а также добавляем тему в список открытых тем
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View titleView, int topicIndex, long id) {
                // The button is hidden before the transaction, so it does not float over the topic
                // screen.
                fab.hide();

                // The enter/exit animations slide the topic in from the right and slide back in
                // from the left when the stack is popped.
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.enter_from_right, android.R.anim.fade_out,
                                R.anim.enter_from_left, android.R.anim.fade_out)
                        .replace(R.id.main_layout, createTopicFragment(topicIndex), "TopicContent")
                        .addToBackStack("TopicContent")
                        .commit();

                // Не добавляем одну и ту же тему в список открытых тем дважды
                if (!adapter.openedTopics.contains((int) id)) {
                    adapter.openedTopics.add((int) id);
                    // The whole list is saved again each time a new topic is added.
                    SharedPrefsUtil.saveIntList("OpenedTopics", getActivity(), adapter.openedTopics);
                }
            }
        });

        // The default of 0 starts at the top the first time. The saved value is the first visible
        // position written in onPause.
        int lastVisibleItemIndex = SharedPrefsUtil.getPrefInt(getActivity(), lastVisibleItemKey, 0);
        listView.setSelection(lastVisibleItemIndex);

        fab = root.findViewById(R.id.fab);
        // Attaching lets the button show and hide as the list scrolls.
        fab.attachToListView(listView);

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                fab.hide();

                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.main_layout, new OptionsFragment(), "OptionsFragment")
                        .addToBackStack("OptionsFragment")
                        .commit();
            }
        });

        // Если пришло время для показа рекламы, то прессуем рекламный блок и добавляем ему listener для того,
        // что бы отобразить View, если картинка была успешно загружена, или не рисовать ее, если загрузка не удалась
        if (new Date().after(AppHelper.makeDate(2021, 1, 30))) {
            // The banner starts gone and becomes visible only in onAdLoaded.
            final AdView adView = root.findViewById(R.id.AdView);
            adView.setVisibility(View.GONE);

            // Ads are requested only when isGooglePlayAvailable is false and the ShowAds
            // preference is still true, which it is by default.
            boolean shouldShowAds = !MainActivity.isGooglePlayAvailable && SharedPrefsUtil.getPrefBoolean(getContext(), "ShowAds", true);

            if (shouldShowAds) {
                AdRequest.Builder builder = new AdRequest.Builder();

                adView.loadAd(builder.build());
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure the banner stays gone, so it takes no space in the layout.
                        adView.setVisibility(View.GONE);
                        root.invalidate();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                        root.invalidate();
                    }
                });
            }
        } else {
            // Before the date from AppHelper.makeDate the banner is hidden and no request is made.
            root.findViewById(R.id.AdView).setVisibility(View.GONE);
        }

        // This runs on every view creation, whichever ad branch was taken.
        AppodealHelper.hideAds(getActivity());

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is the value that onCreateView restores with setSelection.
        SharedPrefsUtil.putPrefInt(getActivity(), lastVisibleItemKey, listView.getFirstVisiblePosition());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each flag is asked of AppHelper only while it is false. Once it becomes true, it stays
        // true for this adapter.
        if (!adapter.skipFirstTen)
            adapter.skipFirstTen = AppHelper.shouldSkipFirstTen(getActivity());
        if (!adapter.skipLastTen)
            adapter.skipLastTen = AppHelper.shouldSkipLastTen(getActivity());
    }
}
