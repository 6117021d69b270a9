package io.fruitful.aussiecabs.passenger.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

import de.greenrobot.event.EventBus;

import io.fruitful.aussiecabs.passenger.bus.ScooterOptionEvent;

import net.jmango.geelongtaxi.R;

/**
 * Asks whether the passenger needs room for a mobility scooter. Yes posts a ScooterOptionEvent,
 * which books the scooter taxi; No only closes the dialog.
 */
public class ScooterOptionDialog extends Dialog {

    public ScooterOptionDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scooter_option);

        findViewById(R.id.button_yes).setOnClickListener(v -> {
            // Dismissed before posting, so the dialog is already closing when subscribers react.
            dismiss();
            // Only subscribers registered on the default bus receive the event.
            EventBus.getDefault().post(new ScooterOptionEvent());
        });
        findViewById(R.id.button_no).setOnClickListener(v -> dismiss());
    }
}
