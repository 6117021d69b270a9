/*
 * Callback a paginated list fires after its items or error state change.
 */
package io.fruitful.aussiecabs.view.paginatedlistview;

public interface OnDataChangedListener {
    public void onPaginatedDataChanged();
}
