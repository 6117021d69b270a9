/*
 * Holds the element last passed to bind, so code using the view holder can read it back through
 * getData.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder<T> extends RecyclerView.ViewHolder {
  private T data;

  public SimpleViewHolder(View itemView) {
    super(itemView);
  }

  protected void bind(T data) {
    this.data = data;
  }

  public T getData() {
    return data;
  }
}
