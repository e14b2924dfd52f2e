/*
 * Loads one image into an ImageView and scales it with a two-finger pinch. The activity's touch
 * events feed a ScaleGestureDetector, whose listener multiplies a kept scale by each step's factor
 * and applies the result to the view.
 */
package com.dravaro.roomsway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dravaro.roomsway.R;

/**
 * Shows the photo whose URL comes in the "url" extra; a pinch zooms it in and out.
 */
public class ZoomInOutActivity extends Activity {
    private static final float MIN_SCALE = 1f, MAX_SCALE = 5f;
    private ImageView mImageView;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Kept across pinches, so each new pinch starts from the last scale.
     */
    private float mScale = MIN_SCALE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        mImageView = findViewById(R.id.image);
        new AQuery(this).id(mImageView).image(getIntent().getStringExtra("url"), true, true, 0, R.drawable.splash);

        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to [1, 5]: at 4, a factor of 1.5 gives 6, stored as 5; at 1, a factor of
                // 0.8 gives 0.8, stored as 1.
                mScale = Math.max(MIN_SCALE, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
                mImageView.setScaleX(mScale);
                mImageView.setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mScaleDetector.onTouchEvent(event);
    }
}
