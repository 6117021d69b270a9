// Stand-in for the daimajia swipe library's item manager: remembers which list positions are
// open, restores that state when a row view is bound to a position, and in Single mode keeps
// only one row open.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemMangerImpl {
    private final SwipeAdapterInterface mAdapter;
    private Attributes.Mode mMode = Attributes.Mode.Single;
    private final Set<Integer> mOpenPositions = new HashSet<>();
    /** Each row layout seen so far, with the listener that tracks its position. */
    private final Map<SwipeLayout, PositionListener> mShownLayouts = new WeakHashMap<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        mAdapter = adapter;
    }

    public Attributes.Mode getMode() {
        return mMode;
    }

    /**
     * Switching mode closes every row.
     */
    public void setMode(Attributes.Mode mode) {
        mMode = mode;
        closeAllItems();
    }

    /**
     * Ties the row's SwipeLayout to position and opens or closes it, without telling its
     * listeners, to match what that position last was.
     */
    public void bindView(View target, int position) {
        View found = target.findViewById(mAdapter.getSwipeLayoutResourceId(position));
        SwipeLayout layout = found instanceof SwipeLayout ? (SwipeLayout) found
                : target instanceof SwipeLayout ? (SwipeLayout) target : null;
        if (layout == null) {
            return;
        }
        PositionListener listener = mShownLayouts.get(layout);
        if (listener == null) {
            listener = new PositionListener();
            layout.addSwipeListener(listener);
            mShownLayouts.put(layout, listener);
        }
        listener.mPosition = position;
        if (mOpenPositions.contains(position)) {
            layout.open(false, false);
        } else {
            layout.close(false, false);
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        PositionListener kept = mShownLayouts.get(layout);
        mOpenPositions.clear();
        if (kept != null && layout.getOpenStatus() != SwipeLayout.Status.Close) {
            mOpenPositions.add(kept.mPosition);
        }
        for (SwipeLayout shown : new ArrayList<>(mShownLayouts.keySet())) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout shown : new ArrayList<>(mShownLayouts.keySet())) {
            shown.close();
        }
    }

    private class PositionListener implements SwipeLayout.SwipeListener {
        int mPosition;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Single) {
                mOpenPositions.clear();
            }
            mOpenPositions.add(mPosition);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(mPosition);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
