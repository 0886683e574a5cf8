/*
 * Full-screen welcome screen that asks the user to upload a receipt. newInstance stores the
 * message text in the fragment arguments. onCreateDialog builds, in code, a vertical layout with a
 * close-button bar, an icon, a fixed title, that message and an upload button. The close button
 * finishes the hosting activity through WelcomeCloseListener, while the upload button dismisses
 * the dialog and starts the upload through UploadClickListener. Cancelling by back key and by
 * outside touch are both turned off, so those two buttons are the ways out.
 */
package com.obvefen.api.receipt;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvefen.image.ColorPalette;
import com.obvefen.image.DensityHelper;
import com.obvefen.image.EmbeddedImage;

/** Welcome dialog that leads the user to upload a receipt.
 */
public class WelcomeDialog extends DialogFragment {

    /**
     * Allocates a WelcomeDialog
     * @param message - the message to display
     * @return - an initialized WelcomeDialog
     */
    static WelcomeDialog newInstance(String message) {
       // Package-private, so only code in this package creates the dialog this way.
       WelcomeDialog dialog = new WelcomeDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Falls back to an empty message when no arguments are set, for example when the fragment
        // was built without newInstance.
        String messageString = getArguments() != null ? getArguments().getString("message") : "";
        Activity activity = getActivity();

        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // The background comes from the palette, not the fixed white used by the receipt result
        // screen.
        mainLayout.setBackgroundColor(ColorPalette.toColor(ColorPalette.backgroundColor));

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(DensityHelper.dpToPx(15, activity), DensityHelper.dpToPx(150, activity),
            DensityHelper.dpToPx(15, activity), 0);

        // The title, message and upload button share these params, so each gets 15dp side margins
        // and a 20dp top margin, and the button spans the full width.
        LinearLayout.LayoutParams uploadParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        uploadParams.setMargins(DensityHelper.dpToPx(15, activity), DensityHelper.dpToPx(20, activity),
            DensityHelper.dpToPx(15, activity), 0);

        // A 50dp-high bar at the top holds the close button that DensityHelper builds.
        RelativeLayout closeButtonLayout = new RelativeLayout(activity);
        closeButtonLayout.setLayoutParams(new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, DensityHelper.dpToPx(50, activity)));
        // Closing finishes the activity directly rather than dismissing the dialog first.
        ImageButton closeButton = DensityHelper.createCloseButton(getActivity());
        closeButton.setOnClickListener(new WelcomeCloseListener(this));
        closeButtonLayout.addView(closeButton);

        mainLayout.addView(closeButtonLayout);

        ImageView iconView = new ImageView(activity);
        iconView.setAdjustViewBounds(true);
        iconView.setMaxWidth(DensityHelper.dpToPx(50, activity));
        iconView.setMaxHeight(DensityHelper.dpToPx(50, activity));
        iconView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));
        iconView.setImageDrawable(EmbeddedImage.RECEIPT_WELCOME_BASE64_STRING.getDrawable(activity));
        mainLayout.addView(iconView, iconParams);

        TextView topLabel = new TextView(activity);
        topLabel.setGravity(Gravity.CENTER);
        topLabel.setTextSize(27);
        topLabel.setText("Welcome!");
        topLabel.setTextColor(ColorPalette.toColor(ColorPalette.titleColor));
        mainLayout.addView(topLabel, uploadParams);

        TextView textLabel = new TextView(activity);
        textLabel.setGravity(Gravity.CENTER);
        textLabel.setTextSize(16);
        textLabel.setText(messageString);
        textLabel.setTextColor(ColorPalette.toColor(ColorPalette.messageColor));
        mainLayout.addView(textLabel, uploadParams);

        Button uploadReceiptButton = new Button(activity);
        uploadReceiptButton.setText("Upload Receipt");
        uploadReceiptButton.setHeight(DensityHelper.dpToPx(50, activity));
        uploadReceiptButton.setBackgroundColor(ColorPalette.toColor(ColorPalette.buttonColor));
        uploadReceiptButton.setTextColor(ColorPalette.toColor(ColorPalette.buttonTextColor));

        // Upload dismisses this dialog before starting the upload and leaves the activity running.
        uploadReceiptButton.setOnClickListener(new UploadClickListener(this));

        mainLayout.addView(uploadReceiptButton, uploadParams);

        dialog.setContentView(mainLayout);
        // Outside touches are ignored here, and setCancelable(false) on the fragment also stops
        // the back key from cancelling it.
        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        dialog.show();

        return dialog;
    }
}
