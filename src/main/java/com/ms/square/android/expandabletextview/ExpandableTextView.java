/*
 * Vertical container that shows a text view cut to maxCollapsedLines and a toggle button, and
 * animates its own height between the collapsed and full text heights. setText marks the layout
 * for measuring; the next onMeasure measures the full text, then the collapsed text, and records
 * fullHeight, collapsedHeight and extraHeight. A tap flips collapsed and runs ExpandAnimation,
 * which resizes the container and caps the text height on every frame, while touches are
 * intercepted until the animation ends. Its child views must carry the LabelResourceIds ids and
 * are found in onFinishInflate, so setText works only after inflation.
 */
package com.ms.square.android.expandabletextview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevia.page365.R;
import app.resources.ids.ImageResourceIds;
import app.resources.ids.LabelResourceIds;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener
{
	private static final String TAG = ExpandableTextView.class.getSimpleName();

	/**
	 * The Max lines
	 */
	private int maxCollapsedLines;

	/**
	 * The Animation duration
	 */
	private int animationDuration;

	/**
	 * The Collapse drawable
	 */
	private Drawable collapseDrawable;

	/**
	 * The Expand drawable
	 */
	private Drawable expandDrawable;

	/**
	 * The Collapsed alpha
	 */
	private float collapsedAlpha;

	/**
	 * The view starts collapsed, so the toggle first shows the expand drawable.
	 */
	private boolean collapsed = true;

	/**
	 * The Text view
	 */
	protected TextView textView;

	/**
	 * The Toggle button
	 */
	protected ImageButton toggleButton;

	/**
	 * True from the start of a toggle animation until its end callback; onInterceptTouchEvent
	 * returns it.
	 */
	private boolean animating;

	/**
	 * Set by setText and cleared by the next onMeasure, so the two-pass measurement runs once per
	 * new text.
	 */
	private boolean needsMeasure;

	/**
	 * Container height measured with the text cut to maxCollapsedLines; it is the target height
	 * when collapsing.
	 */
	private int collapsedHeight;

	/**
	 * Height of the whole text, including compound padding, taken from the unlimited first measure
	 * pass.
	 */
	private int fullHeight;

	/**
	 * Container height not taken by the text view; the animation subtracts it to turn the
	 * container height into a text max height.
	 */
	private int extraHeight;

	/**
	 * When set, the collapsed state is stored per position on every toggle.
	 */
	private SparseBooleanArray collapsedStates;

	private int position;

	private OnExpandStateChangeListener expandStateListener;

	/**
	 * Only the XML-inflation constructor exists, so attributes are always read from the layout.
	 */
	public ExpandableTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void setViewAlpha(View view, float alpha)
	{
		// Below Honeycomb there is no setAlpha, so a zero-length AlphaAnimation with fill-after
		// holds the alpha instead.
		if (hasHoneycomb()) view.setAlpha(alpha);
		else
		{
			AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
			anim.setDuration(0);
			anim.setFillAfter(true);
			view.startAnimation(anim);
		}
	}

	@Override protected void onFinishInflate()
	{
		bindViews();
	}

	private void bindViews()
	{
		// The text view and the button both toggle on click.
		textView = (TextView) findViewById(LabelResourceIds.firstLabelId);
		textView.setOnClickListener(this);
		toggleButton = (ImageButton) findViewById(LabelResourceIds.secondLabelId);
		toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
		toggleButton.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable resolveDrawable(Context context, int drawableRes)
	{
		Resources resources = context.getResources();
		// On Lollipop and later the theme-aware getDrawable overload is used.
		if (hasLollipop()) return resources.getDrawable(drawableRes, context.getTheme());
		else return resources.getDrawable(drawableRes);
	}

	/**
	 * Gets the text height
	 *
	 * @return the text height
	 */
	private static int getTextHeight(TextView textView)
	{
		// getLineTop at index lineCount gives the bottom of the last line; this needs the layout
		// built by a measure pass.
		Layout layout = textView.getLayout();
		return layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
	}

	private void initAttributes(AttributeSet attrs)
	{
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		// Defaults when the XML omits them: 8 lines, 300 ms and alpha 0.7.
		maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
		animationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animationDuration, 300);
		collapsedAlpha = typedArray.getFloat(R.styleable.ExpandableTextView_collapsedAlpha, 0.7f);

		expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		// Drawables missing from XML fall back to the ImageResourceIds images.
		if (expandDrawable == null) expandDrawable = resolveDrawable(getContext(),ImageResourceIds.firstImageId);

		if (collapseDrawable == null) collapseDrawable = resolveDrawable(getContext(),ImageResourceIds.secondImageId);

		typedArray.recycle();

		setOrientation(LinearLayout.VERTICAL);
		// Stays hidden until setText receives non-empty text.
		setVisibility(GONE);
	}

	/**
	 * Has honeycomb boolean.
	 *
	 * @return the boolean
	 */
	private static boolean hasHoneycomb()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Has lollipop boolean.
	 *
	 * @return the boolean
	 */
	private static boolean hasLollipop()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Gets text.
	 *
	 * @return the text
	 */
	public CharSequence getText()
	{
		// Returns an empty string until onFinishInflate has bound the text view.
		return textView == null ? "" : textView.getText();
	}

	@Override public void onClick(View view)
	{
		// The button stays hidden when the text fits in maxCollapsedLines, so such clicks are
		// ignored.
		if (toggleButton.getVisibility() != View.VISIBLE) return;
		collapsed = !collapsed;
		toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
		if (collapsedStates != null) collapsedStates.put(position, collapsed);

		animating = true;

		Animation animation;
		if (collapsed)
		{
			animation = new ExpandableTextView.ExpandAnimation(this, getHeight(), collapsedHeight);
		}
		else
		{
			// Keeps the non-text space and swaps the text part for the full height: with container
			// 200, text 160 and full text 400, the target is 440.
			animation = new ExpandableTextView.ExpandAnimation(this, getHeight(),
			                                                   getHeight() + fullHeight - textView.getHeight());
		}
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override public void onAnimationStart(Animation animation)
			{
				// Each run starts the text at collapsedAlpha, and applyTransformation then raises
				// it toward 1.
				setViewAlpha(textView, collapsedAlpha);
			}

			@Override public void onAnimationEnd(Animation animation)
			{
				clearAnimation();
				animating = false;

				if (expandStateListener != null)
				{
					// Reports expanded as the negation of the collapsed flag that the click
					// already flipped.
					expandStateListener.onExpandStateChanged(textView, !collapsed);
				}
			}

			@Override public void onAnimationRepeat(Animation animation)
			{
			}
		});
		// Cancels any running animation so that the new one starts from the current height.
		clearAnimation();

		startAnimation(animation);
	}

	@Override public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// while an animation is running to intercept all the touches.
		return animating;
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// A GONE view skips the two passes and keeps needsMeasure set for a later layout.
		if (needsMeasure && getVisibility() != View.GONE)
		{
			needsMeasure = false;
			// Measure with the full text first
			toggleButton.setVisibility(View.GONE);
			textView.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Text that fits in maxCollapsedLines leaves the button hidden and keeps the first
			// pass's measured size.
			if (textView.getLineCount() <= maxCollapsedLines) return;

			fullHeight = getTextHeight(textView);
			// When expanded, the lines stay unlimited and collapsedHeight keeps its earlier value.
			if (collapsed) textView.setMaxLines(maxCollapsedLines);
			toggleButton.setVisibility(View.VISIBLE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (collapsed)
			{
				// Space taken besides the text view, known once laid out
				textView.post(new Runnable()
				{
					@Override public void run()
					{
						// Posted because the actual heights are known only after layout; for
						// example a container of 200 with text of 160 gives 40.
						extraHeight = getHeight() - textView.getHeight();
					}
				});
				collapsedHeight = getMeasuredHeight();
			}
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Sets on expand state change listener.
	 *
	 * @param expandStateListener the expand state listener
	 */
	public void setOnExpandStateChangeListener(ExpandableTextView.OnExpandStateChangeListener expandStateListener)
	{
		this.expandStateListener = expandStateListener;
	}

	@Override public void setOrientation(int orientation)
	{
		// Horizontal is rejected because the height animation assumes the button sits below the
		// text.
		if (LinearLayout.HORIZONTAL == orientation) throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
		super.setOrientation(orientation);
	}

	/**
	 * Sets text.
	 *
	 * @param text the text
	 */
	public void setText(CharSequence text)
	{
		needsMeasure = true;
		textView.setText(text);
		// Null or empty text hides the whole view.
		setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
		if (getLayoutParams() != null)
		{
			// Resets the fixed height left in the layout params by the last animation, so the new
			// text can be measured freely.
			getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			requestLayout();
		}
	}

	/**
	 * The interface On expand state change listener.
	 */
	public interface OnExpandStateChangeListener
	{
		/**
		 * On expand state changed.
		 *
		 * @param textView   the text view
		 * @param isExpanded whether the text is expanded
		 */
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	/**
	 * The type Expand animation.
	 */
	class ExpandAnimation extends Animation
	{
		private final int startHeight;

		private final int endHeight;

		private final View view;

		/**
		 * Instantiates a new Expand animation.
		 *
		 * @param v            the view to resize
		 * @param startHeight  the start height
		 * @param endHeight    the end height
		 */
		public ExpandAnimation(View v, int startHeight, int endHeight)
		{
			view = v;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(animationDuration);
		}

		/**
		 * Apply transformation.
		 *
		 * @param interpolatedTime the interpolated time
		 * @param t                the transformation
		 */
		@Override protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			// Linear interpolation: going from 200 to 440 at time 0.5 gives 320, and the text is
			// capped at 320 minus extraHeight.
			int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
			textView.setMaxHeight(newHeight - extraHeight);
			// With collapsedAlpha at 1 there is nothing to fade; otherwise at 0.5 the alpha is 0.7
			// + 0.5 × 0.3 = 0.85.
			if (Float.compare(collapsedAlpha, 1) != 0)
			{
				setViewAlpha(textView,
				                     collapsedAlpha + interpolatedTime * (1 - collapsedAlpha));
			}

			// Writing the height into the layout params and requesting layout resizes the
			// container on each frame.
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
		}

		@Override public void initialize(int width, int height, int parentWidth, int parentHeight)
		{
			super.initialize(width, height, parentWidth, parentHeight);
		}

		/**
		 * Reports that the animation changes the view's bounds, since it resizes the container.
		 */
		@Override public boolean willChangeBounds()
		{
			return true;
		}
	}
}
