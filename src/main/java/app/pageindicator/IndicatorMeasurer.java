/*
 * Computes the indicator view's measured size from IndicatorConfig and the parent's measure specs,
 * stores it back into the config and returns it as a (width, height) pair.
 */
package app.pageindicator;

import android.util.Pair;
import android.view.View;

import app.pageindicator.animation.AnimationType;
import app.pageindicator.config.IndicatorConfig;
import app.pageindicator.config.IndicatorOrientation;

public class IndicatorMeasurer {

  /**
   * 测量指示器的宽高
   */
  public Pair<Integer, Integer> measure(
      IndicatorConfig config,
      int widthMeasureSpec,
      int heightMeasureSpec) {
    // 获取宽、高的模式
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    // 获取页面总数目
    int count = config.getCount();
    // 求出单个分指示点 半径 描边宽度 间隔距离
    int radius = config.getRadius();
    int strokeRadius = config.getStroke();
    int padding = config.getPadding();
    //内间距
    int paddingLeft = config.getPaddingLeft();
    int paddingTop = config.getPaddingTop();
    int paddingRight = config.getPaddingRight();
    int paddingBottom = config.getPaddingBottom();
    // sLength runs along the dots and cLength across them. For example, count 3, radius 6, stroke
    // 1 and padding 8 give sLength 3*12 + 3*2 + 2*8 = 58 and cLength 12 + 1 = 13.
    int diameter = radius * 2;
    int sLength = 0;
    int cLength = 0;
    IndicatorOrientation orientation = config.getOrientation();
    if(count != 0) {
      sLength = (count * diameter) +
          (count * (strokeRadius * 2)) +
          ((count - 1) * padding);
      cLength = diameter + strokeRadius;
      // 当方向为垂直时 总方向长度 与总宽度 交换
      if(orientation != IndicatorOrientation.HORIZONTAL) {
        // After this swap for vertical layout, sLength always ends up as the width and cLength as
        // the height.
        int temp = sLength;
        sLength = cLength;
        cLength = temp;
      }
    }
    if(config.getAnimationType() == AnimationType.DROP) {
      // 当动画为 掉落 时，默认转置的位置就是拉长盒子，所以进行x2即可
      if(orientation == IndicatorOrientation.HORIZONTAL) {
        // DROP doubles the cross-axis extent, which is cLength when horizontal and, after the
        // swap, sLength when vertical.
        cLength = cLength * 2;
      } else {
        sLength = sLength * 2;
      }
    }
    sLength += paddingLeft + paddingRight;
    cLength += paddingTop + paddingBottom;
    int width = sLength;
    int height = cLength;
    if(orientation == IndicatorOrientation.HORIZONTAL) {
      width = sLength;
      height = cLength;
    }
    // 若模式为 精确模式就使用设置的值
    if(widthMode == View.MeasureSpec.EXACTLY) {
      // EXACTLY takes the parent's size, AT_MOST caps the content size at it, and UNSPECIFIED
      // keeps the content size.
      width = widthSize;
    } else if(widthMode == View.MeasureSpec.AT_MOST) {
      width = Math.min(width, widthSize);
    }
    if(heightMode == View.MeasureSpec.EXACTLY) {
      height = heightSize;
    } else if(heightMode == View.MeasureSpec.AT_MOST) {
      height = Math.min(height, heightSize);
    }
    // 宽、高小于0时取0
    width = width >= 0 ? width : 0;
    height = height >= 0 ? height : 0;

    // The result is also written to the config, so code reading the config later sees the measured
    // size.
    config.setWidth(width);
    config.setHeight(height);

    return new Pair<>(width, height);
  }

}
