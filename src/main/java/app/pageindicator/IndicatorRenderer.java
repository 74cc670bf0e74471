/*
 * Draws the page-indicator dots and turns taps into page selections. draw visits each position
 * from 0 to count - 1 and gets its coordinates from IndicatorUtils. It draws a plain dot, or, for
 * a selected dot while an AnimationValue is set, the variant matching the configured animation
 * type. The renderer and its IndicatorDrawer share one IndicatorConfig, so position and type
 * changes written there take effect on the next draw.
 */
package app.pageindicator;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.pageindicator.animation.AnimationType;
import app.pageindicator.animation.AnimationValue;
import app.pageindicator.config.IndicatorConfig;
import app.pageindicator.drawer.IndicatorDrawer;
import app.pageindicator.util.IndicatorUtils;

public class IndicatorRenderer {

  private IndicatorDrawer drawer;
  private IndicatorConfig config;
  private OnPageSelectedListener listener;
  private AnimationValue animationValue;

  public IndicatorRenderer(IndicatorConfig config) {
    this.config = config;
    this.drawer = new IndicatorDrawer(config);
  }

  private void drawIndicator(Canvas canvas, int position, int x, int y) {
    boolean selectedItem = false;
    boolean interactiveAnimation = config.isInteractiveAnimation();
    // 获取 当前页面位置索引
    int selectedPosition = config.getSelectedPosition();
    // 获取 选中的页面位置索引
    int selectingPosition = config.getSelectingPosition();
    int lastSelectedPosition = config.getLastSelectedPosition();
    // Two dots can count as selected at once. With interactive animation these are the current dot
    // and the one being scrolled to; otherwise they are the current dot and the previous one.
    if(interactiveAnimation) {
      // 是否需要绘制选中状态
      selectedItem = position == selectedPosition ||
          position == selectingPosition;
    } else {
      // 是否需要绘制选中状态
      selectedItem = position == selectedPosition ||
          position == lastSelectedPosition;
    }
    // setup runs before either drawing path, so both use this dot's position and coordinates.
    drawer.setup(position, x, y);
    // 动画补间处理绘制状态
    if(animationValue != null && selectedItem) {
      drawAnimated(canvas);
    } else {
      drawer.drawBasic(canvas, selectedItem);
    }
  }

  /**
   * 动画补间效果处理
   */
  private void drawAnimated(Canvas canvas) {
    AnimationType animationType = config.getAnimationType();
    switch (animationType) {

      // NONE still draws the dot in its selected state, just without interpolation.
      case NONE:
        drawer.drawBasic(canvas, true);
        break;

      case COLOR:
        drawer.drawColor(canvas, animationValue);
        break;

      case SCALE:
        drawer.drawScale(canvas, animationValue);
        break;

      case WORM:
        drawer.drawWorm(canvas, animationValue);
        break;

      case SLIDE:
        drawer.drawSlide(canvas, animationValue);
        break;

      case FILL:
        drawer.drawFill(canvas, animationValue);
        break;

      case THIN_WORM:
        drawer.drawThinWorm(canvas, animationValue);
        break;

      case DROP:
        drawer.drawDrop(canvas, animationValue);
        break;

      case SWAP:
        drawer.drawSwap(canvas, animationValue);
        break;

      case SCALE_DOWN:
        drawer.drawScaleDown(canvas, animationValue);
        break;
    }
  }

  /**
   * 当轮播上位置点被点击时
   */
  private void selectAtPosition(float x, float y) {
    // Taps are ignored without a listener; a negative position from getPosition means the tap hit
    // no dot.
    if(listener != null) {
      int position = IndicatorUtils.getPosition(config, x, y);
      if(position >= 0) {
        listener.onPageSelected(position);
      }
    }
  }

  /**
   * 绘制所有位置点到画布上
   */
  public void draw(Canvas canvas) {
    int count = config.getCount();
    for(int i = 0; i < count; i++) {
      int x = IndicatorUtils.getXCoordinate(config, i);
      int y = IndicatorUtils.getYCoordinate(config, i);
      drawIndicator(canvas, i, x, y);
    }
  }

  /**
   * 设置 页面选中 监听
   */
  public void setOnPageSelectedListener(OnPageSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * 当发生 触摸事件 时
   */
  public void onTouchEvent(MotionEvent event) {
    if(event == null) {
      return;
    }
    // Only ACTION_UP selects, so a tap fires once when the finger lifts; other actions are
    // ignored.
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        float x = event.getX();
        float y = event.getY();
        selectAtPosition(x, y);
        break;
    }
  }

  /**
   * 设置 动画值信息
   */
  public void setAnimationValue(AnimationValue value) {
    // Passing null returns every dot to basic drawing on the next draw.
    this.animationValue = value;
  }

  public interface OnPageSelectedListener {

    /**
     * 当 页面位置索引点选中时回调
     */
    void onPageSelected(int position);
  }

}
