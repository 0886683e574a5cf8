// Stand-in for the absent dialog library class com.flyco.dialog.c.c.a_2: a popup on
// android.app.Dialog holding the given content view, shown just below an anchor view on a
// background colour. Written from its caller (SignInDialog).
package com.flyco.dialog.c.c;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

public class a_2 extends Dialog {

    private final View content;
    private View anchor;
    private Animation enterAnimation;
    // Kept as the caller's choice only: dismiss() closes the window at once, so that callers that
    // finish the activity right before it find no window left open.
    private Animation exitAnimation;
    private boolean dimBehind = true;

    public a_2(Context context, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.content = content;
        setContentView(content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dimBehind) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = Math.max(0, Math.min(location[0], screenWidth - content.getMeasuredWidth()));
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
        if (enterAnimation != null) {
            content.startAnimation(enterAnimation);
        }
    }

    /** The view the popup is shown at. */
    public a_2 c(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public a_2 a(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public a_2 b(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    /** Whether the screen behind the popup is dimmed. */
    public a_2 b(boolean dimBehind) {
        this.dimBehind = dimBehind;
        return this;
    }

    /** The colour behind the content. */
    public a_2 b(int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }
}
