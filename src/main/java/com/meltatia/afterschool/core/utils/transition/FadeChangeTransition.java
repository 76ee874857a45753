/*
 * Builds one transition set that runs bounds, transform and fade changes together, using the
 * Android transition framework classes.
 */
package com.meltatia.afterschool.core.utils.transition;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;

public class FadeChangeTransition extends TransitionSet {


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FadeChangeTransition()
    {
        setOrdering(TransitionSet.ORDERING_TOGETHER);
        addTransition(new ChangeBounds()).
                addTransition(new ChangeTransform()).
                addTransition(new Fade());

    }

}
