/*
 * Draws a filled triangle in the given colour, pointing according to its gravity. TOP puts the
 * apex at the bottom centre, BOTTOM at the top centre, LEFT at the right middle and RIGHT at the
 * left middle.
 */
package com.quavarex.whitelabel.commons.utils.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;

public class ToolTipPointerView extends View {
	public Paint paint;
	public int gravity;
	public ToolTipPointerView(Context context, int color, int gravity) {
		super(context);
		this.gravity = gravity;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Path trianglePath = new Path();
		// Vertical gravity is tested before horizontal, so TOP|LEFT draws the downward triangle. A
		// gravity that matches none of the four branches leaves the path empty, and nothing
		// visible is drawn.
		if ((gravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.TOP) {
			trianglePath.moveTo(0, 0);
			trianglePath.lineTo(getWidth()/2, getHeight());
			trianglePath.lineTo(getWidth(), 0);
			trianglePath.lineTo(0, 0);
		}
		else if ((gravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.BOTTOM) {
			trianglePath.moveTo(0, getHeight());
			trianglePath.lineTo(getWidth()/2, 0);
			trianglePath.lineTo(getWidth(), getHeight());
			trianglePath.lineTo(0, getHeight());
		}
		else if ((gravity&Gravity.LEFT)==Gravity.LEFT) {
			trianglePath.moveTo(0, 0);
			trianglePath.lineTo(getWidth(), getHeight()/2);
			trianglePath.lineTo(0, getHeight());
			trianglePath.lineTo(0, 0);
		}
		else if ((gravity&Gravity.RIGHT)==Gravity.RIGHT) {
			trianglePath.moveTo(getWidth(), 0);
			trianglePath.lineTo(0, getHeight()/2);
			trianglePath.lineTo(getWidth(), getHeight());
			trianglePath.lineTo(getWidth(), 0);
		}
		canvas.drawPath(trianglePath, paint);
	}
}
