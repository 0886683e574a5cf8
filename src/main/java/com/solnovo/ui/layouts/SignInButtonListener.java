/*
 * On a tap of the sign-in button, finishes the activity the popup was shown from, sets
 * MainActivity.contentDirty and dismisses the popup. The context must be an Activity, or the cast
 * fails.
 */
package com.solnovo.ui.layouts;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solnovo.ui.activities.MainActivity;

class SignInButtonListener implements View.OnClickListener {
    final SignInDialog dialog;
    final Context context;

    SignInButtonListener(SignInDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        ((Activity) context).finish();
        MainActivity.contentDirty = true;
        dialog.dismiss();

    }


}
