/*
 * Draws one selectable row in a list for choosing a taxi. The row's text, image and icons depend
 * on the runtime type of the bound item, which can be a passenger count, a PassengerTaxiType or an
 * AccessibleTaxi. A click reports the item and its adapter position to a listener.
 * setOnItemClickListener must be called before the row can be clicked.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.fruitful.aussiecabs.model.passenger.PassengerTaxiType;
import io.fruitful.aussiecabs.passenger.model.AccessibleTaxi;
import io.fruitful.aussiecabs.passenger.recyclerview.OnItemClickListener;

import net.jmango.geelongtaxi.R;

/**
 * Select Taxi type
 */
public class SelectTaxiViewHolder<T> extends RecyclerView.ViewHolder {
    TextView textView;
    TextView hintTextView;

    ImageView imageView;
    ImageView iconView;
    T item;

    /**
     * Set from outside through setOnItemClickListener. The click handler calls it without a null
     * check.
     */
    OnItemClickListener<T> onItemClickListener;

    public SelectTaxiViewHolder(View itemView) {
        super(itemView);
        // The position is read when the click happens, not when the row is built, so the listener
        // gets the row's current place in the adapter.
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            onItemClickListener.onItemClick(itemView, getItem(), position);
        });
        textView = itemView.findViewById(R.id.text_view);
        imageView = itemView.findViewById(R.id.image_view);
        iconView = itemView.findViewById(R.id.ic_next);
        hintTextView = itemView.findViewById(R.id.hint_text);
    }

    /**
     * Chooses how to draw by the item's runtime type. Any other type only stores the item and
     * leaves the views as they were.
     */
    public void bind(T data) {
        this.item = data;
        if (item instanceof Integer) {
            // An Integer is shown as a passenger count; for example, 5 becomes "5 Passengers".
            textView.setText(data + " Passengers");
            imageView.setImageResource(R.drawable.ic_maxi_icon);
        } else if (item instanceof PassengerTaxiType) {
            PassengerTaxiType taxi = (PassengerTaxiType) item;
            textView.setText(taxi.getNameResId());
            imageView.setImageResource(taxi.getIconId());
            // The hint is set only for a non-null, positive resource id, so an id of 0 or null
            // leaves the hint text unchanged.
            if (taxi.getDescriptionResId() != null && taxi.getDescriptionResId() > 0){
                hintTextView.setText(taxi.getDescriptionResId());
            }
            // Only taxi types with id 2 or 5 make the next-arrow icon visible. This branch never
            // hides the icon.
            if (taxi.getId() == 2 || taxi.getId() == 5) {
                iconView.setVisibility(View.VISIBLE);
            }
        } else if (item instanceof AccessibleTaxi) {
            AccessibleTaxi accessibleTaxi = (AccessibleTaxi) item;
            textView.setText(accessibleTaxi.getContent());
            // Scooter taxis get the scooter image; every other AccessibleTaxi gets the wheelchair
            // image.
            if (accessibleTaxi.isScooterType()) {
                imageView.setImageResource(R.drawable.ic_scooter);
            } else {
                imageView.setImageResource(R.drawable.ic_wchair_icon);
            }
        }
    }

    public T getItem(){
        return item;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
