/*
 * Draws gold circles falling down the view. An infinitely repeating one-second ValueAnimator moves
 * every flake by the elapsed time on each frame and requests a redraw. Once a flake falls past 1.1
 * heights, it is moved back above the top at a random x. The animator runs only while the view is
 * attached to a window, and onDraw scales the stored fractions to the view's current size.
 */
package com.obrenia.sanliuser.view.flake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 领取金币时下落的金币: 位置按视图宽高的比例保存, 落到底部后从顶部重新落下, 只在显示期间运动
 */
public class FlakeView extends View {
    private final List<float[]> flakes = new ArrayList<>();//每个金币: x, y (0..1), 每秒下落的比例, 半径 dp
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * Play time of the previous frame; reset on attach so the first frame after a restart measures
     * from zero.
     */
    private long lastTime;

    public FlakeView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FFC107"));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                // Clamped at zero so that a play time going backwards advances nothing instead of
                // moving flakes upward.
                float secs = Math.max(0, now - lastTime) / 1000f;
                lastTime = now;
                for (float[] f : flakes) {
                    // A speed of 0.5 over a 16 ms frame moves the flake down 0.008 of the view's
                    // height.
                    f[1] += f[2] * secs;
                    if (f[1] > 1.1f) {
                        f[0] = random.nextFloat();
                        // Restarts a tenth of the height above the top, so the flake enters from
                        // off screen.
                        f[1] = -0.1f;
                    }
                }
                invalidate();
            }
        });
    }

    /**
     * 增加 quantity 个金币, 从顶部以上随机位置开始下落
     */
    public void addFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            // Start y lies in (-1, 0], up to one full height above the top, so new flakes arrive
            // staggered; speed is 0.3 to under 0.7 heights per second and radius 10 to 19 dp.
            flakes.add(new float[]{random.nextFloat(), -random.nextFloat(), 0.3f + random.nextFloat() * 0.4f, 10 + random.nextInt(10)});
        }
        // Redraws at once, even before the animator's next frame.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastTime = 0;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so no further frames invalidate a view that is off the
        // window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        for (float[] f : flakes) {
            // x 0.5 in a 400 px wide view draws at 200 px; radius 10 dp at density 2 is 20 px.
            canvas.drawCircle(f[0] * getWidth(), f[1] * getHeight(), f[3] * density, paint);
        }
    }
}
