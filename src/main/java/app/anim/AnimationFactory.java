package app.anim;

import android.view.View;

/** How a showcase appears and goes. */
public interface AnimationFactory {
    void animateIn(View view, long durationMillis);

    void animateOut(View view, long durationMillis, Runnable end);
}
