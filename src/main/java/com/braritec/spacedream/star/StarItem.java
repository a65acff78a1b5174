/*
 * One layer of stars that share a size, speed and shape. On each call, step spawns a star with
 * odds of one in amount, reusing a parked star from oldPoses before it allocates a new one. It
 * then moves every live star horizontally and parks any star that has left the view. draw renders
 * the live stars, so step is expected to run before draw on each frame, as StarCanvas does.
 */
package com.braritec.spacedream.star;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.braritec.spacedream.settings.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class StarItem {
    public static final String TAG=StarItem.class.getSimpleName();
    private float size;
    private float speed;
    private final ArrayList<StarPos> starPoses;
    private final ArrayList<StarPos> oldPoses;
    private Random random;
    private int amount;
    private int shape;

    public StarItem(float size, float speed, int amount, int shape) {
        this.size = size;
        this.speed = speed;
        this.amount=amount;
        this.shape=shape;
        starPoses = new ArrayList<>();
        oldPoses = new ArrayList<>();
        random = new Random();
    }

    public void step( int direction, int width, int height) {
        // amount must be at least 1; a bound of 7 spawns on roughly one call in seven.
        if (random.nextInt(amount) == 0)
        {
            int oldSize=oldPoses.size();
            if(0<oldSize){
                starPoses.add(oldPoses.remove(oldSize-1));
            } else{
                if(Settings.STAR_ENTRIES_DIRECTION_RANDOM==direction){
                    direction=random.nextInt(2)==0?Settings.STAR_ENTRIES_DIRECTION_START:Settings.STAR_ENTRIES_DIRECTION_END;

                }
                // A fresh star starts at x = -1. For END that is the entry side, and the loop
                // below places it at 0. For START it is already past the exit edge, so the loop
                // parks it at width+1, and a later spawn revives it at the right edge.
                starPoses.add(new StarPos(-1,0,direction));
            }
        }

        synchronized (starPoses) {
            // An explicit Iterator lets stars be removed during the loop without a
            // ConcurrentModificationException.
            for (final Iterator<StarPos> iterator = starPoses.iterator(); iterator.hasNext(); ) {
                final StarPos item = iterator.next();
                switch (item.getDirection()){
                    case Settings.STAR_ENTRIES_DIRECTION_START:{
                        if(item.getXPos()<0){
                            item.setXPos(width+1);
                            oldPoses.add(item);
                            iterator.remove();
                            continue;
                        } else if(width<item.getXPos()){
                            item.setXPos(width);
                            // Gives a y within 0 to height-1, for example |-7 % 5| = 2; height
                            // must be above zero or the modulo throws ArithmeticException.
                            item.setYPos(Math.abs(getRandomInt() % height));
                        }
                        break;
                    }
                    case Settings.STAR_ENTRIES_DIRECTION_END:{
                        if(width<item.getXPos()){
                            item.setXPos(-1);
                            oldPoses.add(item);
                            iterator.remove();
                            continue;
                        } else if (item.getXPos()<0){
                            item.setXPos(0);
                            item.setYPos(Math.abs(getRandomInt() % height));
                        }
                        break;
                    }
                }

                // Stars just placed at the entry edge also move in this same step, while parked
                // stars skip this line through continue.
                item.updatePos(speed);
            }
        }
    }

    public int getRandomInt(){
        int value;
        while((value=random.nextInt())==0);
        return value;
    }

    public void draw(Canvas canvas, Paint paint){
        // A shape other than circle or square draws nothing; the circle uses size as its radius,
        // but the square uses it as its full side.
        for (StarPos item : starPoses) {
            switch (shape){
                case Settings.STAR_ENTRIES_SHAPE_CIRCLE:
                    canvas.drawCircle(item.getXPos(), item.getYPos(), size, paint);
                    break;
                case Settings.STAR_ENTRIES_SHAPE_SQUARE:
                    canvas.drawRect(item.getXPos()-size/2,item.getYPos()-size/2,item.getXPos()+size/2,item.getYPos()+size/2,paint);
                    break;
            }
        }
    }

    public ArrayList<StarPos> getStarPoses() {
        return starPoses;
    }

    public ArrayList<StarPos> getOld() {
        return oldPoses;
    }

    public Random getRandom() {
        return random;
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }
}
