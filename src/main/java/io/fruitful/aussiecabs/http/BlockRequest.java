/*
 * Assembles a POST to the block endpoint whose reply is read as the model BaseResponse. Setters
 * return this so calls chain. The access token goes in through addURLParam, while the creator id,
 * bookmark id and creator type go in through addParam.
 */
package io.fruitful.aussiecabs.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;

public class BlockRequest extends BasePostRequest<io.fruitful.aussiecabs.model.BaseResponse> {
    public BlockRequest() {
        super(io.fruitful.aussiecabs.model.BaseResponse.class);
    }

    public BlockRequest accessToken(String token) {
        addURLParam("accessToken", token);
        return this;
    }

    public BlockRequest setCreatorId(int creatorId) {
        addParam("creatorId", creatorId);
        return this;
    }

    public BlockRequest setBookmarkId(int bookmarkId) {
        addParam("bookmarkId", bookmarkId);
        return this;
    }

    public BlockRequest setCreatorType(int creatorType) {
        addParam("creatorType", creatorType);
        return this;
    }

    @Override
    protected String url() {
        return Config.BLOCK_API;
    }
}
