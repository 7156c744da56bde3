/*
 * Draws everything in onDraw from the view's current size, so the marker follows any row height.
 * setType stores the mode and invalidates, so the next draw uses it.
 */
package com.melbevik.baseshop.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 消息时间轴: a vertical line through the middle with a dot at its centre. setType 0 (first
 * row) draws only the half below the dot, 2 (last row) only the half above, 1 both.
 */
public class MessageLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int type = 1;

    public MessageLineView(Context context) {
        this(context, null);
    }

    public MessageLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#cccccc"));
        paint.setStrokeWidth(density);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // Any type other than 0 or 2 draws the full height. With height 60, type 0 runs the line
        // from 30 to 60 and type 2 from 0 to 30.
        canvas.drawLine(x, type == 0 ? y : 0, x, type == 2 ? y : getHeight(), paint);
        // Paint's default FILL style makes the dot solid. The radius is 4dp in pixels, and the 1dp
        // stroke width applies only to the line.
        canvas.drawCircle(x, y, 4 * density, paint);
    }
}
