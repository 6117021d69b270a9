// Stand-in for the daimajia swipe library's SwipeAdapterInterface: how the item manager finds
// the SwipeLayout in a row.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    /**
     * The id of the SwipeLayout inside the row at position (the row itself may be it).
     */
    int getSwipeLayoutResourceId(int position);
}
