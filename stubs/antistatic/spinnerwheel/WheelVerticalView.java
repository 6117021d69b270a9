// Stand-in for the antistatic spinnerwheel library's WheelVerticalView: the vertical wheel that
// layouts name. All behaviour is in AbstractWheel.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        super(context, null, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
