/*
 * Map view that reports each finished or cancelled touch to one optional listener, then passes
 * every event on unchanged so the map still handles its own gestures.
 */
package io.fruitful.aussiecabs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class TouchableMapView extends MapView {
    private OnMapTouchListener mOnTouchListener;

    public interface OnMapTouchListener {
        public void onMapTouchUp(MotionEvent event);
    }

    public TouchableMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    public TouchableMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableMapView(Context context) {
        super(context);
    }

    public TouchableMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so a multi-touch event still matches its base
        // action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The listener is called before the map sees the event and cannot consume it.
                if (mOnTouchListener != null) {
                    mOnTouchListener.onMapTouchUp(event);
                }
                break;
        }

        // Always delegates, whatever the listener did, so panning and zooming keep working.
        return super.dispatchTouchEvent(event);
    }

    public void setOnMapTouchListener(OnMapTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }
}
