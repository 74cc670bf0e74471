/*
 * Stand-in for the page indicator library's animation step: how far (0-1) the selection has moved
 * from the selected dot towards the selecting one. IndicatorRenderer hands it to IndicatorDrawer.
 */
package app.pageindicator.animation;

public class AnimationValue {
  private final float fraction;

  public AnimationValue(float fraction) {
    this.fraction = Math.max(0f, Math.min(1f, fraction));
  }

  public float getFraction() {
    return fraction;
  }
}
