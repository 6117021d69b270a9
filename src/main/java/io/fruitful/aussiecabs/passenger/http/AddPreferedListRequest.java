/*
 * Builds a POST that adds a bookmark to a creator's preferred list. Each setter adds one parameter
 * and returns the request so calls can be chained. The access token goes on the URL and the
 * creator id, bookmark id and creator type go in the body. Nothing here sets a value unless the
 * caller calls its setter.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class AddPreferedListRequest extends BasePostRequest<BaseResponse> {
    public AddPreferedListRequest() {
        super(BaseResponse.class);

    }

    public AddPreferedListRequest accessToken(String accessToken) {
        addURLParam("accessToken", accessToken);
        return this;
    }


    public AddPreferedListRequest setCreatorId(int creatorId) {
        addParam("creatorId", creatorId);
        return this;
    }

    public AddPreferedListRequest setBookmarkId(int bookmarkId) {
        addParam("bookmarkId", bookmarkId);
        return this;
    }

    public AddPreferedListRequest setCreatorType(int creatorType) {
        addParam("creatorType", creatorType);
        return this;
    }

    @Override
    protected String url() {
        return Config.ADD_PREFERED_LIST_API;
    }
}
