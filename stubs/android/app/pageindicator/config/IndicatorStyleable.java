/*
 * Stand-in for the page indicator library's styleable: the PageIndicatorView attributes
 * (res/values/pageindicator.xml) under the names IndicatorAttributeReader reads them by.
 */
package app.pageindicator.config;

import com.dralevia.page365.R;

public final class IndicatorStyleable {
  public static final int[] indicatorAttrs = R.styleable.PageIndicatorView;
  public static final int count = R.styleable.PageIndicatorView_piv_count;
  public static final int dynamicCount = R.styleable.PageIndicatorView_piv_dynamicCount;
  public static final int findLastPage = R.styleable.PageIndicatorView_piv_findLastPage;
  public static final int selection = R.styleable.PageIndicatorView_piv_selection;
  public static final int viewPager = R.styleable.PageIndicatorView_piv_viewPager;
  public static final int normalColor = R.styleable.PageIndicatorView_piv_normalColor;
  public static final int selectedColor = R.styleable.PageIndicatorView_piv_selectedColor;
  public static final int interactiveAnimation = R.styleable.PageIndicatorView_piv_interactiveAnimation;
  public static final int animationDuration = R.styleable.PageIndicatorView_piv_animationDuration;
  public static final int animationType = R.styleable.PageIndicatorView_piv_animationType;
  public static final int visibilityMode = R.styleable.PageIndicatorView_piv_visibilityMode;
  public static final int autoHide = R.styleable.PageIndicatorView_piv_autoHide;
  public static final int autoHideDelay = R.styleable.PageIndicatorView_piv_autoHideDelay;
  public static final int orientation = R.styleable.PageIndicatorView_piv_orientation;
  public static final int radius = R.styleable.PageIndicatorView_piv_radius;
  public static final int padding = R.styleable.PageIndicatorView_piv_padding;
  public static final int scaleFactor = R.styleable.PageIndicatorView_piv_scaleFactor;
  public static final int strokeWidth = R.styleable.PageIndicatorView_piv_strokeWidth;

  private IndicatorStyleable() {
  }
}
