package io.fruitful.aussiecabs.common.utility;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that walk or reach into view hierarchies.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Every TextView in the tree under view, the view itself included, in layout order.
     */
    public static List<TextView> findAllTextViews(View view) {
        List<TextView> result = new ArrayList<>();
        collectTextViews(view, result);
        return result;
    }

    /**
     * Depth-first, children in index order. A TextView ends the descent, and views that are
     * neither are skipped.
     */
    private static void collectTextViews(View view, List<TextView> result) {
        if (view instanceof TextView) {
            result.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTextViews(group.getChildAt(i), result);
            }
        }
    }

    /**
     * Top of the view in pixels, measured from the top of its ancestor with the id parentId (or
     * from the root if no ancestor has that id).
     */
    public static int getLocationInParentView(View view, int parentId) {
        // getTop is relative to the direct parent, so each ancestor's top is added on the way up.
        int y = view.getTop();
        ViewParent parent = view.getParent();
        // Stops at the first ancestor with the id, or above the top View, whose parent is not a
        // View. A direct parent with the id gives just view.getTop().
        while (parent instanceof View && ((View) parent).getId() != parentId) {
            View parentView = (View) parent;
            // Scroll is subtracted to get the on-screen place: a view 300 px down in a list
            // scrolled by 100 gives 200.
            y += parentView.getTop() - parentView.getScrollY();
            parent = parentView.getParent();
        }
        return y;
    }

    /**
     * Puts the icon in front of the hint of the search view's text field and colours the hint.
     */
    public static void hackySearchView(SearchView searchView, int iconRes, int hintRes, int hintColor) {
        // The field is found by type, not id; if the search view has none, the call does nothing.
        SearchView.SearchAutoComplete textField = findSearchField(searchView);
        if (textField == null) {
            return;
        }
        Drawable icon = ContextCompat.getDrawable(searchView.getContext(), iconRes);
        // The icon is a quarter larger than the hint text, e.g. 40 px text gives a 50 px icon.
        int size = (int) (textField.getTextSize() * 1.25f);
        icon.setBounds(0, 0, size, size);

        // Three spaces: the middle one (index 1 to 2) becomes the icon, leaving a space on each
        // side of it.
        SpannableStringBuilder hint = new SpannableStringBuilder("   ");
        hint.append(searchView.getContext().getString(hintRes));
        hint.setSpan(new ImageSpan(icon), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textField.setHint(hint);
        textField.setHintTextColor(hintColor);
    }

    private static SearchView.SearchAutoComplete findSearchField(View view) {
        if (view instanceof SearchView.SearchAutoComplete) {
            return (SearchView.SearchAutoComplete) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SearchView.SearchAutoComplete found = findSearchField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
