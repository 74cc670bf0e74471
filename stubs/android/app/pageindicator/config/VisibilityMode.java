/* Stand-in for the page indicator library's visibility setting, read as 0-2 (see AnimationType). */
package app.pageindicator.config;

public enum VisibilityMode {
  On, Off, Auto
}
