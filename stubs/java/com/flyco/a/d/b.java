// Stand-in for the absent dialog library's animation class com.flyco.a.d.b: an exit animation (the
// view fades out while shrinking), as the sign-in popup passes it to its exit-animation setter.
package com.flyco.a.d;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class b extends AnimationSet {

    public b() {
        super(true);
        addAnimation(new AlphaAnimation(1f, 0f));
        addAnimation(new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        setDuration(300);
    }
}
