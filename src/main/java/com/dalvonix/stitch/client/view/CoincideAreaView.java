/*
 * Draws the polygon given by setCoincideData, scaled by scaleX and scaleY, as a translucent fill,
 * and on every draw reports its area as a fraction of width times height to the ratio listener.
 * The area uses the shoelace formula on vertices clamped to the view size, while the drawn path
 * uses the unclamped points. The fill colour is picked only when a listener is set.
 */
package com.dalvonix.stitch.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.ui.ProgressListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.opencv.core.Point;

public class CoincideAreaView extends View {

    private List<Point> points;
    private int width;
    private int height;
    private float scaleX,scaleY;
    private ProgressListener ratioListener;

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //创建画笔
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        //设置线宽(像素)
        paint.setStrokeWidth(4);
        // Fewer than four points counts as no overlap: nothing is drawn and the listener gets 0.
        if(points!=null&&points.size()>=4) {
            // Shoelace sum over each edge from vertex i to the next, wrapping the last vertex back
            // to the first; clamping to 0..width and 0..height keeps the area inside the view, and
            // the running sum is cut to int on every step.
            int area = 0;
            for (int i = 0; i < points.size(); i++) {
                int nextPos = (i + 1) % points.size();
                double startx = points.get(i).x *scaleX;
                double starty = points.get(i).y *scaleY;
                double endx = points.get(nextPos).x * scaleX;
                double endy = points.get(nextPos).y *scaleY;
                if (startx < 0) {
                    startx = 0;
                } else if (startx > width) {
                    startx = width;
                }
                if (starty < 0) {
                    starty = 0;
                } else if (starty > height) {
                    starty = height;
                }
                if (endx < 0) {
                    endx = 0;
                } else if (endx > width) {
                    endx = width;
                }
                if (endy < 0) {
                    endy = 0;
                } else if (endy > height) {
                    endy = height;
                }
                area = (int) ((int) (startx * endy + area) - starty * endx);
            }
            // Halving gives the signed area; e.g. the square (0,0), (100,0), (100,100), (0,100)
            // sums to 20000, so area 10000, and in a 200 by 100 view the ratio is 0.50.
            area /= 2;
            if(ratioListener!=null){
                // Ratio rounded half-up to two places; below 0.4 the first colour is used,
                // otherwise the second. A width or height of zero makes the division throw
                // ArithmeticException.
                double ratiox = new BigDecimal(Math.abs(area)).divide(new BigDecimal(width*height),2, RoundingMode.HALF_UP).doubleValue();
                System.out.println("testssss:radio="+ratiox);
                paint.setColor(Color.parseColor(ratiox<0.4?"#4DFF1100":"#4D02FF00"));
                ratioListener.onProgress(ratiox);
            }

            Path path =new  Path();
            for(int i=0;i<points.size();i++){
                float x=( float)points.get(i).x *scaleX;
                float y= (float)points.get(i).y *scaleY;
                if(i==0){
                    path.moveTo(x,y);
                }else{
                    path.lineTo(x,y);
                }
            }
            path.close();
            canvas.drawPath(path,paint);
        }else {
            if(ratioListener!=null){
                ratioListener.onProgress(0.f);
            }
        }

    }


    public CoincideAreaView(Context context) {
        super(context);

    }

    public CoincideAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setRatioListener(ProgressListener l){
        ratioListener=l;
    }
    /**
     * Stores the data without redrawing, so onDraw uses it only at the next invalidate; width and
     * height are both the clamp limits and the ratio's denominator.
     */
    public final void setCoincideData(List<Point> points,int width,int height ,float scalex,float scaley ){
        this.points=points;
        scaleX=scalex;
        scaleY=scaley;
        this.width=width;
        this.height=height;

    }
}
