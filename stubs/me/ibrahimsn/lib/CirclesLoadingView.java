// Stand-in for the loading view of the library me.ibrahimsn.lib, which no registry here serves:
// a small working view that draws a row of circles, one of them highlighted in turn while shown.
package me.ibrahimsn.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CirclesLoadingView extends View {
    private static final int CIRCLES = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int active;

    public CirclesLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) CIRCLES;
        float radius = Math.min(step, getHeight()) / 3f;
        for (int i = 0; i < CIRCLES; i++) {
            paint.setColor(i == active ? Color.rgb(21, 101, 192) : Color.rgb(144, 202, 249));
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            active = (active + 1) % CIRCLES;
            postInvalidateDelayed(250);
        }
    }
}
