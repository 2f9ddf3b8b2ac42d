/*
 * Callers set fields directly or through the static helpers, then call show, which attaches the
 * view to the decor view and reveals it after delayMillis. target and shape feed targetCentre and
 * getRadius, which drive onDraw's hole, onTouch's pass-through test and applyPosition's placement
 * of the text box. hide detaches the layout listener and may animate out; only then is the view
 * removed and the listeners run.
 */
package app.tutorial;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.anim.AnimationFactory;
import app.layout.ShowcaseLayoutListener;
import app.shapes.TargetShape;
import app.target.ViewTarget;
import java.util.List;

/**
 * The tutorial overlay: masks the screen, leaves a hole around the target (touches there reach it) and shows
 * a text box with dismiss and skip. The caller sets the fields and inflates the text box (showcase_content).
 */
public class TutorialShowcaseView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {
    /**
     * contentOffset is the extra gap applyPosition leaves between the hole's edge and the text
     * box; maskColor fills everything outside the hole.
     */
    public int shapePadding, contentOffset, maskColor;
    /**
     * onClick sets dismissed or skipped; dismissOnTouch makes any touch hide the showcase;
     * shouldAnimate also needs animationFactory before anything animates.
     */
    public boolean dismissed, skipped, dismissOnTouch, shouldAnimate, alternateAnimation, overNavigation, showContent;
    /** Touches inside the hole go to the target. */
    public boolean targetTouchable;
    public long fadeDurationMillis, delayMillis;
    /** Run once the showcase is gone. */
    public List<Runnable> listeners;
    public ShowcaseLayoutListener layoutListener;
    public View contentBox;
    public TextView titleView, contentView, dismissButton, skipButton;
    public TargetShape shape;
    public ViewTarget target;
    public AnimationFactory animationFactory;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();

    public TutorialShowcaseView(Activity activity) {
        super(activity);
    }

    public static void withDelay(TutorialShowcaseView view, int millis) {
        view.delayMillis = millis;
    }

    public static void withFadeDuration(TutorialShowcaseView view, int millis) {
        view.fadeDurationMillis = millis;
    }

    public static void applyStyle(TutorialShowcaseView view) {
        view.contentBox.setVisibility(view.showContent ? VISIBLE : GONE);
    }

    public static void withMaskColor(TutorialShowcaseView view, int color) {
        view.maskColor = color;
    }

    public static void applyTouchMode(TutorialShowcaseView view) {
        view.targetTouchable = true;
    }

    public static void applyLayout(TutorialShowcaseView view) {
        // Filling the parent makes the mask cover the window and gives applyPosition the full
        // height to halve.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the text box below the target when it is in the upper half, else above it. */
    public static void applyPosition(TutorialShowcaseView view) {
        if (view.target == null || view.contentBox == null) return;
        Point centre = view.targetCentre();
        int reach = (view.shape == null ? 0 : view.shape.getRadius()) + view.contentOffset;
        // Example: height 1000, centre y 300, radius 60 and offset 20 give reach 80, TOP and
        // topMargin 380; centre y 700 gives BOTTOM and bottomMargin 380. A missing shape counts as
        // radius 0.
        boolean below = centre.y < view.getHeight() / 2;
        LayoutParams params = (LayoutParams) view.contentBox.getLayoutParams();
        int gravity = below ? Gravity.TOP : Gravity.BOTTOM;
        int top = below ? centre.y + reach : 0, bottom = below ? 0 : view.getHeight() - centre.y + reach;
        // setLayoutParams requests a new layout, so nothing is set when all three values already
        // match.
        if (params.gravity == gravity && params.topMargin == top && params.bottomMargin == bottom) return;
        params.gravity = gravity;
        params.topMargin = top;
        params.bottomMargin = bottom;
        view.contentBox.setLayoutParams(params);
    }

    public void setTarget(ViewTarget target) {
        this.target = target;
        invalidate();
    }

    public void setShape(TargetShape shape) {
        this.shape = shape;
    }

    public void setAnimationFactory(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    /** Adds the showcase over the activity's window and reveals it after delayMillis. */
    public void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
        postDelayed(() -> {
            // A hide during the delay has already detached the view, so the reveal is skipped.
            if (getParent() == null) return;
            setVisibility(VISIBLE);
            if (shouldAnimate && animationFactory != null) animationFactory.animateIn(this, fadeDurationMillis);
        }, delayMillis);
    }

    public void hide() {
        if (layoutListener != null) getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        Runnable remove = () -> {
            // The parent check limits removal to an attached view; listeners run only after it, in
            // list order.
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            if (listeners != null) for (Runnable listener : listeners) listener.run();
        };
        // With animation, removal is handed to animateOut instead of running now.
        if (shouldAnimate && animationFactory != null) animationFactory.animateOut(this, fadeDurationMillis, remove);
        else remove.run();
    }

    /** Keeps off the navigation bar unless overNavigation. */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Only MarginLayoutParams take the bottom system inset as a margin, which lifts the view
        // above the navigation bar; other params are left alone.
        if (!overNavigation && getLayoutParams() instanceof MarginLayoutParams)
            ((MarginLayoutParams) getLayoutParams()).bottomMargin = insets.getSystemWindowInsetBottom();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onClick(View v) {
        if (v == skipButton) skipped = true;
        else dismissed = true;
        hide();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hiding does not end the handling: the hole test below still decides the return value.
        if (dismissOnTouch) hide();
        if (targetTouchable && target != null && shape != null) {
            Point centre = targetCentre();
            float dx = event.getX() - centre.x, dy = event.getY() - centre.y, r = shape.getRadius();
            // The squared comparison needs no square root. With r 50, a touch 30 and 40 away gives
            // 2500, exactly on the edge, which counts as inside and is left unconsumed.
            if (dx * dx + dy * dy <= r * r) return false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mask.rewind();
        // With even-odd filling, the circle laid over the rectangle stays unpainted, and that is
        // the hole.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null && shape != null) {
            Point centre = targetCentre();
            mask.addCircle(centre.x, centre.y, shape.getRadius(), Path.Direction.CW);
        }
        paint.setColor(maskColor);
        canvas.drawPath(mask, paint);
    }

    /** The target's centre in this view's coordinates. */
    private Point targetCentre() {
        Point centre = target.getPoint();
        int[] location = new int[2];
        getLocationInWindow(location);
        // Converts from window coordinates to this view's: a target centre at (200, 500) with this
        // view at (0, 75) becomes (200, 425).
        centre.offset(-location[0], -location[1]);
        return centre;
    }
}
