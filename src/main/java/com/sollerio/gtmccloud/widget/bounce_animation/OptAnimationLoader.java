package com.sollerio.gtmccloud.widget.bounce_animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {

    /** Loads an anim resource; a &lt;set&gt; root gives an AnimationSet. */
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
