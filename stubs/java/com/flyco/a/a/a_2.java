// Stand-in for the absent dialog library's animation class com.flyco.a.a.a_2: an enter animation (the
// view fades in), as the centre dialogs pass it to their enter-animation setter while building their
// content.
package com.flyco.a.a;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

public class a_2 extends AnimationSet {

    public a_2() {
        super(true);
        addAnimation(new AlphaAnimation(0f, 1f));
        setDuration(300);
    }
}
