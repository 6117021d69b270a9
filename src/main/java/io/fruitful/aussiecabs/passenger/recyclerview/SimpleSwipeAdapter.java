/*
 * Adapts an in-memory List to a swipe-enabled RecyclerView list, with an optional header row first
 * and an optional footer row last. When a header exists, item rows map to list index position-1.
 * Holders are built by reflection from the given class and bound with the matching list element.
 * setItems replaces the list and refreshes the whole view.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class SimpleSwipeAdapter<T, VH extends SimpleViewHolder<T>>
    extends RecyclerSwipeAdapter<VH> {
  final static int TYPE_HEADER = 0;
  final static int TYPE_FOOTER = 1;
  final static int TYPE_ITEM = 2;
  public final static int TYPE_MAX = TYPE_ITEM;

  /**
   * May be null, in which case only the header and footer rows are shown; the reference passed in
   * is stored as it is.
   */
  public List<T> items;
  private Class<VH> vhClass;
  private boolean hasHeader;
  private boolean hasFooter;

  public SimpleSwipeAdapter(Class<VH> vhClass,
                            List<T> items,
                            boolean hasHeader,
                            boolean hasFooter) {
    this.vhClass = vhClass;
    this.items = items;
    this.hasHeader = hasHeader;
    this.hasFooter = hasFooter;
  }

  public SimpleSwipeAdapter(Class<VH> vhClass, List<T> items) {
    this(vhClass, items, false, false);
  }

  public SimpleSwipeAdapter(Class<VH> vhClass) {
    // Starts with a null list and no header or footer, so items must arrive later through
    // setItems.
    this(vhClass, null);
  }

  public View getHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {
    return null;
  }

  public View getFooterView(LayoutInflater inflater, ViewGroup viewGroup) {
    return null;
  }

  public abstract View getItemView(LayoutInflater inflater,
                                   ViewGroup viewGroup,
                                   int position);

  @Override
  public VH onCreateViewHolder(ViewGroup parent, int viewType) {
    VH vh = null;
    try {
      // VH needs a public constructor taking a single View. On any reflection failure the stack
      // trace is printed and null is returned.
      Constructor<VH> constructor = vhClass.getConstructor(View.class);
      View view = null;

      if (viewType == TYPE_HEADER) {
        view = getHeaderView(LayoutInflater.from(parent.getContext()), parent);
      } else if (viewType == TYPE_FOOTER) {
        view = getFooterView(LayoutInflater.from(parent.getContext()), parent);
      } else {
        // The view type is passed where getItemView names a position.
        view = getItemView(LayoutInflater.from(parent.getContext()), parent,
                           viewType);
      }

      vh = constructor.newInstance(view);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    return vh;
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    // Header and footer rows are not bound; item rows are indexed after the header.
    if ((hasHeader && position == 0) || (hasFooter && position == getItemCount() - 1)) {
      return;
    }
    holder.bind(items.get(hasHeader ? position - 1 : position));
  }

  @Override
  public final int getItemViewType(int position) {
    int size = getItemCount();
    if (hasHeader && position == 0) {
      return TYPE_HEADER;
    }

    // Example: two items with a header and a footer give a count of 4; position 0 is the header,
    // position 3 is the footer, and positions 1 and 2 map to indexes 0 and 1.
    if (hasFooter && position == size - 1) {
      return TYPE_FOOTER;
    }

    int newPosition = hasHeader ? position - 1 : position;

    return getCustomItemViewType(newPosition);
  }

  @Override
  public int getItemCount() {
    return (items == null ? 0 : items.size()) + (hasHeader ? 1 : 0) +
        (hasFooter ? 1 : 0);
  }

  public void setItems(List<T> items) {
    this.items = items;
    // The whole list is refreshed, since no diff of the old and new items is made.
    notifyDataSetChanged();
  }

  /**
   * Package-private, so only classes in this package can give data rows other view types.
   */
  int getCustomItemViewType(int positionWithoutHeader) {
    return TYPE_ITEM;
  }
}
