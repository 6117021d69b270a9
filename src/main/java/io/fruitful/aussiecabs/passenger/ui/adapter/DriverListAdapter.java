/*
 * Adapter for a drag-reorderable driver list built on the draglistview library's DragItemAdapter.
 * Each row shows an ordinal label, the name and the driver reference; tapping the row's delete
 * icon swaps it for a delete text, and tapping that opens a confirm dialog whose OK button passes
 * the driver to the registered OnItemDriverListener. The layout, drag handle id and long-press
 * flag come from the constructor and are read whenever view holders are created.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.woxthebox.draglistview.DragItemAdapter;

import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.passenger.model.Driver;

import java.util.List;

import net.jmango.geelongtaxi.R;

public class DriverListAdapter extends DragItemAdapter<Driver, DriverListAdapter.ViewHolder> {
    private int layoutId;
    private int handleResId;
    private boolean dragOnLongPress;

    OnItemDriverListener mOnItemDriverListener;
    private Context mContext;

    /**
     * handleResId and dragOnLongPress are stored before any holder exists, since the ViewHolder
     * constructor reads them from this adapter.
     */
    public DriverListAdapter(Context context, List<Driver> driverList, int layoutId, int handleResId, boolean dragOnLongPress, OnItemDriverListener onItemDriverListener) {
        this.layoutId = layoutId;
        this.handleResId = handleResId;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(driverList);
        mOnItemDriverListener = onItemDriverListener;
        mContext = context;
    }

    @Override
    public long getUniqueItemId(int position) {
        // The driver id serves as the drag adapter's stable item id, so ids should be distinct
        // across the list.
        return mItemList.get(position).getId();
    }

    @NonNull
    @Override
    public DriverListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new DriverListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DriverListAdapter.ViewHolder holder, final int position) {
        // Lets the DragItemAdapter base class do its own binding before the row fields are filled.
        super.onBindViewHolder(holder, position);
        Driver driver = mItemList.get(position);
        // Labels are 1-based, so the first row passes 1.
        holder.driverPos.setText(getDriverPos(position + 1));
        holder.itemView.setTag(driver.getId());
        // A null or empty name is shown as an empty string.
        holder.driverName.setText(TextUtils.isEmpty(driver.getDriverName()) ? "" : driver.getDriverName());
        holder.driverNumber.setText(String.valueOf(driver.getDriverRef()));

        holder.imageView.setOnClickListener(view -> {
            holder.imageView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
        });

        holder.deleteView.setOnClickListener(view -> showAlertDeleteDialog(mContext, holder, driver));
        // Holders are recycled, so each bind puts the row back in icon state even if an earlier
        // row was left showing the delete text.
        holder.imageView.setVisibility(View.VISIBLE);
        holder.deleteView.setVisibility(View.GONE);
    }

    /**
     * Picks an ordinal form for the driver_pos format string; 1 to 3 have their own forms, and
     * every other value, such as 4 or 11, becomes the number followed by " th".
     */
    private String getDriverPos(int pos) {
        switch (pos) {
            case 1:
                return String.format(mContext.getString(R.string.driver_pos), "1 st ");
            case 2:
                return String.format(mContext.getString(R.string.driver_pos), "2 nd ");
            case 3:
                return String.format(mContext.getString(R.string.driver_pos), "3 rd ");
            default:
                return String.format(mContext.getString(R.string.driver_pos), pos + " th");
        }
    }

    private void showAlertDeleteDialog(Context context, DriverListAdapter.ViewHolder holder, Driver driver) {
        DialogUtils.showConfirm(context, context.getString(R.string.confirm),
                context.getString(io.fruitful.aussiecabs.R.string.alert_remove_driver),
                context.getString(R.string.button_ok),
                context.getString(io.fruitful.aussiecabs.R.string.cancel),
                (dialog, which) -> {
                    // With no listener set, OK only dismisses the dialog.
                    if (mOnItemDriverListener != null) {
                        mOnItemDriverListener.onDelete(driver);
                    }
                    dialog.dismiss();
                },
                (dialog, which) -> dialog.dismiss(),
                dialog -> {
                    // The last callback receives only the dialog and puts the row back in icon
                    // state.
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.GONE);
                },
                true
        );
    }

    public interface OnItemDriverListener {
        void onDelete(Driver driver);
    }

    /**
     * Non-static so it can read handleResId and dragOnLongPress from the enclosing adapter and
     * pass them to the base holder.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {
        public TextView driverName;
        public TextView driverNumber;
        public ImageView imageView;
        public TextView deleteView;
        public TextView driverPos;

        public ViewHolder(final View itemView) {
            super(itemView, handleResId, dragOnLongPress);
            driverName = itemView.findViewById(R.id.text_driver_name);
            driverNumber = itemView.findViewById(R.id.text_driver_number);
            deleteView = itemView.findViewById(R.id.tv_delete);
            driverPos = itemView.findViewById(R.id.text_pos);
            imageView = itemView.findViewById(R.id.imv_delete);
        }
    }
}
