/*
 * Full-screen dialog fragment that shows the outcome of a receipt upload and closes its hosting
 * activity when done. newInstance packs the outcome, error text and ad unit id into the fragment
 * arguments. onCreateDialog reads them back to build, in code, a vertical layout of icon, title,
 * message and button. It also sets the activity result, logs a screen event, and blocks the back
 * key and outside touches, so the button's ContinueClickListener is the path out.
 */
package com.obvefen.api.receipt;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.api.EventTracker;
import com.obvefen.image.ColorPalette;
import com.obvefen.image.DensityHelper;
import com.obvefen.image.EmbeddedImage;

/**
 * Result Dialog to display the results of uploading a receipt.
 */
public class ReceiptResultDialog extends DialogFragment {

	/**
	 * Allocates a ReceiptResultDialog
	 * @param isSuccess - if the upload was a success
	 * @param errorString - error to display
	 * @param adUnitID - the ad unit id
	 * @return - an initialized ReceiptResultDialog
	 */
	public static ReceiptResultDialog newInstance(boolean isSuccess, String errorString, String adUnitID) {
        // Values travel in the argument Bundle rather than in fields, so they are available again
        // when the framework recreates the fragment.
        ReceiptResultDialog dialog = new ReceiptResultDialog();
        Bundle args = new Bundle();
        args.putBoolean("isSuccess", isSuccess);
        args.putString("error", errorString);
        args.putString("adUnitId", adUnitID);
        dialog.setArguments(args);
        return dialog;
    }

	/**
	 * Dismissing also finishes the hosting activity, so the result set in onCreateDialog is
	 * returned to the activity's caller.
	 */
	@Override public void dismiss() {
		super.dismiss();
		getActivity().finish();
	}

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// These keys must match the ones written in newInstance.
		boolean isSuccess = getArguments().getBoolean("isSuccess");
		String messageString = getArguments().getString("error");
		String adUnitID = getArguments().getString("adUnitId");
		String titleString;

		// On success the passed error text is ignored and replaced by a fixed confirmation; on
		// failure it is shown as the message.
		if (!isSuccess) {
			titleString = "We're sorry!";
		} else {
			messageString = "Your receipt has been uploaded.";
			titleString = "Thank You!";
		}

		Activity activity = getActivity();

        LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		iconParams.setMargins(DensityHelper.dpToPx(15, activity), DensityHelper.dpToPx(150, activity), DensityHelper.dpToPx(15, activity), 0);

		// The title and message labels share this one params object, so both get the same 15dp
		// side margins and 20dp top margin.
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(DensityHelper.dpToPx(15, activity), DensityHelper.dpToPx(20, activity), DensityHelper.dpToPx(15, activity), 0);

        ImageView iconView = new ImageView(activity);
        iconView.setAdjustViewBounds(true);
        iconView.setMaxWidth(DensityHelper.dpToPx(50,activity));
        iconView.setMaxHeight(DensityHelper.dpToPx(50, activity));
        iconView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (isSuccess)
			iconView.setImageDrawable(EmbeddedImage.RECEIPT_SUCCESS_BASE64_STRING.getDrawable(activity));
		else
			iconView.setImageDrawable(EmbeddedImage.RECEIPT_FAILED_BASE64_STRING.getDrawable(activity));

		mainLayout.addView(iconView, iconParams);

		TextView topLabel = new TextView(activity);
		topLabel.setGravity(Gravity.CENTER);
		topLabel.setTextSize(27);
		topLabel.setText(titleString);
		topLabel.setTextColor(ColorPalette.toColor(ColorPalette.titleColor));
		mainLayout.addView(topLabel, labelParams);

		TextView textLabel = new TextView(activity);
		textLabel.setGravity(Gravity.CENTER);
		textLabel.setTextSize(16);
		textLabel.setText(messageString);
		textLabel.setTextColor(ColorPalette.toColor(ColorPalette.messageColor));
		mainLayout.addView(textLabel, labelParams);

		Button continueButton = new Button(activity);
		continueButton.setText("Continue");

		// RESULT_OK is set first as the default. On failure it is overwritten with RESULT_CANCELED
		// plus a "result" extra, so the caller sees exactly one outcome.
		getActivity().setResult(Activity.RESULT_OK);
		if (!isSuccess) {
			continueButton.setText("Try Again Later");
			Intent intent = new Intent();
			intent.putExtra("result", "Upload failed.");
			getActivity().setResult(Activity.RESULT_CANCELED, intent);
        }

		continueButton.setHeight(DensityHelper.dpToPx(50, activity));
		continueButton.setBackgroundColor(ColorPalette.toColor(ColorPalette.buttonColor));
		continueButton.setTextColor(ColorPalette.toColor(ColorPalette.buttonTextColor));

        continueButton.setOnClickListener(new ContinueClickListener(this, isSuccess, adUnitID));

		// Unlike the labels, the button wraps its text and is centred, with a 30dp gap above it.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(DensityHelper.dpToPx(15, activity), DensityHelper.dpToPx(30, activity), DensityHelper.dpToPx(15, activity), 0);
		buttonParams.gravity = Gravity.CENTER;
		
		mainLayout.addView(continueButton, buttonParams);

		dialog.setContentView(mainLayout);
		dialog.setCanceledOnTouchOutside(false);
		// The back key is consumed and outside touches do not cancel, which leaves the button as
		// the way to close.
		dialog.setOnKeyListener(new BackKeyListener(this));
		dialog.show();

		// Logged each time the dialog is created, recreation included.
		EventTracker.getInstance().logEvent("screen_receipt_continue", 1, adUnitID);
		return dialog;
	}
}
