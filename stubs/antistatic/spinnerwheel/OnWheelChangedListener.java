// Stand-in for the antistatic spinnerwheel library's OnWheelChangedListener: told each time a
// wheel's current item changes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
