package com.dorlara.lifesecrets.lifesecrets.fragments;

import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.adapters.TitleListAdapter;
import com.dorlara.lifesecrets.lifesecrets.model.FavoriteItem;

import java.util.ArrayList;

/**
 * The favourite topics, in the order they were added. A topic opens in favourites mode, where
 * Next follows this list.
 */
public class FavoritesListFragment extends TopicsListFragment {
    private ArrayList<FavoriteItem> favorites;

    public FavoritesListFragment() {
        lastVisibleItemKey = "LastVisibleFavoriteItem";
    }

    @Override
    protected void initAdapter() {
        favorites = ((MainActivity) getActivity()).getContentHelper().getFavoriteItems();
        String[] titles = new String[favorites.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = favorites.get(i).title;
        }
        adapter = new TitleListAdapter(getActivity(), titles) {
            @Override
            public long getItemId(int position) {
                return favorites.get(position).topicId;
            }
        };
    }

    @Override
    protected TopicContentFragment createTopicFragment(int topicIndex) {
        return TopicContentFragment.newInstance(favorites.get(topicIndex).topicId, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The skip rules are about the first and last ten topics, which this list does not hold.
        adapter.skipFirstTen = false;
        adapter.skipLastTen = false;
    }
}
