/*
 * Shows the user's payment cards as swipeable rows backed by the list given to the constructor.
 * generateView inflates a card row and attaches the action listener set at that moment. fillValues
 * loads the card for the position and lets the swipe library's item manager restore that row's
 * open or closed state. The list is held by reference, so changes made to it elsewhere appear
 * after the list view is told to refresh.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import io.fruitful.aussiecabs.passenger.model.PaymentCardData;
import io.fruitful.aussiecabs.passenger.ui.view.PaymentCardItemView;

import java.util.ArrayList;

import net.jmango.geelongtaxi.R;

public class PaymentCardListAdapter extends BaseSwipeAdapter {
    private ArrayList<PaymentCardData> paymentCardList;
    private LayoutInflater mInflater;
    /**
     * Read only in generateView, so set it before rows are first created.
     */
    private PaymentCardItemView.PaymentCardActionListener mListener;

    public void setPaymentCardActionListener(PaymentCardItemView.PaymentCardActionListener listener) {
        mListener = listener;
    }

    public PaymentCardListAdapter(@NonNull Context context, @NonNull ArrayList<PaymentCardData> paymentCardList) {
        mInflater = LayoutInflater.from(context);
        this.paymentCardList = paymentCardList;
    }

    @Override
    public PaymentCardItemView generateView(int position, ViewGroup parent) {
        PaymentCardItemView view = (PaymentCardItemView) mInflater
                .inflate(R.layout.layout_item_payment_card, parent, false);
        view.setPaymentCardActionListener(mListener);
        return view;
    }

    @Override
    public void fillValues(int position, View view) {
        PaymentCardItemView paymentCardItemView = (PaymentCardItemView) view;
        paymentCardItemView.initData(getItem(position));
        // Without this, a recycled row could keep the swipe state of the card it showed before.
        mItemManger.bindView(view, position);
    }


    @Override
    public int getCount() {
        // Equals the list size, so an empty list gives no rows.
        return paymentCardList.size();
    }

    @Override
    public PaymentCardData getItem(int position) {
        return paymentCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }
}
