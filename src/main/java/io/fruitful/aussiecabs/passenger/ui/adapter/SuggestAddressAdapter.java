/*
 * List adapter over an array of strings, where each row shows one of two fixed presentations and
 * never the string itself. An entry equal to "place pin", ignoring case, gets the pin icon and
 * texts; any other entry gets the favourites icon and texts. The three view fields belong to the
 * adapter, not to a holder, and are rebound with ButterKnife on each getView call, so they always
 * point at the row bound most recently.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class SuggestAddressAdapter extends BaseAdapter {

	private String[] mList;
	private Context mContext;

	@BindView(R.id.iv_icon)
	ImageView mIcon;

	@BindView(R.id.tv_title)
	FontTextView mTitle;

	@BindView(R.id.tv_des)
	FontTextView mDes;

	public SuggestAddressAdapter(Context context, String[] list) {
		mList = list;
		mContext = context;
	}

	/**
	 * Swaps in the new array and asks the list to redraw; getCount reads its length, so the array
	 * must not be null.
	 */
	public void notifyDataChanged(String[] list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public String getItem(int position) {
		return mList[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_suggess_address,
					parent, false);
		}
		// Re-points the shared fields at this row's views; it must run after any inflation and
		// before the fields are used below.
		ButterKnife.bind(this, convertView);

		// A result of 0 means equal ignoring case, so "Place Pin" also takes this branch.
		if (item.compareToIgnoreCase("place pin") == 0) {
			mIcon.setImageResource(R.drawable.ic_recent_location);
			mTitle.setText(convertView.getResources().getString(R.string.place_pin));
			mDes.setText(convertView.getResources().getString(R.string.place_pin_des));
		} else {
			mIcon.setImageResource(R.drawable.ic_favourite_locations);
			mTitle.setText(convertView.getResources().getString(R.string.my_favourites));
			mDes.setText(convertView.getResources().getString(R.string.my_favourites_des));
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry if the array is reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 2;
	}
}
