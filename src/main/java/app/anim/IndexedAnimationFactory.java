package app.anim;

import android.view.View;

/** The default showcase animation: shows and hides at once. The callers pass 8 (the reveal). */
public class IndexedAnimationFactory implements AnimationFactory {
    public IndexedAnimationFactory(int kind) {
    }

    @Override
    public void animateIn(View view, long durationMillis) {
        view.setAlpha(1f);
    }

    @Override
    public void animateOut(View view, long durationMillis, Runnable end) {
        end.run();
    }
}
