// Stand-in for the absent dialog library's animation class com.flyco.a.d.a_2: an exit animation (the
// view fades out), as the centre dialogs pass it to their exit-animation setter.
package com.flyco.a.d;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

public class a_2 extends AnimationSet {

    public a_2() {
        super(true);
        addAnimation(new AlphaAnimation(1f, 0f));
        setDuration(300);
    }
}
