/*
 * Spinner indicator that draws one 120-degree arc and spins its target view continuously.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController
{

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		// Arc starts 60 degrees above the 3 o'clock direction and sweeps 120 degrees clockwise,
		// unfilled, inside the full bounds.
		canvas.drawArc(rectF, -60, 120, false, paint);
	}

	@Override
	public List<Animator> createAnimation()
	{
		List<Animator> animators = new ArrayList<>();
		// Rotates through 0, 180 and 360 degrees each 600 ms cycle; a repeat count of -1 loops
		// forever, and the animator is started here as well as returned.
		ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", new float[] { 0.0F, 180.0F, 360.0F });
		rotateAnim.setDuration(600);
		rotateAnim.setRepeatCount(-1);
		rotateAnim.start();
		animators.add(rotateAnim);
		return animators;
	}

}
