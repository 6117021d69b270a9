/*
 * Binds SelectAddressFragment's toolbar, two result lists, search container and empty view, search
 * field, and cancel and clear buttons to the inflated layout. It routes list item clicks, the
 * field's editor action, focus and text changes, and button clicks to the fragment's methods.
 * Every view that received a listener is also kept in a field here, so unbind can remove exactly
 * what was added, including the TextWatcher instance. The constructor must run on the UI thread
 * and unbind only once; after unbind, the fragment's bound fields are null.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class SelectAddressFragment_ViewBinding implements Unbinder {
  private SelectAddressFragment target;

  /**
   * Own references to each view given a listener, kept apart from the fragment fields so unbind
   * can still reach them after setting those to null.
   */
  private View searchListView;
  private View locationListView;
  private View textSearchView;
  /**
   * Held because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher textSearchWatcher;
  private View buttonSearchCancel;
  private View buttonSearchClear;

  @UiThread
  public SelectAddressFragment_ViewBinding(final SelectAddressFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    View view;
    // Required lookup: a missing id fails here, and the error names the field and handler.
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_search_view, "field 'mListSearchView' and method 'onItemSearchClick'");
    target.mListSearchView = Utils.castView(view, net.jmango.geelongtaxi.R.id.list_search_view, "field 'mListSearchView'", ListView.class);
    searchListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSearchClick(p0, p1, p2, p3);
      }
    });

    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_location_view, "field 'mListLocationView' and method 'onItemListLocationClick'");
    target.mListLocationView = Utils.castView(view, net.jmango.geelongtaxi.R.id.list_location_view, "field 'mListLocationView'", ListView.class);
    locationListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemListLocationClick(p0, p1, p2, p3);
      }
    });

    target.mListSearchViewContainer = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_search_view_container, "field 'mListSearchViewContainer'");
    target.mListSearchViewEmpty = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_search_view_empty, "field 'mListSearchViewEmpty'");

    // One search field carries three callbacks: editor action, focus change and a text watcher.
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.text_search, "field 'mTextSearch', method 'onEditorAction', method 'onTextSearchFocusChanged', and method 'onTextSearchChanged'");
    target.mTextSearch = Utils.castView(view, net.jmango.geelongtaxi.R.id.text_search, "field 'mTextSearch'", EditText.class);
    textSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The fragment's boolean is passed back to the TextView, where true marks the action as
        // handled.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onTextSearchFocusChanged(p0, p1);
      }
    });
    // Only afterTextChanged is forwarded, so the fragment sees each finished edit as an Editable
    // and never the before or during phases.
    textSearchWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextSearchChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(textSearchWatcher);

    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_search_cancel, "field 'mButtonSearchCancel' and method 'onClickCancelSearch'");
    target.mButtonSearchCancel = view;
    buttonSearchCancel = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a quick double tap runs onClickCancelSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSearch();
      }
    });

    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_search_clear, "field 'mButtonSearchClear' and method 'onClickClearSearch'");
    target.mButtonSearchClear = view;
    buttonSearchClear = view;
    // The clear button gets the same debouncing as the cancel button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressFragment target = this.target;
    // A second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are set to null first; the view references below are still held here for
    // listener removal.
    target.mToolbar = null;
    target.mListSearchView = null;
    target.mListLocationView = null;
    target.mListSearchViewContainer = null;
    target.mListSearchViewEmpty = null;
    target.mTextSearch = null;
    target.mButtonSearchCancel = null;
    target.mButtonSearchClear = null;

    ((AdapterView<?>) searchListView).setOnItemClickListener(null);
    searchListView = null;
    ((AdapterView<?>) locationListView).setOnItemClickListener(null);
    locationListView = null;
    ((TextView) textSearchView).setOnEditorActionListener(null);
    // Each listener set in the constructor is removed before its view reference is dropped.
    textSearchView.setOnFocusChangeListener(null);
    ((TextView) textSearchView).removeTextChangedListener(textSearchWatcher);
    // The removal just above needed this watcher, so it is cleared only afterwards.
    textSearchWatcher = null;
    textSearchView = null;
    // Button listeners are cleared too, so the debouncing wrappers no longer hold the fragment.
    buttonSearchCancel.setOnClickListener(null);
    buttonSearchCancel = null;
    buttonSearchClear.setOnClickListener(null);
    buttonSearchClear = null;
  }
}
