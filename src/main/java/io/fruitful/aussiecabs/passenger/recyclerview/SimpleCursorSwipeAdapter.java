/*
 * Adapts a database Cursor to a swipe-enabled RecyclerView list, with an optional header row
 * before the cursor rows and an optional footer row after them. When a header exists, adapter
 * positions are shifted by one, so position p reads cursor row p-1. View holders are built by
 * reflection from the given class. A DataSetObserver on the cursor and the swap methods keep a
 * validity flag in step with the cursor, and they refresh the list whenever the cursor changes.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import io.fruitful.aussiecabs.passenger.database.PickupAddressTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class SimpleCursorSwipeAdapter<T, VH extends SimpleViewHolder<T>>
    extends RecyclerSwipeAdapter<VH> {
  final static int TYPE_HEADER = 0;
  final static int TYPE_FOOTER = 1;
  final static int TYPE_ITEM = 2;
  public final static int TYPE_MAX = TYPE_ITEM;

  private Class<T> mDataClass;
  private Class<VH> mViewHolderClass;
  /**
   * False when there is no cursor or the cursor reported invalidation. While it is false, cursor
   * rows are not counted and binding an item row throws.
   */
  private boolean mDataValid;
  private DataSetObserver mDataSetObserver;
  private Context mContext;
  private Cursor mCursor;

  private boolean hasHeader;
  private boolean hasFooter;

  public SimpleCursorSwipeAdapter(Context context,
                                  Class<T> dataClass,
                                  Class<VH> viewHolderClass,
                                  Cursor cursor,
                                  boolean hasHeader,
                                  boolean hasFooter) {
    mContext = context;
    mCursor = cursor;
    mDataClass = dataClass;
    mViewHolderClass = viewHolderClass;
    mDataValid = cursor != null;
    mDataSetObserver = new NotifyingDataSetObserver();
    // Registered so that cursor changes and invalidation reach the adapter through the observer;
    // swapCursor moves it to any new cursor.
    if (mCursor != null) {
      mCursor.registerDataSetObserver(mDataSetObserver);
    }
    this.hasHeader = hasHeader;
    this.hasFooter = hasFooter;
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
      // VH must declare a public constructor taking a single View. On any reflection failure the
      // stack trace is printed and null is returned.
      Constructor<VH> constructor = mViewHolderClass.getConstructor(View.class);
      View view = null;

      if (viewType == TYPE_HEADER) {
        view = getHeaderView(LayoutInflater.from(parent.getContext()), parent);
      } else if (viewType == TYPE_FOOTER) {
        view = getFooterView(LayoutInflater.from(parent.getContext()), parent);
      } else {
        // The third argument is the view type, not the adapter position.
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

  protected void initViewHolder(RecyclerView.ViewHolder viewHolder) {

  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    int viewType = getItemViewType(position);
    switch(viewType) {
      case TYPE_ITEM:
      if (!mDataValid) {
        throw new IllegalStateException(
            "this should only be called when the cursor is valid");
      }
      // Example: with a header, adapter position 3 reads cursor row 2.
      int cursorPosition = hasHeader ? position - 1 : position;

      if (!mCursor.moveToPosition(cursorPosition)) {
        throw new IllegalStateException(
            "couldn't move cursor to position " + position);
      }

      holder.bind((T) PickupAddressTable.fromCursor(mCursor));
      break;
      default:
        break;
    }
  }

  public Cursor getCursor() {
    return mCursor;
  }

  public Context getContext() {
    return mContext;
  }

  @Override
  public final int getItemViewType(int position) {
    int size = getItemCount();
    if (hasHeader && position == 0) {
      return TYPE_HEADER;
    }

    // The footer is the last position, so with a header, a footer and an empty cursor the count is
    // 2 and position 1 is the footer.
    if (hasFooter && position == size - 1) {
      return TYPE_FOOTER;
    }

    int newPosition = hasHeader ? position - 1 : position;

    return getCustomItemViewType(newPosition);
  }

  @Override
  public int getItemCount() {
    int count = (mDataValid && mCursor != null) ? mCursor.getCount() : 0;
    // Example: a three-row cursor with both a header and a footer gives 5 rows, and positions 1 to
    // 3 map to cursor rows 0 to 2.
    return count + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
  }

  @Override
  public long getItemId(int position) {
    // The cursor is moved to the raw adapter position, and that position is returned as the id;
    // otherwise the id is 0.
    if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
      return position;
    } else {
      return 0;
    }
  }

  @Override
  public void setHasStableIds(boolean hasStableIds) {
    // The argument is ignored and stable ids are always turned on.
    super.setHasStableIds(true);
  }

  public void changeCursor(Cursor cursor) {
    // Unlike swapCursor, this closes the replaced cursor. Passing the current cursor closes
    // nothing, because swapCursor then returns null.
    Cursor old = swapCursor(cursor);
    if (old != null) {
      old.close();
    }
  }

  public Cursor swapCursor(Cursor newCursor) {
    if (newCursor == mCursor) {
      return null;
    }
    Cursor oldCursor = mCursor;
    if (oldCursor != null && mDataSetObserver != null) {
      oldCursor.unregisterDataSetObserver(mDataSetObserver);
    }
    mCursor = newCursor;
    if (mCursor != null) {
      if (mDataSetObserver != null) {
        mCursor.registerDataSetObserver(mDataSetObserver);
      }
      mDataValid = true;
      notifyDataSetChanged();
    } else {
      mDataValid = false;
      notifyDataSetChanged();
    }
    // The old cursor is handed back unclosed, and closing it is up to the caller.
    return oldCursor;
  }

  /**
   * Subclasses may return other types per data row, but only TYPE_ITEM rows are bound in
   * onBindViewHolder.
   */
  protected int getCustomItemViewType(int positionWithoutHeader) {
    return TYPE_ITEM;
  }

  /**
   * Runs on the cursor's notifications: a change marks the data valid and an invalidation marks it
   * invalid, and each is followed by a full list refresh.
   */
  private class NotifyingDataSetObserver extends DataSetObserver {
    @Override
    public void onChanged() {
      super.onChanged();
      mDataValid = true;
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
      mDataValid = false;
      notifyDataSetChanged();
    }
  }
}
