// Stand-in for the absent rewards SDK class com.obvefen.image.EmbeddedImage (not rebuilt): the receipt
// dialogs' icons, here plain placeholders drawn in code, one solid circle each: green for success,
// red for failure, blue for welcome.
package com.obvefen.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public enum EmbeddedImage {
    RECEIPT_SUCCESS_BASE64_STRING(0xFF43A047),
    RECEIPT_FAILED_BASE64_STRING(0xFFE53935),
    RECEIPT_WELCOME_BASE64_STRING(0xFF1E88E5);

    private final int color;

    EmbeddedImage(int color) {
        this.color = color;
    }

    public Drawable getDrawable(Context context) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        int size = DensityHelper.dpToPx(50, context);
        circle.setSize(size, size);
        return circle;
    }
}
