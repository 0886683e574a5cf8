// Stand-in for the absent rewards SDK class com.obvefen.image.DensityHelper (not rebuilt): dp to pixel
// sizes, the receipt dialogs' close button, and the start of the receipt upload, which is only
// recorded (the name of each activity it is started from).
package com.obvefen.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DensityHelper {

    public static final List<String> receiptUploads = new ArrayList<>();

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A close button at the right of its RelativeLayout. */
    public static ImageButton createCloseButton(Activity activity) {
        ImageButton button = new ImageButton(activity);
        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        button.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(params);
        return button;
    }

    public static void startReceiptUpload(Activity activity) {
        receiptUploads.add(activity.getClass().getSimpleName());
    }
}
