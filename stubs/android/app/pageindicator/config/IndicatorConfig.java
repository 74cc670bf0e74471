/*
 * Stand-in for the page indicator library's settings holder (see AnimationType): what
 * IndicatorAttributeReader reads from the layout and the view keeps up to date, which
 * IndicatorMeasurer, IndicatorRenderer and IndicatorDrawer read back.
 */
package app.pageindicator.config;

import app.pageindicator.animation.AnimationType;

public class IndicatorConfig {
  private int count, selectedPosition, selectingPosition, lastSelectedPosition, viewPagerId;
  private boolean dynamicCount, findLastPage, interactiveAnimation, autoHide;
  private int normalColor, selectedColor, radius, padding, stroke, width, height;
  private int paddingLeft, paddingTop, paddingRight, paddingBottom;
  private long animationDuration, autoHideDelay;
  private float scaleFactor;
  private AnimationType animationType = AnimationType.NONE;
  private VisibilityMode visibilityMode = VisibilityMode.Off;
  private IndicatorOrientation orientation = IndicatorOrientation.HORIZONTAL;

  public int getCount() { return count; }
  public void setCount(int count) { this.count = count; }
  public int getSelectedPosition() { return selectedPosition; }
  public void setSelectedPosition(int position) { selectedPosition = position; }
  public int getSelectingPosition() { return selectingPosition; }
  public void setSelectingPosition(int position) { selectingPosition = position; }
  public int getLastSelectedPosition() { return lastSelectedPosition; }
  public void setLastSelectedPosition(int position) { lastSelectedPosition = position; }
  public void setViewPagerId(int viewPagerId) { this.viewPagerId = viewPagerId; }
  public boolean isDynamicCount() { return dynamicCount; }
  public void setDynamicCount(boolean dynamicCount) { this.dynamicCount = dynamicCount; }
  public void setFindLastPage(boolean findLastPage) { this.findLastPage = findLastPage; }
  public boolean isInteractiveAnimation() { return interactiveAnimation; }
  public void setInteractiveAnimation(boolean interactive) { interactiveAnimation = interactive; }
  public void setAutoHide(boolean autoHide) { this.autoHide = autoHide; }
  public void setAutoHideDelay(long delay) { autoHideDelay = delay; }
  public void setAnimationDuration(long duration) { animationDuration = duration; }
  public AnimationType getAnimationType() { return animationType; }
  public void setAnimationType(AnimationType type) { animationType = type; }
  public void setVisibilityMode(VisibilityMode mode) { visibilityMode = mode; }
  public int getNormalColor() { return normalColor; }
  public void setNormalColor(int color) { normalColor = color; }
  public int getSelectedColor() { return selectedColor; }
  public void setSelectedColor(int color) { selectedColor = color; }
  public IndicatorOrientation getOrientation() { return orientation; }
  public void setOrientation(IndicatorOrientation orientation) { this.orientation = orientation; }
  public int getRadius() { return radius; }
  public void setRadius(int radius) { this.radius = radius; }
  public int getPadding() { return padding; }
  public void setPadding(int padding) { this.padding = padding; }
  public int getStroke() { return stroke; }
  public void setStroke(int stroke) { this.stroke = stroke; }
  public void setScaleFactor(float scaleFactor) { this.scaleFactor = scaleFactor; }
  public int getWidth() { return width; }
  public void setWidth(int width) { this.width = width; }
  public int getHeight() { return height; }
  public void setHeight(int height) { this.height = height; }
  public int getPaddingLeft() { return paddingLeft; }
  public int getPaddingTop() { return paddingTop; }
  public int getPaddingRight() { return paddingRight; }
  public int getPaddingBottom() { return paddingBottom; }

  /** The view's own padding, which IndicatorMeasurer adds around the dots. */
  public void setPaddings(int left, int top, int right, int bottom) {
    paddingLeft = left;
    paddingTop = top;
    paddingRight = right;
    paddingBottom = bottom;
  }
}
