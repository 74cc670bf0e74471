/*
 * Stand-in for the page indicator library's dot painter (see AnimationType), not its animation
 * engine: a dot is a circle in the normal or selected colour, a ring when a stroke is set and it
 * is not selected; every animated kind draws as a colour fade by the step's fraction.
 */
package app.pageindicator.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;

import app.pageindicator.animation.AnimationValue;
import app.pageindicator.config.IndicatorConfig;

public class IndicatorDrawer {
  private final IndicatorConfig config;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int position, x, y;

  public IndicatorDrawer(IndicatorConfig config) {
    this.config = config;
  }

  public void setup(int position, int x, int y) {
    this.position = position;
    this.x = x;
    this.y = y;
  }

  public void drawBasic(Canvas canvas, boolean selected) {
    int stroke = config.getStroke();
    boolean ring = !selected && stroke > 0;
    paint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
    paint.setStrokeWidth(stroke);
    draw(canvas, selected ? config.getSelectedColor() : config.getNormalColor());
  }

  private void drawFade(Canvas canvas, AnimationValue value) {
    // The dot the selection leaves fades from the selected colour; the one it reaches fades in.
    float toNormal = position == config.getSelectedPosition() ? value.getFraction() : 1 - value.getFraction();
    paint.setStyle(Paint.Style.FILL);
    draw(canvas, ColorUtils.blendARGB(config.getSelectedColor(), config.getNormalColor(), toNormal));
  }

  private void draw(Canvas canvas, int color) {
    paint.setColor(color);
    canvas.drawCircle(x, y, config.getRadius(), paint);
  }

  public void drawColor(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawScale(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawWorm(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawSlide(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawFill(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawThinWorm(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawDrop(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawSwap(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
  public void drawScaleDown(Canvas canvas, AnimationValue value) { drawFade(canvas, value); }
}
