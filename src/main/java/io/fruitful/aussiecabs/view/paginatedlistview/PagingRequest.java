/*
 * Base for GET requests that fetch one page; the list object sets the page index and uses the page
 * size to compute the next page.
 */
package io.fruitful.aussiecabs.view.paginatedlistview;

import io.fruitful.aussiecabs.app.http.BaseGetRequest;

public abstract class PagingRequest<Item, RESULT extends IItemsResponse<Item>> extends BaseGetRequest<RESULT> {

    public PagingRequest(Class<RESULT> clazz) {
        super(clazz);
    }

    public abstract void setPageIndex(int pageIndex);

    public abstract int getPageSize();

}
