/*
 * Response type from which a paginated list reads one page's items.
 */
package io.fruitful.aussiecabs.view.paginatedlistview;

import java.util.ArrayList;

public interface IItemsResponse<Item> {
    ArrayList<Item> getItems();
}
