/*
 * Settings screen for text size, notifications and background color. Text size lives in a field:
 * it is loaded in onCreateView, changed live by the seek bar and written to preferences only in
 * onPause. The notification checkbox and the color buttons write their preference at once and
 * apply their effect straight away. The fragment instance is retained, so its fields survive
 * recreation while every view reference is looked up again in onCreateView.
 */
package com.dorlara.lifesecrets.lifesecrets.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorlara.lifesecrets.lifesecrets.AppHelper;
import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.R;
import com.dorlara.lifesecrets.lifesecrets.SharedPrefsUtil;
import com.dorlara.lifesecrets.lifesecrets.notifications.NotificationHelper;

public class OptionsFragment extends Fragment {

    /**
     * Kept in font units with 8 as the floor, so a progress of 0 maps to size 8.
     */
    private int textSize;  // Размер текста, не меньше 8
    /**
     * Filled in onCreateView from the colors array and indexed by the tag of the tapped swatch.
     * Each entry must be a string that Color.parseColor accepts.
     */
    private String[] colors;
    /**
     * One slot for each of the six bgColor swatch views. Each slot's index is also stored as that
     * view's tag.
     */
    private ImageView[] colorViews = new ImageView[6];
    private TextView textSizeView;
    /**
     * Cached so the color listener can change the activity background without casting each time.
     */
    private MainActivity activity;
    private LinearLayout notificationInfoLayout;

    /**
     * INVISIBLE keeps the layout's space, so the views below do not jump when the checkbox is
     * toggled.
     */
    private void setNotificationInfoVisible(boolean visible) {
        notificationInfoLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity)getActivity()).trackScreen("Options fragment");

        // The options menu must be enabled for the home/up tap to reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        // Retaining keeps textSize and colors across configuration changes. The views are still
        // rebuilt each time in onCreateView.
        setRetainInstance(true);

        androidx.appcompat.app.ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // A size of 20 is used when no preference has been saved yet.
        textSize = SharedPrefsUtil.getPrefInt(getActivity(),"TextSize", 20);

        View view = inflater.inflate(R.layout.options_fragment, container, false);

        AppHelper.applyViewStyles(getActivity(), view);

        textSizeView = view.findViewById(R.id.textSize);
        textSizeView.setText(String.valueOf(textSize));

        SeekBar sb = view.findViewById(R.id.seekBar);
        // The seek bar starts at 0, so its progress is the size minus 8. For example, a saved size
        // of 20 gives a progress of 12.
        sb.setProgress(textSize - 8);  //так как размер шрифта не может быть меньше 8, сдвигаем порядок цифр на 8
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is the inverse mapping: a progress of 12 gives back 20. Nothing is
                // persisted here; onPause saves the final value.
                textSize = progress + 8;
                textSizeView.setText(String.valueOf(textSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Выясняем, нужно ли показывать уведомления, и в соотвествии с настройкой отображаем чекбозок
        boolean showNotify = SharedPrefsUtil.getPrefBoolean(getActivity(), "ShowNotify", true);
        notificationInfoLayout = view.findViewById(R.id.notificationAutoStartInfoLayout);
        // The info layout follows the saved setting, which defaults to shown.
        setNotificationInfoVisible(showNotify);

        // Кнопка активации автозапуска уведомлений, отображается только если это поддерживается
        Button enableAutostartupBtn = view.findViewById(R.id.enableAutoStartupBtn);
        // On devices without an auto-start settings screen the button is hidden and is never
        // pressed.
        enableAutostartupBtn.setVisibility(NotificationHelper.isAutoStartAvailable() ? View.VISIBLE : View.INVISIBLE);
        enableAutostartupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationHelper.openAutoStartSettings(getContext());
            }
        });

        CheckBox cb = view.findViewById(R.id.showNotifyCheckBox);
        cb.setChecked(showNotify);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is stored before notifications are switched on or off.
                SharedPrefsUtil.putPrefBoolean(getActivity(), "ShowNotify", isChecked);

                // Включаем/выключаем уведомления
                if (isChecked) {
                    NotificationHelper.enableNotifications(getContext());
                } else {
                    NotificationHelper.disableNotifications(getContext());
                }

                setNotificationInfoVisible(isChecked);
            }
        });

        colors = getResources().getStringArray(R.array.colors);
        colorViews[0] = view.findViewById(R.id.bgColor1);
        colorViews[1] = view.findViewById(R.id.bgColor2);
        colorViews[2] = view.findViewById(R.id.bgColor3);
        colorViews[3] = view.findViewById(R.id.bgColor4);
        colorViews[4] = view.findViewById(R.id.bgColor5);
        colorViews[5] = view.findViewById(R.id.bgColor6);

        // Дадим каждой картинке возможность сохранить свой порядковый номер, а также назначим click-listener
        for(int i = 0; i < colorViews.length; ++i) {
            colorViews[i].setTag(i);
            colorViews[i].setOnClickListener(colorClickListener);
        }

        return view;
    }

    /**
     * One listener is shared by all six swatches; the tag tells them apart.
     */
    View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set as an int, so it unboxes back to the index.
            int index = (int)v.getTag();
            int backgroundColor = Color.parseColor(colors[index]);
            activity.setBackgroundColor(backgroundColor);
            // This fragment's own root is recolored too, so the change shows at once on this
            // screen.
            getView().setBackgroundColor(backgroundColor);
            // The parsed ARGB int is stored, not the color string.
            SharedPrefsUtil.putPrefInt(getActivity(), "BGColor", backgroundColor);
        }
    };

    @Override
    public  boolean  onOptionsItemSelected(MenuItem item) {
        // The up arrow pops this screen off the back stack. The item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
        }
        return  super.onOptionsItemSelected(item);
    }

    @Override
    public void  onPause(){
        super.onPause();
        // This is the only place the chosen text size is saved, so leaving the screen commits the
        // seek bar value.
        SharedPrefsUtil.putPrefInt(getActivity(), "TextSize", textSize);
    }
}
