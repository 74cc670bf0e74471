/*
 * Stand-in for the page indicator library's geometry (see AnimationType): where each dot's centre
 * lies and which dot a tap hits, laid out as IndicatorMeasurer sizes them (each dot a diameter plus
 * two strokes, the gap between dots, the view's padding; DROP doubles the cross axis).
 */
package app.pageindicator.util;

import app.pageindicator.animation.AnimationType;
import app.pageindicator.config.IndicatorConfig;
import app.pageindicator.config.IndicatorOrientation;

public final class IndicatorUtils {

  private static boolean horizontal(IndicatorConfig config) {
    return config.getOrientation() == IndicatorOrientation.HORIZONTAL;
  }

  /** Centre of dot `position` along the row, from the row's start edge. */
  private static int along(IndicatorConfig config, int position) {
    int cell = config.getRadius() * 2 + config.getStroke() * 2;
    return position * (cell + config.getPadding()) + cell / 2;
  }

  /** Centre across the row, from its edge. */
  private static int across(IndicatorConfig config) {
    int length = config.getRadius() * 2 + config.getStroke();
    return config.getAnimationType() == AnimationType.DROP ? length : length / 2;
  }

  public static int getXCoordinate(IndicatorConfig config, int position) {
    return config.getPaddingLeft() + (horizontal(config) ? along(config, position) : across(config));
  }

  public static int getYCoordinate(IndicatorConfig config, int position) {
    return config.getPaddingTop() + (horizontal(config) ? across(config) : along(config, position));
  }

  /** The dot whose cell (with half the gap on each side) holds the point, or -1. */
  public static int getPosition(IndicatorConfig config, float x, float y) {
    boolean horizontal = horizontal(config);
    float point = horizontal ? x - config.getPaddingLeft() : y - config.getPaddingTop();
    float cross = horizontal ? y : x;
    if (cross < 0 || cross > (horizontal ? config.getHeight() : config.getWidth())) {
      return -1;
    }
    float reach = config.getRadius() + config.getStroke() + config.getPadding() / 2f;
    for (int i = 0; i < config.getCount(); i++) {
      if (Math.abs(point - along(config, i)) <= reach) {
        return i;
      }
    }
    return -1;
  }

  private IndicatorUtils() {
  }
}
