/*
 * An ImageView that zooms with a two-finger pinch. onTouchEvent feeds every event to a
 * ScaleGestureDetector, whose ScaleListener folds each pinch step into matrix and the running
 * total saveScale. The total is clamped to MIN_SCALE..MAX_SCALE before the step is applied around
 * the pinch focus.
 */
package com.ub.view.touchimage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 两指缩放的图片, 缩放范围 1 到 3 倍
 */
public class TouchImageView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	private Matrix matrix = new Matrix();
	/**
	 * The zoom applied so far, relative to the image as first shown; always kept between MIN_SCALE
	 * and MAX_SCALE.
	 */
	private float saveScale = 1f;
	private ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 两指时不让 ViewPager 翻页
		if (event.getPointerCount() > 1) {
			// Once a second finger is down, the parent is told not to take the gesture, so the
			// pager stops paging while the image is pinched.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		// Every touch is consumed so the detector sees whole gestures.
		return true;
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// 第一次缩放时从当前显示的位置开始
			if (getScaleType() != ScaleType.MATRIX) {
				// The matrix starts from the one the current scale type made, so the first pinch
				// does not make the image jump.
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
			}
			float scale = saveScale * detector.getScaleFactor();
			scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
			// Only the part of the step allowed by the clamp is applied: at saveScale 2.5, a
			// factor of 1.5 would give 3.75, clamped to 3, so the step applied is 3 / 2.5 = 1.2.
			float factor = scale / saveScale;
			saveScale = scale;
			// Scaling about the fingers' focus point keeps the spot under them in place.
			matrix.postScale(factor, factor, detector.getFocusX(),
					detector.getFocusY());
			setImageMatrix(matrix);
			return true;
		}
	}
}
