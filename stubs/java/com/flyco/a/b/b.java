// Stand-in for the absent dialog library's animation class com.flyco.a.b.b: an enter animation (the
// view fades in while growing to full size), as the dialogs pass it to their enter-animation setter.
package com.flyco.a.b;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class b extends AnimationSet {

    public b() {
        super(true);
        addAnimation(new AlphaAnimation(0f, 1f));
        addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        setDuration(300);
    }
}
