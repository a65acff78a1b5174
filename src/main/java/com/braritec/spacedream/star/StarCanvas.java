/*
 * A full-screen view that paints a black background and four layers of stars, advancing each layer
 * one step inside every draw. The settings are percentages that init turns into per-layer star
 * size, speed and spawn odds. Motion is therefore measured per frame, and the caller sets the pace
 * by invalidating the view.
 */
package com.braritec.spacedream.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StarCanvas extends View {

    public static final String TAG=StarCanvas.class.getSimpleName();
    private Paint backgroundPaint;
    private StarItem[] stars;
    private Paint starPaint;
    private int speed;
    private int amount;
    private int direction;
    private int size;
    private int shape;

    public StarCanvas(Context context, int amount, int speed, int direction, int size, int shape) {
        // The chained constructors already apply the defaults and call init; the fields are then
        // overwritten and init runs again so the layers reflect the given values.
        this(context,null);
        this.speed=speed;
        this.amount=amount;
        this.direction=direction;
        this.size=size;
        this.shape=shape;

        init();
    }

    public StarCanvas(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        defaultPrefs();

        init();
    }

    public void init() {
        backgroundPaint=new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);

        starPaint=new Paint();
        starPaint.setStyle(Paint.Style.FILL);
        starPaint.setColor(Color.WHITE);
        starPaint.setAntiAlias(true);

        // With every input at 50: sizeFactor is 1.85, amountFactor is 1.2 and speedFactor is 5.
        // The first layer gets size 1.85, speed 5 and spawn bound round(6)+1 = 7, and the last
        // layer gets 7.4, 75 and 73. Amount 100 makes every bound 1, a spawn on each step. Inputs
        // are expected within 0 to 100.
        float sizeFactor=(size/100f)*2.7f+.5f;
        float amountFactor=(1-amount/100f)*2.4f;
        float speedFactor=8f*(speed/100f)+1f;
        stars=new StarItem[]{
                new StarItem(1f*sizeFactor,1f*speedFactor, Math.round(5f*amountFactor)+1,shape),
                new StarItem(2.1f*sizeFactor,1.5f*speedFactor, Math.round(9f*amountFactor)+1,shape),
                new StarItem(2.9f*sizeFactor,2.5f*speedFactor, Math.round(15f*amountFactor)+1,shape),
                new StarItem(4f*sizeFactor,15f*speedFactor, Math.round(60f*amountFactor)+1,shape)
        };
    }

    public StarCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultPrefs();
        init();
    }

    public void defaultPrefs() {
        speed=50;
        amount=50;
        direction=0;
        size=50;
        shape=0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width=canvas.getWidth();
        int height=canvas.getHeight();

        // Repainting the whole area each frame erases the stars drawn in the previous frame.
        canvas.drawRect(0,0,width,height,backgroundPaint);
        for (StarItem starItem : stars) {
            starItem.step(direction,width,height);
            starItem.draw(canvas, starPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }


}
