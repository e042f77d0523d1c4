/*
 * Dims an activity's whole window except for a circular hole around a target view, outlines that
 * hole, and pulses two expanding rings out of it, with a title in the centre and a dismiss button
 * at the bottom right. Builder creates the view, whose constructor lays out the children and
 * starts the ring animators at once; Builder calls configure it, and build attaches it to the
 * window's decor view and fades it in. setTarget measures the target after a short delay and
 * stores the centre and radius that dispatchDraw and onTouch both read. Hiding fades alpha to zero
 * and then sets GONE; only the user path also notifies the event listener.
 */
package com.obbelio.android.showcaseview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelio.androidapp.R;

public class ShowcaseView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
	private static final String ALPHA = "alpha";
	private static final float VISIBLE = 1f;
	private static final float INVISIBLE = 0f;
	/**
	 * Centred title text; the Builder sets it directly through this field.
	 */
	private final TextView mShowcase;
	private final Button mEndButton;
	private int showcaseColor;
	private int mShowcaseRadius, mShowcaseBackground;
	/**
	 * Focus centre in window pixels; -1 means no target is measured yet, and dispatchDraw then
	 * skips the overlay entirely.
	 */
	private int showcaseX = -1, showcaseY = -1;
	private boolean hasCustomClickListener = false;
	/**
	 * Defaults: touches outside the hole are consumed, and touching outside does not hide the
	 * view.
	 */
	private boolean isBlockTouches = true, isHideOnTouch = false;
	/**
	 * Both default to the platform's medium animation time, in milliseconds.
	 */
	private long mFadeInMillis, mFadeOutMillis;
	/**
	 * Never null: setOnShowcaseEventListener swaps null for NONE, so callbacks are invoked without
	 * checks.
	 */
	private OnShowcaseEventListener mEventListener = OnShowcaseEventListener.NONE;

	private View mTargetView;

	/**
	 * Below API 18 a software layer is forced, because dispatchDraw only clips the hole on such
	 * canvases or on newer APIs. The ring animators start here, before any target is measured.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected ShowcaseView(Context context) {
		super(context);
		showcaseColor = Color.parseColor("#F59618");
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(showcaseColor);
		setFitsSystemWindows(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		mFadeInMillis = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		mFadeOutMillis = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		mShowcaseBackground = Color.parseColor("#cc000000");
		mEndButton = new Button(context);
		mEndButton.setBackgroundColor(showcaseColor);
		mEndButton.setText("Ok");
		mShowcase = new TextView(context);
		init();
		start();
	}

	private void init() {
		setOnTouchListener(this);
		LayoutParams lps = (LayoutParams) generateDefaultLayoutParams();
		lps.addRule(CENTER_HORIZONTAL);
		lps.addRule(CENTER_VERTICAL);
		mShowcase.setLayoutParams(lps);
		mShowcase.setTextSize(28);
		mShowcase.setTextColor(showcaseColor);
		mShowcase.setGravity(Gravity.CENTER);
		this.addView(mShowcase);
		// At construction the button has no parent and no custom listener has been set, so the
		// view itself handles clicks and the button text becomes the platform's localized OK,
		// replacing the earlier literal.
		if (mEndButton.getParent() == null) {
			int margin = ((int) getResources().getDimension(R.dimen.showcase_button_margin));
			lps = (LayoutParams) generateDefaultLayoutParams();
			lps.addRule(ALIGN_PARENT_BOTTOM);
			lps.addRule(ALIGN_PARENT_RIGHT);
			lps.setMargins(margin, margin, margin, margin);
			mEndButton.setLayoutParams(lps);
			mEndButton.setText(android.R.string.ok);
			if (!hasCustomClickListener)
				mEndButton.setOnClickListener(this);
			this.addView(mEndButton);
		}
	}

	/**
	 * Set the colour of the showcaseView remember to pass it as:
	 * <strong>Color.parseColor("#AARRGGBB")</strong>
	 * Default colour is: #F59618
	 *
	 * @param showcaseColor use android.graphics.Color.parseColor("#AARRGGBB");
	 *                      example:
	 *                      android.graphics.Color.parseColor("#00ff00ff");
	 */
	public void setShowcaseColor(int showcaseColor) {
		// Only stored; dispatchDraw reads it for the pulsing rings on the next frame, while the
		// button background and title colour set at construction keep the earlier value.
		this.showcaseColor = showcaseColor;
	}

	/**
	 * Set the background colour of the showcaseView remember to pass it as:
	 * <strong>Color.parseColor("#AARRGGBB")</strong>
	 * Default colour is: #cc000000
	 *
	 * @param showcaseBackground use android.graphics.Color.parseColor("#AARRGGBB");
	 *                           example:
	 *                           android.graphics.Color.parseColor("#00ff00ff");
	 */
	public void setShowcaseBackground(int showcaseBackground) {
		mShowcaseBackground = showcaseBackground;
	}

	void setShowcasePosition(Point point) {
		this.setShowcasePosition(point.x, point.y);
	}

	void setShowcasePosition(int x, int y) {
		showcaseX = x;
		showcaseY = y;
		invalidate();
	}

	public void setTarget(final View targetView) {
		mTargetView = targetView;
		// The 100 ms delay lets the target be laid out first; measuring earlier could give zero
		// size and position.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				targetView.getLocationInWindow(location);
				// The radius fits the smaller side; a 200x80 view at window position (40, 300)
				// gives radius min(100, 40) = 40 and centre (140, 340).
				mShowcaseRadius = Math.min(targetView.getWidth() / 2, targetView.getHeight() / 2);
				int x = location[0] + (targetView.getWidth() / 2);
				int y = location[1] + (targetView.getHeight() / 2);
				Point targetPoint = new Point(x, y);
				if (targetPoint != null) {
					setShowcasePosition(targetPoint);
				} else {
					invalidate();
				}
			}
		}, 100);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-measures the target because its position and size can change after rotation.
		updateTarget();
	}

	private void updateTarget() {
		if (mTargetView != null) {
			setTarget(mTargetView);
		}
	}

	/**
	 * Set the x position of the showcase
	 *
	 * @param x value
	 */
	public void setShowcaseX(int x) {
		setShowcasePosition(x, this.showcaseY);
	}

	/**
	 * Set the y position of the showcase
	 *
	 * @param y value
	 */
	public void setShowcaseY(int y) {
		setShowcasePosition(this.showcaseX, y);
	}

	public int getShowcaseX() {
		return showcaseX;
	}

	public int getShowcaseY() {
		return showcaseY;
	}

	/**
	 * Override the default OnClick function, this can be useful if you disable the button and implement
	 * your own OnClick within the activity
	 * Passing a null value restores the default click listener
	 */
	public void overrideButtonClick(View.OnClickListener listener) {
		if (mEndButton != null) {
			// Null restores this view as handler, but the flag below is set in both cases.
			mEndButton.setOnClickListener(listener == null ? this : listener);
		}
		hasCustomClickListener = true;
	}

	/**
	 * Set showcase event listener
	 */
	public void setOnShowcaseEventListener(OnShowcaseEventListener listener) {
		if (listener != null) {
			mEventListener = listener;
		} else {
			mEventListener = OnShowcaseEventListener.NONE;
		}
	}

	/**
	 * Change the default text of the button
	 *
	 * @param text - the text to replace the default 'OK' button text
	 */
	public void setButtonText(CharSequence text) {
		if (mEndButton != null) {
			mEndButton.setText(text);
		}
	}

	Paint mPaint = new Paint();
	private boolean mDrawCircle2;
	private final Handler mHandler = new Handler();
	private ObjectAnimator mCircleAnimator1, mCircleAnimator2;


	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Either coordinate still -1 means the target is not measured, so only the children are
		// drawn, with no dimming.
		if (showcaseX < 0 || showcaseY < 0) {
			super.dispatchDraw(canvas);
			return;
		}
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(10);
		// The first pass uses a resource colour for the fixed border around the hole; the ring
		// colour is applied later.
		int mShowcaseTextColor = getResources().getColor(R.color.festival_orange);
		mPaint.setColor(mShowcaseTextColor);
		Path focusPath = new Path();
		focusPath.addCircle(showcaseX, showcaseY, mShowcaseRadius,
			Path.Direction.CW);
		// Inverting the fill makes the path cover everything outside the circle, so clipping to it
		// keeps the dimmed background out of the hole.
		focusPath.toggleInverseFillType();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 || !canvas.isHardwareAccelerated()) {
			canvas.clipPath(focusPath);
		}
		// Fills only the clipped region, so the hole shows the activity underneath.
		canvas.drawColor(mShowcaseBackground);
		canvas.drawCircle(showcaseX, showcaseY, mShowcaseRadius - 1, mPaint);

		mPaint.setStrokeWidth(mCircle1.getWidth());
		mPaint.setColor(showcaseColor);
		// setColor has just reset the alpha to the colour's own, so the animated alpha must be
		// applied after it.
		mPaint.setAlpha(mCircle1.alpha);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mPaint.setShadowLayer(5.5f, 0f, 0f, (showcaseColor));
		}
		canvas.drawCircle(showcaseX, showcaseY, mCircle1.radius + 0, mPaint);

		if (mDrawCircle2) {
			mPaint.setAlpha(mCircle2.alpha);
			mPaint.setStrokeWidth(mCircle2.getWidth());
			canvas.drawCircle(showcaseX, showcaseY, mCircle2.radius + 0, mPaint);
		}

		// Children are drawn last so the title and button sit above the overlay; the hole clip is
		// still in effect for them.
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Stores the focus centre next to the superclass state.
		SavedState ss = new SavedState(superState, showcaseX, showcaseY);
		return ss;
	}

	@Override
	public void onClick(View view) {
		userHide();
	}

	public void hide() {
		fadeOutShowcase();
	}

	/**
	 * Unlike hide, this path notifies the event listener once the fade ends.
	 */
	public void userHide() {
		userFadeOutShowcase();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void userFadeOutShowcase() {
		ObjectAnimator oa = ObjectAnimator.ofFloat(this, ALPHA, INVISIBLE);
		oa.setDuration(mFadeOutMillis).addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// GONE after the fade stops the view from drawing and from receiving touches.
				ShowcaseView.this.setVisibility(View.GONE);
				mEventListener.onShowcaseViewHide(ShowcaseView.this);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		oa.start();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void fadeOutShowcase() {
		ObjectAnimator oa = ObjectAnimator.ofFloat(this, ALPHA, INVISIBLE);
		oa.setDuration(mFadeOutMillis).addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				ShowcaseView.this.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		oa.start();
	}

	public void show() {
		// The listener is told before the fade starts, not when it completes.
		mEventListener.onShowcaseViewShow(this);
		fadeInShowcase();
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void fadeInShowcase() {
		ObjectAnimator oa = ObjectAnimator.ofFloat(this, ALPHA, INVISIBLE, VISIBLE);
		oa.setDuration(mFadeInMillis).addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Made visible at the start so the fade from alpha 0 to 1 is seen.
				ShowcaseView.this.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		oa.start();
	}

	@Override
	public boolean onTouch(View view, final MotionEvent motionEvent) {
		// Distance from the focus centre; with radius 40 and centre (140, 340), a touch at (200,
		// 420) is 100 away, outside, while (150, 350) is about 14 away, inside.
		float xDelta = Math.abs(motionEvent.getRawX() - showcaseX);
		float yDelta = Math.abs(motionEvent.getRawY() - showcaseY);
		double distanceFromFocus = Math.sqrt(Math.pow(xDelta, 2) + Math.pow(yDelta, 2));
		// A release outside the hole with hide-on-touch enabled hides without notifying the
		// listener and consumes the event.
		if (MotionEvent.ACTION_UP == motionEvent.getAction() && isHideOnTouch && distanceFromFocus > mShowcaseRadius) {
			hide();
		} else {
			/* Block touch not on showcase if required */
			if (!isBlockTouches || !(distanceFromFocus > mShowcaseRadius)) {
				// Any event inside the hole, or any event when touches are not blocked, starts the
				// notifying hide; this includes the initial down event.
				userHide();
			}
			// Consumes the event only when blocking and outside the hole, so touches inside still
			// reach the target below.
			return isBlockTouches && distanceFromFocus > mShowcaseRadius;
		}
		return true;
	}

	private static void insertShowcaseView(ShowcaseView showcaseView, Activity activity) {
		((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView);
		showcaseView.show();
	}

	/**
	 * Builder Pattern used to create a new showcaseView
	 */
	public static class Builder {
		private final Activity activity;
		final ShowcaseView showcaseView;

		/**
		 * Creating the ShowcaseView here already starts its ring animations; it stays detached
		 * until build.
		 */
		public Builder(Activity activity) {
			this.activity = activity;
			showcaseView = new ShowcaseView(activity);
		}

		public ShowcaseView build() {
			insertShowcaseView(showcaseView, activity);
			return showcaseView;
		}

		public Builder setFeatureTitle(CharSequence title) {
			showcaseView.mShowcase.setText(title);
			return this;
		}

		public Builder setTarget(View targetView) {
			showcaseView.setTarget(targetView);
			return this;
		}

		public Builder setOnClickListener(View.OnClickListener onClickListener) {
			showcaseView.overrideButtonClick(onClickListener);
			return this;
		}

		public Builder doNotBlockTouches() {
			showcaseView.setBlocksTouches(false);
			return this;
		}

		public Builder hideOnTouchOutside() {
			// Hiding on outside touch also turns blocking back on, undoing an earlier
			// doNotBlockTouches.
			showcaseView.setBlocksTouches(true);
			showcaseView.setHideOnTouchOutside(true);
			return this;
		}

		public Builder setShowcaseEventListener(OnShowcaseEventListener showcaseEventListener) {
			showcaseView.setOnShowcaseEventListener(showcaseEventListener);
			return this;
		}

		public Builder setShowcaseColor(int showcaseColor) {
			showcaseView.setShowcaseColor(showcaseColor);
			return this;
		}

		public Builder setShowcaseBackground(int showcaseColor) {
			showcaseView.setShowcaseBackground(showcaseColor);
			return this;
		}
	}


	public void setButtonPosition(RelativeLayout.LayoutParams layoutParams) {
		// Replaces the bottom-right placement and margins set in init.
		mEndButton.setLayoutParams(layoutParams);
	}

	/**
	 * Set the duration of the fade in and fade out animations.
	 */
	private void setFadeDurations(long fadeInMillis, long fadeOutMillis) {
		this.mFadeInMillis = fadeInMillis;
		this.mFadeOutMillis = fadeOutMillis;
	}

	public void setHideOnTouchOutside(boolean hideOnTouch) {
		isHideOnTouch = hideOnTouch;
	}

	public void setBlocksTouches(boolean blockTouches) {
		isBlockTouches = blockTouches;
	}


	/**
	 * Parcels the focus coordinates after the superclass state.
	 */
	protected static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		private final int mNumberX, mNumberY;

		private SavedState(Parcelable superState, int numberX, int numberY) {
			super(superState);
			this.mNumberX = numberX;
			this.mNumberY = numberY;
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them; changing one order without
		 * the other corrupts the restored values.
		 */
		private SavedState(Parcel in) {
			super(in);
			mNumberX = in.readInt();
			mNumberY = in.readInt();
		}

		public int getNumberX() {
			return mNumberX;
		}

		public int getNumberY() {
			return mNumberY;
		}

		@Override
		public void writeToParcel(Parcel destination, int flags) {
			super.writeToParcel(destination, flags);
			destination.writeInt(mNumberX);
			destination.writeInt(mNumberY);
		}
	}

	/**
	 * Animated state for the two pulsing rings, written by the animators and read by dispatchDraw
	 * each frame.
	 */
	private Circle mCircle1 = new Circle();
	private Circle mCircle2 = new Circle();

	/**
	 * ObjectAnimator finds these setters from the property names radius, alpha and width, so
	 * renaming them breaks the animation.
	 */
	private class Circle {
		int radius;
		int alpha;
		float width;

		public int getRadius() {
			return radius;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		public int getAlpha() {
			return alpha;
		}

		public void setAlpha(int alpha) {
			this.alpha = alpha;
		}

		public float getWidth() {
			return width;
		}

		public void setWidth(float width) {
			this.width = width;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ObjectAnimator createCircleAnimator(Circle circle) {
		float start = 5f;
		float end = 0f;
		// The radius grows from just outside the hole to a dimension resource, using
		// mShowcaseRadius as it is when the animator is built; the first ring is built in the
		// constructor, before setTarget has measured anything.
		PropertyValuesHolder radiusProperty =
			PropertyValuesHolder.ofInt("radius", mShowcaseRadius+1,
				getResources().getDimensionPixelSize(R.dimen.showcase_circle_max_radius));
		PropertyValuesHolder alphaProperty =
			PropertyValuesHolder.ofInt("alpha", 0xff, 0x00);
		PropertyValuesHolder borderProperty =
			PropertyValuesHolder.ofFloat("width", start, end);
		ObjectAnimator animator =
			ObjectAnimator.ofPropertyValuesHolder(circle, radiusProperty, alphaProperty, borderProperty);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		// Each 2.5 s loop repeats forever with a linear interpolator, fading alpha 255 to 0 and
		// thinning the stroke from 5 to 0.
		animator.setDuration(2500);
		return animator;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void start() {
		//	circle 1
		ObjectAnimator circleAnimator1 = createCircleAnimator(mCircle1);
		circleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Only this animator invalidates, and each redraw also draws the second ring, so
				// the second needs no update listener of its own.
				invalidate();
			}
		});
		circleAnimator1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				//	start circle2
				if (!mDrawCircle2) {
					// Starting the second ring 1.5 s later, partway through the first ring's 2.5 s
					// loop, staggers the two pulses; the flag keeps this from being scheduled
					// again.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mDrawCircle2 = true;
							ObjectAnimator circleAnimator = createCircleAnimator(mCircle2);
							mCircleAnimator2 = circleAnimator;
							circleAnimator.start();
						}
					}, 1500);
				}

			}
		});
		// run animation
		mCircleAnimator1 = circleAnimator1;
		circleAnimator1.start();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending second-ring start and cancels both endlessly repeating animators, so
		// nothing keeps redrawing once the view is removed.
		mHandler.removeCallbacksAndMessages(null);
		if (mCircleAnimator1 != null)
			mCircleAnimator1.cancel();
		if (mCircleAnimator2 != null)
			mCircleAnimator2.cancel();
	}
}
