package com.dralevia.page365.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

import app.ui.DimensionUtils;
import app.ui.ViewUtils;

/**
 * Pill-shaped card button with an optional icon and title, read from XML attributes.
 */
public class FloatingTextButton extends FrameLayout
{
    @BindView(R.id.layout_button_container)
    CardView mCardViewContainer;
    @BindView(R.id.layout_button_image)
    ImageView mImageViewIcon;
    @BindView(R.id.layout_button_text)
    TextView mTitleView;
    private int backgroundColor;
    private Drawable iconDrawable;
    private String title;
    private int titleColor;

    public FloatingTextButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Below API 21 the pixel value is halved; from API 21 on, the full dp value in pixels is used.
     */
    private int toHalfPixels(int dp)
    {
        if (Build.VERSION.SDK_INT < 21) {
            return DimensionUtils.dpToPx(getContext(), dp) / 2;
        }
        return DimensionUtils.dpToPx(getContext(), dp);
    }

    /**
     * Below API 21 the pixel value is divided by four; from API 21 on, the full value is used.
     */
    private int toQuarterPixels(int dp)
    {
        if (Build.VERSION.SDK_INT < 21) {
            return DimensionUtils.dpToPx(getContext(), dp) / 4;
        }
        return DimensionUtils.dpToPx(getContext(), dp);
    }

    private void inflateLayout()
    {
        inflate(getContext(), R.layout.widget_floating_text_button, this);
        ButterKnife.bind(this);
    }

    /**
     * The order matters: views must be bound before attributes are applied, since the setters
     * write to them.
     */
    private void init(AttributeSet attrs)
    {
        inflateLayout();
        readAttributes(attrs);
        applyAttributes();
        ViewUtils.enableLiftOnTouch(this);
    }

    private void readAttributes(AttributeSet attrs)
    {
        // Without attributes the fields keep Java defaults: transparent colour 0 and no title or
        // icon.
        if (attrs != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FloatingTextButton, 0, 0);
            this.title = array.getString(2);
            // The default title colour is opaque black and the default background is opaque white.
            this.titleColor = array.getColor(3, -16777216);
            this.iconDrawable = array.getDrawable(1);
            this.backgroundColor = array.getColor(0, -1);
            array.recycle();
        }
    }

    private void applyAttributes()
    {
        setTitle(this.title);
        setTitleColor(this.titleColor);
        setIconDrawable(this.iconDrawable);
        setBackgroundColor(this.backgroundColor);
        // Padding is 16 dp across and 8 dp vertically, reduced on old APIs as set out above.
        this.mCardViewContainer.setContentPadding(toHalfPixels(16), toQuarterPixels(8), toHalfPixels(16), toQuarterPixels(8));
    }

    private void scheduleRadiusUpdate()
    {
        // Posted because the card height is only final after layout; this runs after each measure.
        this.mCardViewContainer.post(() -> updateCornerRadius());
    }

    private void updateCornerRadius()
    {
        // Half the height gives fully rounded ends, so a 48 px tall card gets a 24 px radius.
        this.mCardViewContainer.setRadius(this.mCardViewContainer.getHeight() / 2);
    }

    public void raise()
    {
        ViewUtils.enableLiftOnTouch(this);
    }

    public void lower()
    {
        ViewUtils.disableLiftOnTouch(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scheduleRadiusUpdate();
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // Colours the inner card, not this frame.
        this.mCardViewContainer.setCardBackgroundColor(color);
    }

    public void setIconDrawable(Drawable drawable)
    {
        // The icon is hidden with GONE when null, so it takes no space.
        if (drawable != null)
        {
            this.mImageViewIcon.setVisibility(0);
            this.mImageViewIcon.setImageDrawable(drawable);
            return;
        }
        this.mImageViewIcon.setVisibility(8);
    }

    public void setTitle(String title)
    {
        this.title = title;
        // A null or empty title hides the text view, and the text is still set.
        if ((title != null) && (!title.isEmpty())) {
            this.mTitleView.setVisibility(0);
        } else {
            this.mTitleView.setVisibility(8);
        }
        this.mTitleView.setText(title);
    }

    public void setTitleColor(int color)
    {
        this.mTitleView.setTextColor(color);
    }
}
