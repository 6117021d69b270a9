/*
 * Callback that receives a clicked row's view, its item and its adapter position.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
