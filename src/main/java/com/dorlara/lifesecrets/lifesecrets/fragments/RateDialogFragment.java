/*
 * Dialog that asks the user to rate the app. Each of its three buttons dismisses it. "Rate" opens
 * the store page and "not asking" sets ShouldShowRate to false, while "later" leaves that flag
 * untouched. The content view is inflated separately, and the filled stars are tinted with the
 * primary color.
 */
package com.dorlara.lifesecrets.lifesecrets.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;

import com.dorlara.lifesecrets.lifesecrets.AppHelper;
import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.R;
import com.dorlara.lifesecrets.lifesecrets.SharedPrefsUtil;

public class RateDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ((MainActivity)getActivity()).trackScreen("Rate dialog");

        // This builder is the platform AlertDialog, not the AppCompat one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createRatingView());

        builder.setPositiveButton(R.string.btn_rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((MainActivity)getActivity()).trackContentEvent("Rate 5 stars!");
                // При нажатии на кнопку постараемся открыть приложение Play Market для список на нашем приложении,
                // а если приложения не установлено, то откроем страницу приложения в браузере
                final String appPackageName = getActivity().getPackageName();

                AppHelper.openPlayStore(appPackageName, getActivity());

                // The flag is cleared after the store has been opened, so a rated user is not
                // asked again.
                SharedPrefsUtil.putPrefBoolean(getActivity(), "ShouldShowRate", false);
                dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_not_asking, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((MainActivity)getActivity()).trackContentEvent("Never rate");

                // Declining permanently clears the same flag as rating does.
                SharedPrefsUtil.putPrefBoolean(getActivity(), "ShouldShowRate", false);
                dismiss();
            }
        });

        builder.setNeutralButton(R.string.btn_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No preference is written here, so ShouldShowRate keeps its current value.
                dismiss();
            }
        });

        return builder.create();
    }

    public View createRatingView() {

        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog supplies its own container, so the view is inflated with no parent.
        View ratingView = inflater.inflate(R.layout.rate_dialog_fragment, null, false);

        RatingBar ratingBar = ratingView.findViewById(R.id.ratingBar);
        // The cast assumes the RatingBar's progress drawable is a layer list.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        int primaryColor = ContextCompat.getColor(getContext(), R.color.primaryColor);
        // In a RatingBar's layer list, index 2 is the filled-progress layer. SRC_ATOP tints only
        // the star pixels and leaves transparent areas alone.
        stars.getDrawable(2).setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return ratingView;
    }

    // onDestroyView вызывается перед onDestroy.  retain instance должна быть включена
    @Override
    public void onDestroyView() {
        // A DialogFragment is its dialog's dismiss listener. Clearing that listener stops the
        // dialog's teardown here from dismissing a retained fragment, which must survive to show
        // the dialog again.
        if (getDialog() != null && getRetainInstance())
            getDialog().setOnDismissListener(null);

        super.onDestroyView();
    }
}
