/*
 * Stand-in for the outside view com.yuan.waveview.WaveView, which no registry here serves. Written
 * from MainActivity's calls alone: in "circle" mode it draws a circle in the background colour,
 * filled with the wave colour up to progress/max, its surface a wave that moves at the set speed.
 * Any other mode fills the view's rectangle the same way.
 */
package com.yuan.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    /** A speed for setSpeed: the wave moves this many hundredths of a wavelength each frame. */
    public static final int Q = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String mode = "circle";
    private int waveColor = Color.BLUE;
    private int bgColor = Color.WHITE;
    private int speed = Q;
    private long max = 100;
    private long progress;
    private float phase;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(String mode) {
        this.mode = mode;
        invalidate();
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        invalidate();
    }

    public void setbgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if ("circle".equals(mode)) {
            path.reset();
            path.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CW);
            canvas.clipPath(path);
        }
        canvas.drawColor(bgColor);

        // The surface sits at progress/max of the height from the bottom, a sine wave one view wide.
        float surface = height - height * progress / max;
        float amplitude = progress > 0 && progress < max ? height / 30 : 0;
        path.reset();
        path.moveTo(0, height);
        for (float x = 0; x <= width; x += 4) {
            path.lineTo(x, surface + amplitude * (float) Math.sin(2 * Math.PI * (x / width + phase)));
        }
        path.lineTo(width, height);
        path.close();
        paint.setColor(waveColor);
        canvas.drawPath(path, paint);

        phase = (phase + speed / 100f) % 1f;
        if (speed != 0 && amplitude > 0) {
            postInvalidateOnAnimation();
        }
    }
}
