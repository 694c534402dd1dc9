/*
 * Adds three dots to a TextView's text and makes them hop in turn. The builder appends the dots,
 * wraps each one in a JumpingSpan with its own start delay, and starts the animators if the view
 * is attached. Each span's animator sets a pixel shift that the span adds to the text baseline. A
 * span cancels itself as soon as the TextView's text no longer contains it. Attaching restarts a
 * span that is still in the text, and detaching cancels it.
 */
package com.seldevo.coolcustomer.view.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Appends three dots to a TextView's text that jump one after the other, in a loop, until the
 * text is replaced.
 * Use: JumpingBeans.with(textView).appendJumpingDots().build();
 */
public final class JumpingBeans {

    /**
     * One hop cycle in milliseconds; the three dots start 0, 216 and 433 ms apart (i * 1300 / 6 in
     * long division).
     */
    private static final long LOOP_DURATION = 1300;

    private JumpingBeans() {
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static class Builder {
        private final TextView textView;
        private boolean appendDots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            appendDots = true;
            return this;
        }

        public JumpingBeans build() {
            if (!appendDots) {
                // Without appendJumpingDots the text is left unchanged.
                return new JumpingBeans();
            }
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText()).append("...");
            // Index of the first appended dot; each span covers one dot character.
            int start = text.length() - 3;
            JumpingSpan[] dots = new JumpingSpan[3];
            for (int i = 0; i < 3; i++) {
                dots[i] = new JumpingSpan(textView, i * LOOP_DURATION / 6);
                // Exclusive on both ends, so text inserted next to a dot does not join its span.
                text.setSpan(dots[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            // started once the text holds the dots, since an update without them ends the jumping;
            // a view not yet on screen starts them when it is attached
            if (textView.getWindowToken() != null) {
                for (JumpingSpan dot : dots) {
                    dot.animator.start();
                }
            }
            return new JumpingBeans();
        }
    }

    /** One dot, lifted by its animator; it stops once the TextView no longer shows it. */
    private static class JumpingSpan extends SuperscriptSpan
            implements ValueAnimator.AnimatorUpdateListener, View.OnAttachStateChangeListener {
        private final TextView textView;
        private final ValueAnimator animator;
        private int shift;

        JumpingSpan(TextView textView, long delay) {
            this.textView = textView;
            float height = textView.getTextSize() / 4;
            // Five evenly spaced keyframes over 1300 ms: the dot rises in the first 325 ms, is
            // back down by 650, and is still for the rest, so each dot rests while the others hop.
            // A negative baseline shift raises the glyph; with 40px text the lift is 10px.
            animator = ValueAnimator.ofFloat(0, -height, 0, 0, 0);
            animator.setDuration(LOOP_DURATION);
            // The start delay applies only before the first run; repeats follow back to back, so
            // the stagger between the dots holds.
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            textView.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            CharSequence text = textView.getText();
            if (text instanceof Spanned && ((Spanned) text).getSpanStart(this) >= 0 && !animator.isStarted()) {
                animator.start();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            animator.cancel();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            CharSequence text = textView.getText();
            // getSpanStart is negative once this span is gone, for example after setText with new
            // text.
            if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) < 0) {
                animator.cancel();
                return;
            }
            // Rounded because baselineShift is an int; invalidate redraws the dot at its new
            // height.
            shift = Math.round((Float) animation.getAnimatedValue());
            textView.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Adds only the animated shift and skips SuperscriptSpan's own raise, so the dot sits
            // on the baseline between hops.
            tp.baselineShift += shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            // Measuring uses the same shift as drawing, so the line's layout matches what is
            // drawn.
            tp.baselineShift += shift;
        }
    }
}
