/*
 * A transparent FrameLayout that fills one closed polygon with a single colour. The constructor
 * builds the Path once, joining the given points in list order and closing back to the first.
 * onDraw then fills that path using the stored colour and the default fill-style Paint.
 */
package com.vellevio.collagephoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ClipPathView extends FrameLayout {


    int color;
    List<Point> points;
    Paint paint;
    Path path;
    int offset = 0;

    public ClipPathView(Context context, List<Point> rect, int col) {
        super(context);

        setBackgroundColor(Color.TRANSPARENT);

        this.points = rect;


        this.color = col;

        paint = new Paint();
        path = new Path();

        // A software layer makes this view draw through the software renderer instead of hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // The list needs at least one point, since get(0) throws on an empty list.
        path.moveTo(rect.get(0).x, rect.get(0).y);
        for (int i = 1; i<rect.size(); i++){
            path.lineTo(rect.get(i).x, rect.get(i).y);
        }
        path.close();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null) {
            return;
        }

        paint.setColor(color);
        canvas.drawPath(path, paint);

        canvas.save();
        canvas.clipPath(path);

        canvas.restore();

    }
}
