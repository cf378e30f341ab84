/*
 * Handles the skip button of the Facebook login failure dialog shown by FacebookLoginTask by
 * closing the authentication sheet on the fragment's activity.
 */
package com.vallenor.library.thub;

import android.content.DialogInterface;

import com.vallenor.library.ChurchActivity;

class CloseSheetListener implements DialogInterface.OnClickListener {
    final FacebookLoginTask task;

    CloseSheetListener(FacebookLoginTask facebookLoginTask) {
        this.task = facebookLoginTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ChurchActivity)task.fragment.activity).closeAuthenticationSheet();
    }
}
