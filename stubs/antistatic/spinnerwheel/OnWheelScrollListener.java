// Stand-in for the antistatic spinnerwheel library's OnWheelScrollListener: told when a wheel
// starts scrolling (a drag, fling or animated move) and when it has settled on an item.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
