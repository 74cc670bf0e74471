/* Stand-in for the page indicator library's orientation (see AnimationType). */
package app.pageindicator.config;

public enum IndicatorOrientation {
  HORIZONTAL, VERTICAL
}
