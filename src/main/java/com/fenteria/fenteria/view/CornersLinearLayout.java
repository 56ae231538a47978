/*
 * A LinearLayout that can clip its children to a rounded rectangle the size of the view.
 */
package com.fenteria.fenteria.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose content is clipped to a rounded rectangle (setRound).
 */
public class CornersLinearLayout extends LinearLayout {

    /**
     * Zero until setRound is called; the outline provider reads it each time it is asked for an
     * outline.
     */
    private float radius;

    public CornersLinearLayout(Context context) {
        super(context);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(float radius) {
        this.radius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The view's width and height are read each time the outline is requested, so the
                // rounded rectangle follows later resizes without another setRound call.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CornersLinearLayout.this.radius);
            }
        });
        setClipToOutline(true);
        // Asks for the outline to be recomputed now, so a new radius on a view that is already
        // laid out shows at once.
        invalidateOutline();
    }
}
