/*
 * Pie-chart countdown view. setPhase stores a fraction from 0 to 1 and invalidates the view.
 * onDraw then fills a wedge of 360 times phase degrees that always ends at twelve o'clock, and
 * outlines the full oval. The colour comes from the styled foreground attribute and defaults to
 * white.
 */
package com.quavarex.whitelabel.google.otp;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavarex.ratnadeep.R;

/**
 * countdown indicator view - a filled pie chart
 *
 */
public class CountdownIndicator extends View {

  public double phase;

  public final Paint outlinePaint;

  public final Paint fillPaint;

  
  public CountdownIndicator(Context context) {
    this(context, null);
  }

  public CountdownIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    int foreground = Color.WHITE;
    Resources.Theme theme = context.getTheme();
    TypedArray typedArray =
        theme.obtainStyledAttributes(attrs, R.styleable.CountdownIndicator, 0, 0);
    if (typedArray != null) {
      foreground = typedArray.getColor(R.styleable.CountdownIndicator_foreground, Color.WHITE);
    }

    outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // A stroke width of 0 draws a hairline outline.
    outlinePaint.setStrokeWidth(0);
    outlinePaint.setStyle(Style.STROKE);
    outlinePaint.setColor(foreground);

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The fill uses the outline's colour, and the Paint's default fill style.
    fillPaint.setColor(outlinePaint.getColor());
  }

  @Override
  public void onDraw(Canvas canvas) {
    float fillDegrees = (float) (360.0 * phase);
    // Arc angles start at three o'clock and run clockwise, so 270 is the top. For example, phase
    // 0.25 gives 90 degrees starting at 180, a wedge from nine o'clock to twelve o'clock.
    float startAngle = 270 - fillDegrees;
    // The oval is inset by one pixel on each side so the outline stays inside the view's bounds.
    RectF rectF = new RectF(1, 1, getWidth() - 1, getHeight() - 1);
    if (startAngle < 360) {
      canvas.drawArc(rectF, startAngle, fillDegrees, true, fillPaint);
    } else {
      // Draw a full oval instead of an arc
      canvas.drawOval(rectF, fillPaint);
    }
    canvas.drawOval(rectF, outlinePaint);
  }

  public void setPhase(double phase) {
    // A phase outside 0 to 1, such as 1.2, is rejected before it reaches the angle calculation.
    if ((phase < 0) || (phase > 1)) {
      throw new IllegalArgumentException("phase: " + phase);
    }
    this.phase = phase;
    invalidate();
  }

}
