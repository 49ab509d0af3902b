/*
 * Shows a dialog whose title and message come from string resources, with one OK button that only
 * closes it.
 */
package com.dorlara.lifesecrets.lifesecrets;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogHelper {

    public static void showTitledDialog(Activity activity, int titleRes, int messageRes) {
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
