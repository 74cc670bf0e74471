/*
 * Stand-in for the page indicator library's animation kinds (app.pageindicator is its vendored
 * part; the library is not served): the types IndicatorAttributeReader reads as 0-9, in that order.
 */
package app.pageindicator.animation;

public enum AnimationType {
  NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
