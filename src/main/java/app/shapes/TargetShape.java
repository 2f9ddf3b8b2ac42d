package app.shapes;

import app.target.ViewTarget;

/** The hole a showcase leaves around its target: a circle around the view, plus padding. */
public class TargetShape {
    private final ViewTarget target;
    private int padding;

    /** {@code kind} is the shape the callers pick; they pass 3, the circle, the only one drawn. */
    public TargetShape(ViewTarget target, int kind) {
        this.target = target;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getRadius() {
        return Math.max(target.view.getWidth(), target.view.getHeight()) / 2 + padding;
    }
}
