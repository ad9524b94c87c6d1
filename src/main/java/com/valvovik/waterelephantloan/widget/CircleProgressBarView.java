/*
 * Draws a circular progress ring with a wave-filled disc inside it, a thumb image at the end of
 * the ring and two lines of centred text, and lets the user drag the thumb to change the progress.
 * The constructor reads XML attributes and builds the paints. onSizeChanged then works out the
 * centre, the radius and the arc rectangle that both onDraw and the touch code rely on. Each
 * onDraw rebuilds the wave shader bitmap and places it with a matrix built from the ratio fields;
 * the animator from getAnimationSet drives those fields through setWaveShiftRatio. Touches go
 * through dispatchTouchEvent, which turns the finger's angle into progress via
 * getProgressByPosition, rounds it into an amount and hands that to the MoveListener and
 * Global.repayMoney.
 */
package com.valvovik.waterelephantloan.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控件：圆弧进度条（可动态更改当前进度）
 * 
 */
public class CircleProgressBarView extends View {
	/**
	 * The shader matrix scales by each ratio divided by its default, so at these defaults the wave
	 * bitmap is drawn with no scaling and no shift.
	 */
	private static final float DEFAULT_AMPLITUDE_RATIO = 0.01f;
	private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
	private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
	private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;

	// viewpaint
	private Paint mViewPaint;

	// Shader containing repeated waves
	private BitmapShader mWaveShader;
	// Shader matrix
	private Matrix mShaderMatrix;

	// The water level of the waveShader
	private float mDefaultWaterLevel;
	// The amplitude of the waveShader
	private float mDefaultAmplitude;
	// The angular frequency of the waveShader
	private double mDefaultAngularFrequency;
	// The amplitudeRatio
	private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
	// The defaultWaveLength
	private float mDefaultWaveLength;
	// The waveLengthRatio
	private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
	// The waterLevelRatio
	private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
	// The WaveShiftRatio
	private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;
	// The stroke width of the arc
	private int arcWidth;
	// The width of the view
	private int width;
	// The height of the view
	private int height;
	// The Animator
	private AnimatorSet mAnimatorSet;

	private Paint arcPaint;
	private Paint thumbPaint;
	private Paint textTopPaint;
	private Paint textBottomPaint;
	private Rect textBounds;

	private RectF circleRect;
	private SweepGradient sweepGradient;
	private Bitmap thumbBmp;
	/**
	 * Angle in degrees, clockwise from 3 o'clock, from 0 to 360, of the last accepted drag
	 * position. getProgressByPosition falls back to it when it rejects a touch, and
	 * setCurrentProgress keeps it in step with currentProgress.
	 */
	private float lastAngle = 0; // cache angle

	private MoveListener moveListener;

	private float maxProgress; // The MaxProgress of the Circle
	private float currentProgress; // The currentProgress of the Circle
	private String topText; // The title of TopText
	private String bottomText; // The title of BottomText

	private boolean isCanDrag; // whether you can move(current progress)

	private float mTextTopSize;
	private int mTextTopColor;
	private float mTextBottomSize;
	private int mTextBottomColor;
	private int maxProgressColor;
	private int currentProgressColor;
	private int thumbColor;
	private int firstWaveColor;
	private int secondWaveColor;

	private int centerX;
	private int centerY;
	private int circleRadius; // Radius of the circle

	/**
	 * default layout state（0.00）
	 */
	public void defaultLayout() {
		// Colour changes here show on the next draw, because onDraw and createShader read these
		// fields directly. The thumb and text colours are different: init copies them into paints
		// once.
		setTopText("");
		setCurrentProgress(0f);
		setCanDrag(true);
		setCurrentProgressColor(Color.parseColor("#FF629EFE"));
		setFirstWaveColor(Color.parseColor("#FFAAC9FE"));
		setSecondWaveColor(Color.parseColor("#FF6FA2FE"));
		lastAngle = 0;
		refresh();
	}

	public CircleProgressBarView(Context context) {
		this(context, null);
	}

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBarView);

		// maxProgress must be read before setCurrentProgress, because that method divides by it to
		// set lastAngle. A max of 0 would give an angle that is not a finite number.
		maxProgress = a.getFloat(R.styleable.CircleProgressBarView_cpv1_maxProgress, 100f);
		setCurrentProgress(a.getFloat(R.styleable.CircleProgressBarView_cpv1_currentProgress, 50f));
		topText = a.getString(R.styleable.CircleProgressBarView_cpv1_topText);
		bottomText = a.getString(R.styleable.CircleProgressBarView_cpv1_bottomText);
		isCanDrag = a.getBoolean(R.styleable.CircleProgressBarView_cpv1_canDrag, true);
		mTextTopSize = a.getDimension(R.styleable.CircleProgressBarView_cpv1_textTopSize, 14f);
		mTextTopColor = a.getColor(R.styleable.CircleProgressBarView_cpv1_textTopColor, Color.parseColor("#2a2a2a"));
		mTextBottomSize = a.getDimension(R.styleable.CircleProgressBarView_cpv1_textBottomSize, 18f);
		mTextBottomColor = a.getColor(R.styleable.CircleProgressBarView_cpv1_textBottomColor, Color.WHITE);
		maxProgressColor = a.getColor(R.styleable.CircleProgressBarView_cpv1_maxProgressColor, Color.parseColor("#FFF1F1F1"));
		currentProgressColor = a.getColor(R.styleable.CircleProgressBarView_cpv1_currentProgressColor, Color.parseColor("#FF629EFE"));
		thumbColor = a.getColor(R.styleable.CircleProgressBarView_cpv1_thumbColor, Color.GRAY);
		firstWaveColor = a.getColor(R.styleable.CircleProgressBarView_cpv1_firstWaveColor, Color.parseColor("#FFAAC9FE"));
		secondWaveColor = a.getColor(R.styleable.CircleProgressBarView_cpv1_secondWaveColor, Color.parseColor("#FF6FA2FE"));

		// A mutable ARGB_8888 copy of the thumb image, which onDraw draws centred on the end of
		// the arc.
		thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_thumb).copy(Bitmap.Config.ARGB_8888, true);
		// A size from the layout is already in pixels; only the defaults are in dp.
		if (!a.hasValue(R.styleable.CircleProgressBarView_cpv1_textTopSize))
			mTextTopSize = dip2px(context, mTextTopSize);
		if (!a.hasValue(R.styleable.CircleProgressBarView_cpv1_textBottomSize))
			mTextBottomSize = dip2px(context, mTextBottomSize);
		// The stroke width is a fixed 12dp. It also sets how far the ring is inset and the width
		// of the touch band in checkOnArc.
		arcWidth = dip2px(context, 12);
		if (topText == null)
			topText = "";
		if (bottomText == null)
			bottomText = "";

		a.recycle();

		// init runs after every attribute is read, because it copies thumbColor and the text sizes
		// and colours into the paints. Later changes to those fields do not reach the paints.
		init();
	}

	public void setFirstWaveColor(int firstWaveColor) {
		this.firstWaveColor = firstWaveColor;
	}

	public void setSecondWaveColor(int secondWaveColor) {
		this.secondWaveColor = secondWaveColor;
	}

	public void setCurrentProgressColor(int currentProgressColor) {
		this.currentProgressColor = currentProgressColor;
	}

	public void setTopText(String topText) {
		this.topText = topText;
	}

	/**
	 * Removes everything from the last dot onward and appends the fixed suffix character, so
	 * "1500.00" becomes "1500" plus the suffix. Text with no dot, or with a dot only at index 0,
	 * is kept as it is, and null is stored as null. While dragging is enabled, onDraw overwrites
	 * bottomText on every draw, so this value only shows when isCanDrag is false.
	 */
	public void setBottomText(String bottomText) {
		if (bottomText != null) {
			if (bottomText.indexOf(".") > 0) {
				bottomText = bottomText.substring(0, bottomText.lastIndexOf("."))
						+ "\u5143";
			}
		}
		this.bottomText = bottomText;
	}

	public void setCanDrag(boolean isCanDrag) {
		this.isCanDrag = isCanDrag;
	}

	/**
	 * refresh（redraw the CircleProgressBarView）
	 */
	public void refresh() {
		invalidate();
	}

	private void init() {
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);

		thumbPaint = new Paint();
		thumbPaint.setAntiAlias(true);
		thumbPaint.setColor(thumbColor);

		textTopPaint = new TextPaint();
		textTopPaint.setAntiAlias(true);
		textTopPaint.setColor(mTextTopColor);
		textTopPaint.setTextSize(this.mTextTopSize);

		textBottomPaint = new TextPaint();
		textBottomPaint.setAntiAlias(true);
		textBottomPaint.setColor(mTextBottomColor);
		textBottomPaint.setTextSize(this.mTextBottomSize);

		textBounds = new Rect();
		int[] colors = new int[] {maxProgressColor ,currentProgressColor ,maxProgressColor ,currentProgressColor,maxProgressColor};
		sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, new float[] {0, 0.25f,0.5f,0.75f, 1});

		mShaderMatrix = new Matrix();
		mViewPaint = new Paint();
		mViewPaint.setAntiAlias(true);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Geometry is computed again on every non-zero size.
		if (w != 0 && h != 0) {
			width = getWidth();
			height = getHeight();

			// The radius is half the shorter side minus the stroke width and a 20px margin. For
			// example, a 600x600 view with arcWidth 36 gives 300 - 56 = 244, the same as the
			// half-width of circleRect, which runs from 56 to 544.
			circleRadius = Math.min(width, height) / 2;
			circleRadius -= arcWidth + 20;

			centerX = width / 2;
			centerY = height / 2;

			circleRect = new RectF(arcWidth + 20, arcWidth + 20, getWidth() - arcWidth - 20, getHeight() - arcWidth - 20);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float arc = 0; // The start angle of the Arc
		// The sweep is the progress fraction of a full turn, starting at 0 degrees (3 o'clock) and
		// going clockwise. For example, 25 of 100 gives 90 degrees, and the remaining 270 degrees
		// are drawn in the max colour starting from 90.
		float sweepAngle = (360.0f * (this.currentProgress / this.maxProgress)); // The sweepAngle of the Arc
		float unSweepAngle = 360.0f - sweepAngle;
		float thumbAngle = (360.0f * (this.currentProgress / this.maxProgress)) - 90;

		// draw max progress arc
		arcPaint.setStrokeWidth(arcWidth);
		arcPaint.setColor(maxProgressColor);
		arcPaint.setShader(null);
		canvas.drawArc(circleRect, arc + sweepAngle, unSweepAngle, false, arcPaint);

		// draw current progress arc
		arcPaint.setShader(null);
		arcPaint.setColor(currentProgressColor);

		canvas.drawArc(circleRect, arc, sweepAngle, false, arcPaint);

		// Circle Animation
		createShader();
		// createShader has just set mDefaultWaterLevel and replaced mWaveShader. The wave is
		// scaled about that water line by the wavelength and amplitude ratios, then shifted
		// sideways by mWaveShiftRatio times the width and up or down by the water-level ratio. For
		// example, with height 400 and mWaterLevelRatio 0.7 the shift is (0.5 - 0.7) * 400 = -80,
		// which raises the water line from 160 to 80.
		mShaderMatrix.setScale(mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO, mAmplitudeRatio /
				DEFAULT_AMPLITUDE_RATIO, 0, mDefaultWaterLevel);
		mShaderMatrix.postTranslate(mWaveShiftRatio * getWidth(), (DEFAULT_WATER_LEVEL_RATIO -
				mWaterLevelRatio) *	getHeight());
		mWaveShader.setLocalMatrix(mShaderMatrix);

		// The stroke is centred on circleRect, so half of it lies inside. This radius reaches the
		// ring's inner edge plus one pixel, so the wave disc meets the ring with no gap.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (circleRadius - arcWidth / 2 + 1), mViewPaint);

		// Drag the little man
		if (this.isCanDrag) {
			// thumbAngle is the sweep minus 90, and this sin/cos mapping puts the thumb at the
			// arc's end point. At progress 0 it sits at the 3 o'clock position; at a quarter it
			// sits at 6 o'clock.
			float thumbX = centerX - this.circleRadius * (float) Math.sin(Math.PI * thumbAngle / 180);
			float thumbY = centerY + this.circleRadius * (float) Math.cos(Math.PI * thumbAngle / 180);
			canvas.drawBitmap(thumbBmp, (thumbX - thumbBmp.getWidth() / 2), (thumbY - thumbBmp.getHeight() / 2), thumbPaint);
		}

		if (this.isCanDrag) {
			// With dragging on, the bottom text is always the amount derived from progress:
			// progress over 100, rounded to a whole number, times 100, plus 500, followed by the
			// fixed suffix character. For example, 1250 gives 12.5, which rounds to 13 and gives
			// 1800; 40 gives 500.
			bottomText = String.valueOf((int) this.currentProgress);
			float fm = Integer.parseInt(bottomText) / 100f;
			int m = Math.round(fm) * 100 + 500;
			bottomText = m + "\u5143";
		}
		float TopLen = textTopPaint.measureText(topText);
		textTopPaint.getTextBounds(topText, 0, topText.length(), textBounds);
		// Each baseline sits halfway between the centre and the ring's inner edge, one above and
		// one below. Each text is centred horizontally by its measured width.
		canvas.drawText(topText, centerX - TopLen / 2f, centerY - ((circleRadius - arcWidth / 2) / 2), textTopPaint);
		float bottomLen = textBottomPaint.measureText(bottomText);
		canvas.drawText(bottomText, centerX - bottomLen / 2f, centerY + ((circleRadius - arcWidth / 2) / 2), textBottomPaint);

	}

	private void createShader() {

		// One full sine period spans the view width, so the horizontally repeating shader joins up
		// with no seam. The amplitude is 5% of the height and the resting water line is at 40%.
		// This depends on the width and height set in onSizeChanged, and Bitmap.createBitmap
		// rejects a zero size.
		mDefaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / width;
		mDefaultAmplitude = height * 0.05f;
		mDefaultWaterLevel = height * 0.4f;

		// A new bitmap and a new shader are allocated on every draw, which includes every
		// animation frame.
		Bitmap bitmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvasWave = new Canvas(bitmp);
		Paint wavePaint = new Paint();
		wavePaint.setStrokeWidth(1);
		wavePaint.setAntiAlias(true);

		final float[] mYPositions = new float[width + 1];
		wavePaint.setColor(firstWaveColor);
		int times = width + 1;
		int top = height + 1;
		// Each column gets a vertical line from the sine curve down past the bottom edge, which
		// fills the area under the wave with the first colour.
		for (int i = 0; i < times; i++) {
			mYPositions[i] = (float) (mDefaultAmplitude * Math.sin(mDefaultAngularFrequency * i) + mDefaultWaterLevel);
			canvasWave.drawLine(i, mYPositions[i], i, top, wavePaint);
		}

		// second wave is the first one shifted by a quarter of the width
		wavePaint.setColor(secondWaveColor);
		for (int i = 0; i < times; i++) {
			// Indexes wrap modulo width + 1, the length of the array. The second colour is painted
			// over the first, so the first colour shows only where its crest rises above the
			// shifted wave.
			canvasWave.drawLine(i, mYPositions[(width / 4 + i) % times], i, top, wavePaint);
		}
		// REPEAT tiles the wave sideways, so shifting it by mWaveShiftRatio * width scrolls it
		// with no edge showing. CLAMP repeats the edge rows vertically.
		mWaveShader = new BitmapShader(bitmp, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.CLAMP);
		mViewPaint.setShader(mWaveShader);
	}

	public void setAmplitudeRatio(float mAmplitudeRatio) {
		// Only a value that differs from the current one triggers a redraw.
		if (this.mAmplitudeRatio != mAmplitudeRatio) {
			this.mAmplitudeRatio = mAmplitudeRatio;
			invalidate();
		}
	}

	public void setWaterLevelRatio(float mWaterLevelRatio) {
		if (this.mWaterLevelRatio != mWaterLevelRatio) {
			this.mWaterLevelRatio = mWaterLevelRatio;
			invalidate();
		}
	}

	public void setWaveShiftRatio(float mWaveShiftRatio) {
		if (this.mWaveShiftRatio != mWaveShiftRatio) {
			this.mWaveShiftRatio = mWaveShiftRatio;
			invalidate();
		}
	}

	public void setMoveListener(MoveListener listener) {
		moveListener = listener;
	}

	/**
	 * Receives the rounded amount as a string, without the suffix, each time a drag changes the
	 * progress.
	 */
	public interface MoveListener {
		void doMove(String money);
	}

	/**
	 * Builds a linear animator that repeats forever, sweeping waveShiftRatio from 0 to 1 every
	 * 1500 ms through setWaveShiftRatio. Because the wave repeats every view width, each cycle
	 * scrolls exactly one period and loops without a jump. The caller must start the returned set,
	 * and each call replaces mAnimatorSet.
	 */
	public AnimatorSet getAnimationSet() {
		List<Animator> animatorList = new ArrayList<Animator>();

		ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
		waveShiftAnim.setRepeatCount(ObjectAnimator.INFINITE);
		waveShiftAnim.setDuration(1500);
		waveShiftAnim.setInterpolator(new LinearInterpolator());
		animatorList.add(waveShiftAnim);

		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(animatorList);

		return mAnimatorSet;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean isConsume;
		// With dragging off, events go to the ordinary View touch handling. With dragging on,
		// every event is consumed and the method returns true.
		if (!isCanDrag) {
			isConsume = super.onTouchEvent(event);
		} else {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag only starts if the finger goes down inside the ring's touch band. Moving
				// out of the band ends the drag until the next down event.
				if (checkOnArc(x, y)) {
					isOnArc = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isOnArc) {
					if (checkOnArc(x, y)) {
						float newProgress = getProgressByPosition(x, y);

						if (newProgress >= 0f && newProgress <= maxProgress) {
							currentProgress = newProgress;
							invalidate();
							// Uses the same rounding as onDraw, so the listener and
							// Global.repayMoney get the amount shown in the bottom text; for
							// example, progress 1250 gives "1800". The listener is called without
							// a null check, so setMoveListener must have been called before any
							// drag.
							String m = String.valueOf((int) currentProgress);
							float fm = Integer.parseInt(m) / 100f;
							int h = Math.round(fm) * 100;
							m = (h + 500) + "";
							Global.repayMoney = m;
							moveListener.doMove(m);// callBack interface
						}
					} else {
						isOnArc = false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				isOnArc = false;
				break;
			}
			isConsume = true;
		}
		return isConsume;
	}

	/**
	 * Accepts points whose distance from the centre lies strictly within five stroke widths on
	 * either side of circleRadius. With arcWidth 24 and a radius of 244, that means between 124
	 * and 364 pixels.
	 */
	private boolean checkOnArc(float x, float y) {
		double diffX1 = Math.pow((x - centerX), 2);
		double diffY1 = Math.pow((y - centerY), 2);
		double distance = Math.sqrt(diffX1 + diffY1);
		return distance > (circleRadius - arcWidth * 5) && distance < (circleRadius + arcWidth * 5);
	}

	private boolean isOnArc;

	private float getProgressByPosition(float x, float y) {
		float newProgress;
		// Turns the touch point into degrees clockwise from 3 o'clock: right of centre gives 0,
		// below gives 90, left gives 180 and above gives 270. In the upper-right quadrant the raw
		// value is negative, so 360 is added; for example, 45 degrees up and to the right gives
		// -45 + 360 = 315.
		float angle = (float) (Math.atan2(centerX - x, y - centerY) / Math.PI * 180) + 90f;
		if (x > centerX && y < centerY) {
			angle += 360f;
		}
		float angleProgress = angle / 360f * 100f;
		float currentAngleProgress = currentProgress / maxProgress * 100f;
		// A touch is accepted only if it lies within 5 percentage points (18 degrees) of the
		// current progress, so the user has to grab near the thumb. For example, at 50 of 100 (180
		// degrees), a touch at 190 degrees is accepted and one at 270 is not.
		boolean isEnd = Math.abs(angleProgress - currentAngleProgress) <= 5f;

		// A jump of more than 300 degrees across the 0/360 seam is clamped to the nearer end. For
		// example, lastAngle 10 with a touch at 350 becomes 0, and lastAngle 355 with a touch at 5
		// becomes 360, which maps to maxProgress.
		if (angle - lastAngle > 300f) {
			angle = 0f;
		}
		if (lastAngle - angle > 300f) {
			angle = 360f;
		}

		// A rejected touch returns the last angle, so the progress does not change.
		if (!isEnd) {
			angle = lastAngle;
		}
		lastAngle = angle;
		newProgress = angle / 360f * maxProgress;
		return newProgress;
	}

	public void setCurrentProgress(float value) {
		// No range check and no redraw here; the new value shows after refresh() or on the next
		// draw.
		this.currentProgress = value;
		// A rejected touch keeps the last angle, so it follows the progress set here.
		lastAngle = value / maxProgress * 360f;
	}

	/**
	 * The reverse of dip2px, with the same rounding.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Adding 0.5 before truncating rounds positive results to the nearest whole pixel. For
	 * example, 12dp at density 2.75 is 33.0, plus 0.5 is 33.5, which truncates to 33.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
