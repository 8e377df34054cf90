package com.norvitor.xmg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Snow over the loading picture: flakes at random places fall at random speeds and start again at the top,
 * redrawn every frame.
 */
public class SnowView extends View {
    static final int FLAKES = 80;
    final float[] x = new float[FLAKES];
    final float[] y = new float[FLAKES];
    final float[] speed = new float[FLAKES];
    final float[] radius = new float[FLAKES];
    private final RandomGenerator random = new RandomGenerator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SnowView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (int i = 0; i < FLAKES; i++) place(i, random.getRandom((float) h));
    }

    private void place(int i, float top) {
        radius[i] = random.getRandom(4) * getResources().getDisplayMetrics().density;
        x[i] = random.getRandom((float) getWidth());
        y[i] = top;
        speed[i] = random.getRandom(1f, 4f) * radius[i] / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < FLAKES; i++) {
            canvas.drawCircle(x[i], y[i], radius[i], paint);
            y[i] += speed[i];
            if (y[i] - radius[i] > getHeight()) place(i, -radius[i]);
        }
        postInvalidateOnAnimation();
    }
}
