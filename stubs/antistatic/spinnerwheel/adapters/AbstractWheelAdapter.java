// Stand-in for the antistatic spinnerwheel library's AbstractWheelAdapter: keeps the data set
// observers of a wheel adapter.
package antistatic.spinnerwheel.adapters;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    private final List<DataSetObserver> mObservers = new ArrayList<>();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Tells the wheels showing this adapter to rebuild their items.
     */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(mObservers)) {
            observer.onChanged();
        }
    }
}
