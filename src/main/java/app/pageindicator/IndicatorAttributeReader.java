/*
 * Fills a shared IndicatorConfig from a view's XML attributes. parseAttributes obtains one
 * TypedArray, hands it to the pager, color, animation and layout readers in that order, and
 * recycles it afterwards. Each reader clamps or defaults its values before writing them to the
 * config. The animation reader must run before the layout reader, because the stroke width is kept
 * only when the animation type already in the config is FILL.
 */
package app.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import app.pageindicator.animation.AnimationType;
import app.pageindicator.config.IndicatorConfig;
import app.pageindicator.config.IndicatorOrientation;
import app.pageindicator.config.IndicatorStyleable;
import app.pageindicator.config.VisibilityMode;
import app.pageindicator.util.DensityUtils;

/**
 * 读取属性utils
 */
public class IndicatorAttributeReader {

  private IndicatorConfig config;

  public IndicatorAttributeReader(IndicatorConfig config) {
    this.config = config;
  }

  /**
   * Maps each integer from 0 to 9 to one AnimationType; any other number falls back to NONE.
   */
  private AnimationType toAnimationType(int typeValue) {
    switch (typeValue) {
      case 0:
        return AnimationType.NONE;
      case 1:
        return AnimationType.COLOR;
      case 2:
        return AnimationType.SCALE;
      case 3:
        return AnimationType.WORM;
      case 4:
        return AnimationType.SLIDE;
      case 5:
        return AnimationType.FILL;
      case 6:
        return AnimationType.THIN_WORM;
      case 7:
        return AnimationType.DROP;
      case 8:
        return AnimationType.SWAP;
      case 9:
        return AnimationType.SCALE_DOWN;
      default:
        return AnimationType.NONE;
    }
  }

  /**
   * Maps 0, 1 and 2 to On, Off and Auto; any other number also gives Auto.
   */
  private VisibilityMode toVisibilityMode(int modeValue) {
    switch (modeValue) {
      case 0:
        return VisibilityMode.On;
      case 1:
        return VisibilityMode.Off;
      case 2:
        return VisibilityMode.Auto;
    }
    return VisibilityMode.Auto;
  }

  /**
   * 读取动画属性
   */
  private void readAnimationAttrs(TypedArray typedArray) {
    boolean isInteractiveAnimation = typedArray.getBoolean(IndicatorStyleable.interactiveAnimation, false);
    // Duration defaults to 350 and negative values are clamped to 0; the auto-hide delay below
    // defaults to 3000 and is not clamped.
    long animationDuration = typedArray.getInt(IndicatorStyleable.animationDuration, 350);
    if(animationDuration < 0) {
      animationDuration = 0;
    }
    AnimationType animationType = toAnimationType(typedArray.getInt(IndicatorStyleable.animationType, AnimationType.NONE.ordinal()));
    // The default is Off's ordinal run through the 0/1/2 mapping above, so it yields Off only
    // while that ordinal equals 1.
    VisibilityMode visibilityMode = toVisibilityMode(typedArray.getInt(IndicatorStyleable.visibilityMode, VisibilityMode.Off.ordinal()));
    boolean autoHide = typedArray.getBoolean(IndicatorStyleable.autoHide, false);
    long autoHideDelay = typedArray.getInt(IndicatorStyleable.autoHideDelay, 3000);

    config.setAnimationDuration(animationDuration);
    config.setInteractiveAnimation(isInteractiveAnimation);
    config.setAnimationType(animationType);
    config.setVisibilityMode(visibilityMode);
    config.setAutoHide(autoHide);
    config.setAutoHideDelay(autoHideDelay);
  }

  private void readColorAttrs(TypedArray typedArray) {
    // Defaults are parsed from hex strings; the normal one includes an alpha component.
    int normalColor = typedArray.getColor(IndicatorStyleable.normalColor, Color.parseColor("#33ffffff"));
    int selectedColor = typedArray.getColor(IndicatorStyleable.selectedColor, Color.parseColor("#ffffff"));
    config.setNormalColor(normalColor);
    config.setSelectedColor(selectedColor);
  }

  private void readPagerAttrs(TypedArray typedArray) {
    // 读取 ViewPager 的Id
    int viewPagerId = typedArray.getResourceId(IndicatorStyleable.viewPager, -1);
    // 读取 IndicatorView的显示设置
    boolean dynamicCount = typedArray.getBoolean(IndicatorStyleable.dynamicCount, true);
    boolean findLastPage = typedArray.getBoolean(IndicatorStyleable.findLastPage, false);

    // 读取 ViewPager中 有多少页
    int count = typedArray.getInt(IndicatorStyleable.count, -1);
    // An absent count, or an explicit -1, becomes 3; other negative values pass through unchanged.
    if(count == -1) {
      count = 3;
    }
    // 读取 ViewPager 的初始位置索引
    int selection = typedArray.getInt(IndicatorStyleable.selection, 0);
    // Selection is clamped into range, so count 3 with selection 5 becomes 2. With count 0, only
    // the lower bound of 0 applies.
    if(selection < 0) {
      // 初始索引小于 0 时取 0
      selection = 0;
    } else if(count > 0 && selection > count - 1) {
      // 初始索引超出总页数时取 count - 1
      selection = count - 1;
    }

    config.setViewPagerId(viewPagerId);
    config.setDynamicCount(dynamicCount);
    config.setFindLastPage(findLastPage);
    config.setCount(count);
    // All three positions start equal, so the first draw treats a single dot as selected.
    config.setSelectedPosition(selection);
    config.setSelectingPosition(selection);
    config.setLastSelectedPosition(selection);
  }

  private void readLayoutAttrs(TypedArray typedArray) {
    IndicatorOrientation orientation = IndicatorOrientation.HORIZONTAL;
    if(typedArray.getInt(IndicatorStyleable.orientation, IndicatorOrientation.HORIZONTAL.ordinal()) != 0) {
      orientation = IndicatorOrientation.VERTICAL;
    }
    // getDimension returns pixels as a float. The cast truncates toward zero, and negative results
    // are clamped to 0 for radius and padding.
    int radius = (int)typedArray.getDimension(IndicatorStyleable.radius, DensityUtils.dpToPx(6));
    if(radius < 0) {
      radius = 0;
    }
    int padding = (int)typedArray.getDimension(IndicatorStyleable.padding, DensityUtils.dpToPx(8));
    if(padding < 0) {
      padding = 0;
    }
    float scaleFactor = typedArray.getFloat(IndicatorStyleable.scaleFactor, 0.7f);
    // Scale factor is clamped to the range 0.3 to 1, default 0.7.
    if(scaleFactor < 0.3f) {
      scaleFactor = 0.3f;
    } else if(scaleFactor > 1) {
      scaleFactor = 1f;
    }
    // 描边宽度
    int strokeWidth = (int)typedArray.getDimension(IndicatorStyleable.strokeWidth, DensityUtils.dpToPx(1));
    // Stroke width is capped at the radius, so radius 6 px with stroke 10 px gives 6. It is then
    // dropped to 0 for every animation type except FILL.
    if(strokeWidth > radius) {
      strokeWidth = radius;
    }
    int finalStrokeWith = config.getAnimationType() == AnimationType.FILL ? strokeWidth : 0;

    config.setRadius(radius);
    config.setOrientation(orientation);
    config.setPadding(padding);
    config.setScaleFactor(scaleFactor);
    config.setStroke(finalStrokeWith);
  }

  /**
   * 读取 Indicator的所有属性
   */
  public void parseAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.
        obtainStyledAttributes(attrs, IndicatorStyleable.indicatorAttrs, 0, 0);
    // 读取 ViewPager 的相关属性
    readPagerAttrs(typedArray);
    // 读取 动画颜色信息
    readColorAttrs(typedArray);
    // 读取 动画 信息
    readAnimationAttrs(typedArray);
    // 读取 布局 信息
    readLayoutAttrs(typedArray);
    // 解析完成进行回收释放
    typedArray.recycle();
  }
}
