// Stand-in for a third-party wave progress view (not served by any registry).
// Draws a circle filled up to the level its progress gives, with a sine-wave water surface
// that moves while the animation runs.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws the progress as a circle filled to that height, with a sine wave on top that moves while
 * the animation runs. Unlike the library, this stub reads none of its own XML attributes such as
 * wlv_progressValue or wlv_waveColor. It always uses fixed green border and wave colours, a circle
 * shape and no title text.
 */
public class WaveLoadingView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private ValueAnimator animator;
    private float phase;
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFF2EB872);
        wavePaint.setColor(0xB32EB872);
    }

    public int getProgressValue() {
        return progressValue;
    }

    /** Percent of the circle filled, held to 0..100. */
    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    /** Moves the wave; resumes it after pauseAnimation. */
    public void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            animator.resume();
        }
    }

    /** Stops the wave where it is. */
    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        float level = cy + r - 2 * r * progressValue / 100f;
        float amplitude = (progressValue == 0 || progressValue == 100) ? 0 : r * 0.06f;
        wavePath.reset();
        wavePath.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 2) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / r * Math.PI + phase));
        }
        wavePath.lineTo(cx + r, cy + r);
        wavePath.close();
        circlePath.reset();
        circlePath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, borderPaint);
    }
}
