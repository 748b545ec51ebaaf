/*
 * Draws pulsing circles. start adds four full-size oval views behind the existing children and
 * runs, for each one, endless 4 s scale-up and fade-out animations whose start delays are spread
 * evenly over one cycle. stop cancels the shared AnimatorSet and removes the circles. setColor
 * recolours the circles already added, and the next start uses the new colour.
 */
package pe.com.selnelia.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles that grow from the centre and fade out, one after another, while the search for a
 * driver runs.
 */
public class SDPulsatorLayout extends RelativeLayout {
    private static final int COUNT = 4;
    private static final long DURATION = 4000L;

    private final List<View> pulses = new ArrayList<>();
    /**
     * Held so stop can cancel every animation of the last start at once.
     */
    private AnimatorSet animatorSet;
    private int color = Color.parseColor("#FF3F51B5");

    public SDPulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        for (View pulse : pulses) {
            ((GradientDrawable) pulse.getBackground()).setColor(color);
        }
    }

    public void start() {
        // Clearing first keeps a second start from stacking a new set of circles on the old ones.
        stop();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            View pulse = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            pulse.setBackground(circle);
            // Scale 0 keeps each circle hidden until its delayed animation begins.
            pulse.setScaleX(0f);
            pulse.setScaleY(0f);
            // Index 0 puts the circle behind the layout's other children.
            addView(pulse, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pulses.add(pulse);
            // Delays of 0, 1000, 2000 and 3000 ms, so a new circle starts every quarter cycle.
            long delay = i * DURATION / COUNT;
            animators.add(repeat(ObjectAnimator.ofFloat(pulse, "scaleX", 0f, 1f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(pulse, "scaleY", 0f, 1f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(pulse, "alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        for (View pulse : pulses) {
            removeView(pulse);
        }
        pulses.clear();
    }
}
