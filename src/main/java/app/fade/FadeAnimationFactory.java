/*
 * Animates a view's alpha: animateIn starts fully transparent and fades to opaque, and animateOut
 * fades to transparent and then runs the end action.
 */
package app.fade;

import android.view.View;
import app.anim.AnimationFactory;

/** Fades a showcase in and out. */
public class FadeAnimationFactory implements AnimationFactory {
    @Override
    public void animateIn(View view, long durationMillis) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(durationMillis);
    }

    @Override
    public void animateOut(View view, long durationMillis, Runnable end) {
        view.animate().alpha(0f).setDuration(durationMillis).withEndAction(end);
    }
}
