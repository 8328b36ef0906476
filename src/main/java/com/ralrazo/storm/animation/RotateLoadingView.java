/*
 * Loops a rotation on an ImageView. startAnimation sets the run flag and starts one 1500 ms
 * Rotate3dAnimation, with this object as its listener. Each time a pass ends, onAnimationEnd
 * starts another while the flag is still set. endAnimation only clears the flag, so the running
 * pass finishes and no new one begins.
 */
package com.ralrazo.storm.animation;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralrazo.storm.animation.device.Rotate3dAnimation;

public class RotateLoadingView implements Animation.AnimationListener {

	private float centerX;
	private float centerY;
	private boolean excuteAnimation;
	private ImageView imageHolder;

	public RotateLoadingView(ImageView imageHolder) {
		this.imageHolder = imageHolder;
	}

	public RotateLoadingView(ImageView imageHolder, float x, float y) {
		this.imageHolder = imageHolder;
		this.centerX = x;
		this.centerY = y;
	}

	private void applyRotation() {

		// no centre given: rotate around the middle of the image
		if (this.centerX == 0 && this.centerY == 0) {
			this.centerX = this.imageHolder.getWidth() / 2.0f;
			this.centerY = this.imageHolder.getHeight() / 2.0f;
		}

		final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 360,
				centerX, centerY, 10.0f, true);
		rotation.setDuration(1500);
		rotation.setAnimationListener(this);
		this.imageHolder.startAnimation(rotation);
	}

	public void endAnimation() {
		this.excuteAnimation = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (this.excuteAnimation)
			startAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public void startAnimation() {
		this.excuteAnimation = true;
		applyRotation();
	}

}
