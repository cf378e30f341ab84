/*
 * Handles the create-account button of the Facebook login failure dialog: it closes the dialog,
 * then starts account creation from the task's Facebook access token.
 */
package com.vallenor.library.thub;

import android.content.DialogInterface;

class CreateAccountListener implements DialogInterface.OnClickListener {
    final FacebookLoginTask task;

    CreateAccountListener(FacebookLoginTask facebookLoginTask) {
        this.task = facebookLoginTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.fragment.openCreateAccountFromFacebook(task.accessToken);
    }
}
