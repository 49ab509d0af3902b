/*
 * Thank-you dialog with an OK button and a share button. Both buttons dismiss it, and share first
 * records an event and opens the app's share flow.
 */
package com.dorlara.lifesecrets.lifesecrets.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlara.lifesecrets.lifesecrets.AppHelper;
import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.R;

public class ThanksgivingDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ((MainActivity)getActivity()).trackScreen("Thanksgiving dialog");

        // This is the platform AlertDialog builder; the content comes from createThanksgivingView.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createThanksgivingView());

        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });

        builder.setNeutralButton(R.string.share_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity)getActivity()).trackContentEvent("Shared from thanksgiving dialog");

                // Sharing starts before dismiss, while getContext() is still non-null.
                AppHelper.shareApp(getContext());
                dismiss();
            }
        });

        return builder.create();
    }

    public View createThanksgivingView() {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog supplies its own container, so the view is inflated with no parent.
        View view = inflater.inflate(R.layout.thanksgiving_dialog_fragment, null, false);
        return view;
    }

    // onDestroyView вызывается перед onDestroy.  retain instance должна быть включена
    @Override
    public void onDestroyView() {
        // The dismiss listener is cleared so the teardown of the retained fragment's dialog does
        // not also remove the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setOnDismissListener(null);

        super.onDestroyView();
    }
}
