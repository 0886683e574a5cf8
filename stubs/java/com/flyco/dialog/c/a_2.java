// Stand-in for the absent dialog library class com.flyco.dialog.c.a_2: a dialog in the centre of the
// screen on android.app.Dialog. The subclass builds the content in a() and wires it in b(), both run
// once when the dialog is first shown; the width is a fraction of the screen's width. Written from
// its callers (NoInternetDialog, UnavailableVideoDialog).
package com.flyco.dialog.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

public abstract class a_2 extends Dialog {

    private View content;
    private float widthScale;
    private Animation enterAnimation;
    // Kept as the caller's choice only: dismiss() closes the window at once, so that callers that
    // finish the activity right after find no window left open.
    private Animation exitAnimation;
    private boolean dimBehind = true;

    public a_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds and returns the content view. */
    public abstract View a();

    /** Runs after a() once its view is the content. */
    public abstract void b();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = a();
        setContentView(content);
        b();
        int width = widthScale > 0
                ? (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dimBehind) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (enterAnimation != null) {
            content.startAnimation(enterAnimation);
        }
    }

    /** Width as a fraction of the screen's width. */
    public a_2 a(float widthScale) {
        this.widthScale = widthScale;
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

    /** Whether the screen behind the dialog is dimmed. */
    public a_2 b(boolean dimBehind) {
        this.dimBehind = dimBehind;
        return this;
    }
}
