/*
 * Dialog content with re-book and dismiss buttons that pass each click on to an OnBookingListener
 * supplied by the caller.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.fruitful.aussiecabs.passenger.listener.OnBookingListener;

import net.jmango.geelongtaxi.R;

public class DialogBookingCancelledView extends RelativeLayout {
    @BindView(R.id.button_re_book)
    TextView mButtonReBook;
    @BindView(R.id.button_dismiss)
    TextView mButtonDismiss;

    /**
     * May be null or unset; clicks are then ignored.
     */
    private OnBookingListener mBookingListener;

    public DialogBookingCancelledView(Context context) {
        super(context);
    }

    public DialogBookingCancelledView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogBookingCancelledView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding also attaches the click handlers declared with @OnClick below.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_re_book)
    public void onClickReBook() {
        if (mBookingListener != null) mBookingListener.onReBooking();
    }

    @OnClick(R.id.button_dismiss)
    public void onClickDismiss() {
        // Passes this view so the listener knows which dialog content to remove.
        if (mBookingListener != null) mBookingListener.onDismissDialog(this);
    }

    public void setBookingListener(OnBookingListener listener) {
        mBookingListener = listener;
    }
}
