package com.dorlara.lifesecrets.lifesecrets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlara.lifesecrets.lifesecrets.R;
import com.dorlara.lifesecrets.lifesecrets.SharedPrefsUtil;

import java.util.ArrayList;

/**
 * Topic titles, one row each; a row's id is its topic id, here its position. Opened topics are
 * drawn faded. Skipped rows keep their positions: the first ten are hidden and take no room, and
 * the last ten are left out of the count.
 */
public class TitleListAdapter extends ArrayAdapter<String> {
    public ArrayList<Integer> openedTopics;
    public boolean skipFirstTen, skipLastTen;

    public TitleListAdapter(Context context, String[] titles) {
        super(context, R.layout.title_list_item, titles);
        openedTopics = SharedPrefsUtil.getIntList("OpenedTopics", context);
    }

    @Override
    public int getCount() {
        return skipLastTen ? Math.max(0, super.getCount() - 10) : super.getCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return !(skipFirstTen && position < 10);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.title_list_item, parent, false));
        row.setText(getItem(position));
        row.setAlpha(openedTopics.contains((int) getItemId(position)) ? 0.5f : 1f);
        row.setVisibility(isEnabled(position) ? View.VISIBLE : View.GONE);
        // A ListView still gives a GONE row its height, so a skipped row is also limited to none.
        row.setMaxHeight(isEnabled(position) ? Integer.MAX_VALUE : 0);
        return row;
    }
}
