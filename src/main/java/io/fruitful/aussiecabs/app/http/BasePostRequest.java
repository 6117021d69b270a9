/*
 * Base class for POST calls with a JSON body and optional query parameters. The body comes from at
 * most one of two sources set by the addParam overloads: key/value pairs gathered in a
 * GenericData, or a single object. Each overload refuses to run once the other has been used.
 * loadDataFromNetwork builds the URL, serializes the chosen body and logs both. It then sends the
 * request with fixed headers and maps the text reply to the result class with a Jackson
 * ObjectMapper that ignores unknown fields.
 */
package io.fruitful.aussiecabs.app.http;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.GenericData;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.common.utility.JacksonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BasePostRequest<RESULT> extends GoogleHttpClientSpiceRequest<RESULT> {

    /**
     * Created by the first addParam(key, value) call; stays null when the body is a single object.
     */
    GenericData mParam;
    /**
     * Public, so it can also be assigned directly. When both this field and mParam are set,
     * loadDataFromNetwork sends mParam.
     */
    public Object mParamData;
    /**
     * Query parameter values are appended exactly as given. BaseGetRequest, by contrast,
     * URL-encodes them.
     */
    Map<String, String> mUrlParam = new HashMap<>();

    private Class<RESULT> mResultClass;

    public BasePostRequest(Class<RESULT> baseClass) {
        super(baseClass);
        this.mResultClass = baseClass;
    }

    protected abstract String url();

    @Override
    public RESULT loadDataFromNetwork() throws Exception {
        StringBuilder sb = new StringBuilder(url());
        if (!CollectionUtils.isEmpty(mUrlParam)) {
            sb.append("?");
            Iterator<String> iterator = mUrlParam.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key);
                sb.append("=");
                // No encoding happens here. For example, {id=7, v=x} yields "url?id=7&v=x" or
                // "url?v=x&id=7", depending on HashMap order.
                sb.append(mUrlParam.get(key));
                if (iterator.hasNext()) {
                    sb.append("&");
                }
            }
        }
        String url = sb.toString();

        JsonHttpContent content;
        // mParam takes priority over mParamData. With neither set, the body is the JSON form of an
        // empty string rather than an empty object.
        if (mParam != null) {
            content = new JsonHttpContent(new JacksonFactory(), mParam);
        } else if (mParamData != null) {
            content = new JsonHttpContent(new JacksonFactory(), mParamData);
        } else {
            content = new JsonHttpContent(new JacksonFactory(), "");
        }
        // Logs whichever body object was chosen above, pretty-printed.
        HLog.i("POST URL = " + url + ", data = "
                + JacksonUtils.getFactory().toPrettyString(mParam != null ? mParam : mParamData));
        HttpRequestFactory requestFactory = getHttpRequestFactory();
        HttpRequest request = requestFactory.buildPostRequest(new GenericUrl(url), content);
        request.setParser(new JacksonFactory().createJsonObjectParser());

        HttpHeaders headers = request.getHeaders();
        if (headers == null) {
            headers = new HttpHeaders();
            request.setHeaders(headers);
        }
        // enableGZIP returns false in this class, so the header is "text" unless a subclass
        // overrides it.
        headers.setAcceptEncoding(enableGZIP() ? "gzip" : "text");
        headers.setUserAgent(Http.getUserAgent());
        headers.set("Connection", "Close");

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Parsing the text through this ObjectMapper lets extra fields in the reply pass; a
        // non-JSON body makes readValue throw.
        return objectMapper.readValue(request.execute().parseAsString(), mResultClass);
    }

    /**
     * Throws IllegalArgumentException if addParam(Object) has already stored a non-null object. A
     * repeated key replaces its earlier value.
     */
    public <T extends BasePostRequest<RESULT>> T addParam(String key, Object value) {
        if (mParamData != null) {
            throw new IllegalArgumentException("do not call addParam(Object param) if using this function.");
        }
        if (mParam == null) {
            mParam = new GenericData();
        }
        mParam.put(key, value);
        return (T) this;
    }

    /**
     * Throws IllegalArgumentException once any addParam(key, value) call has happened. Calling it
     * again replaces the object, and passing null lets addParam(key, value) run afterwards.
     */
    public <T extends BasePostRequest<RESULT>> T addParam(Object data) {
        if (mParam != null) {
            throw new IllegalArgumentException(
                    "do not call addParam(String key, Object value) if using this function.");
        }
        mParamData = data;
        return (T) this;
    }

    /**
     * Query values are kept as given and written into the URL without encoding.
     */
    public <T extends BasePostRequest<RESULT>> T addURLParam(String key, String value) {
        mUrlParam.put(key, value);
        return (T) this;
    }

    protected boolean enableGZIP() {
        return false;
    }
}
