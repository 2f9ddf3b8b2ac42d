package app.layout;

import android.view.ViewTreeObserver;
import app.tutorial.TutorialShowcaseView;

/** Keeps a showcase's hole and text box on its target as the screen lays out. */
public class ShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TutorialShowcaseView view;

    public ShowcaseLayoutListener(TutorialShowcaseView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        TutorialShowcaseView.applyPosition(view);
        view.invalidate();
    }
}
