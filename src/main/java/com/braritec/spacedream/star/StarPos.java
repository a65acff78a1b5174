package com.braritec.spacedream.star;

import com.braritec.spacedream.settings.Settings;

/**
 * Holds one star's position and travel direction. updatePos shifts only x by the given speed:
 * leftward for START and rightward for END. Any other direction value leaves the star in place.
 */
public class StarPos {
    public static final String TAG=StarPos.class.getSimpleName();
    private float xPos;
    private float yPos;
    private int direction;

    public StarPos(float xPos, float yPos, int direction) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.direction=direction;
    }

    public void updatePos(float speed) {
        switch (direction){
            case Settings.STAR_ENTRIES_DIRECTION_START:
                this.xPos -= speed;
                break;
            case Settings.STAR_ENTRIES_DIRECTION_END:
                this.xPos += speed;
                break;
        }
    }

    public float getXPos() {
        return xPos;
    }

    public void setXPos(float xPos) {
        this.xPos = xPos;
    }

    public float getYPos() {
        return yPos;
    }

    public void setYPos(float yPos) {
        this.yPos = yPos;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
