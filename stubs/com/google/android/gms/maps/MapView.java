// Stand-in for Google Maps' MapView: a FrameLayout that hands out its GoogleMap through
// getMapAsync (posted on the main looper) and turns a drag into a camera move and a tap into a
// map or marker click. It draws no map; the lifecycle calls only stop a destroyed view from
// handing out its map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GoogleMapOptions mOptions;
    private final int mTouchSlop;
    private GoogleMap mMap;
    private boolean mDestroyed;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mOptions = null;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        mOptions = options;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Hands the map (the same one each time) to callback on the main looper, unless the view is
     * destroyed by then.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(() -> {
            if (!mDestroyed) {
                callback.onMapReady(getMap());
            }
        });
    }

    private GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap(this, mOptions == null ? null : mOptions.getCamera());
        }
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        mDestroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    public void onLowMemory() {
    }

    /**
     * Saves nothing, unlike the Maps SDK MapView, which keeps its map state here for onCreate to
     * restore, so a recreated view starts again from its options' camera.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    //--------------------------------------------------
    // Touch: drag moves the camera, tap clicks
    //--------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMap == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Only one-finger drags and taps are handled and only the scroll-gesture setting is read,
        // unlike the Maps SDK MapView, which also has pinch, double-tap, rotate and tilt gestures.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mMap.getUiSettings().isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastX = event.getX();
                    mLastY = event.getY();
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mMap.onDragStarted();
                }
                if (mDragging) {
                    mMap.onDragged(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.onDragEnded();
                } else if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= mTouchSlop) {
                    mMap.onTapped(event.getX(), event.getY());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mMap.onDragEnded();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
