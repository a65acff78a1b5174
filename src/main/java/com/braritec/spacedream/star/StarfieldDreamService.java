/*
 * The daydream that shows the starfield. onAttachedToWindow reads the settings from "prefs" and
 * creates the TimeAnimator, so it must run before onDreamingStarted uses those fields.
 * onDreamingStarted builds a layout holding a StarCanvas and an optional FPS label, then starts
 * the animator. Each tick invalidates the canvas, which makes it redraw and advance the stars, and
 * onDreamingStopped cancels the animator.
 */
package com.braritec.spacedream.star;

import android.animation.TimeAnimator;
import android.content.SharedPreferences;
import android.service.dreams.DreamService;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;

public class StarfieldDreamService extends DreamService implements TimeAnimator.TimeListener {
    public static final String TAG=StarfieldDreamService.class.getSimpleName();
    private SharedPreferences configPrefs;
    private SharedPreferences prefs;
    private MainApplication app;
    private StarCanvas starCanvas;
    private TimeAnimator timeAnimator;
    private int starAmount;
    private int starSpeed;
    private int direction;
    private int starSize;
    private boolean showFps;
    private TextView fpsView;
    private int shape;
    private int frameCount;
    private long lastFpsTime;
    private int fps;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        configPrefs =getSharedPreferences("config",MODE_PRIVATE);
        prefs=getSharedPreferences("prefs",MODE_PRIVATE);
        app=(MainApplication)getApplication();
        timeAnimator=new TimeAnimator();
        timeAnimator.setTimeListener(this);


        // Interactivity is the inverse of pref_click: with that setting on, which is the default,
        // the dream is non-interactive and a touch ends it.
        setInteractive(!prefs.getBoolean("pref_click",true));
        setFullscreen(prefs.getBoolean("pref_full_screen",true));
        setScreenBright(prefs.getBoolean("pref_screen_bright",true));
        starSpeed=prefs.getInt("pref_star_speed", 50);
        starAmount=prefs.getInt("pref_star_amount",50);
        // These list settings are stored as strings; parseInt throws NumberFormatException if a
        // stored value is not numeric.
        direction=Integer.parseInt(prefs.getString("pref_direction","2"));
        starSize=prefs.getInt("pref_star_size",50);
        shape=Integer.parseInt(prefs.getString("pref_shape","0"));
        showFps=prefs.getBoolean("pref_fps",false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDreamingStarted() {
        RelativeLayout layout=new RelativeLayout(this);

        // The canvas uses the values read at attach time, so settings changed after that take
        // effect only in a later dream.
        starCanvas =new StarCanvas(this,starAmount,starSpeed,direction,starSize,shape);
        RelativeLayout.LayoutParams canvasParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(starCanvas,canvasParams);

        if(showFps){
            LayoutInflater inflater=LayoutInflater.from(this);
            // It is inflated without a parent, so its layout params come from the addView call
            // below.
            fpsView=(TextView)inflater.inflate(R.layout.star_text_fps,null);
            RelativeLayout.LayoutParams fpsParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fpsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fpsParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layout.addView(fpsView,fpsParams);
        }

        setContentView(layout);
        if(showFps){
            lastFpsTime=System.currentTimeMillis();
        }
        timeAnimator.start();
        super.onDreamingStarted();
    }

    @Override
    public void onTimeUpdate(TimeAnimator timeAnimator, long totalTime, long deltaTime) {
        starCanvas.invalidate();
        // Counts ticks and reports the count once more than 1000 ms have passed. For example, 60
        // ticks within 1016 ms shows 60, so the figure is per window, not an exact per-second
        // rate.
        if(showFps&&null!=fpsView){
            frameCount++;
            long curTime=System.currentTimeMillis();
            if(1000<(curTime-lastFpsTime)){
                fps=frameCount;
                frameCount=0;
                lastFpsTime=curTime;
                fpsView.setText(String.format(getString(R.string.star_fps),String.valueOf(fps)));
            }
        }
    }

    @Override
    public void onDreamingStopped() {
        super.onDreamingStopped();
        // Cancelling stops the ticks, so the canvas is no longer invalidated and the stars stop
        // moving.
        timeAnimator.cancel();
    }
}
