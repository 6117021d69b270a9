/*
 * Base class for PUT calls that carry a JSON body and optional query parameters. addParamURL fills
 * the query map. The two addParam overloads set the body either as key/value pairs in a
 * GenericData or as one object, and each overload throws once the other has been used.
 * loadDataFromNetwork joins the query onto the subclass's base URL, serializes the body, logs it,
 * and sends the request with User-Agent, Connection and Accept-Encoding headers. The text reply is
 * mapped to the result class by a Jackson ObjectMapper that skips unknown fields.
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

public abstract class BasePutRequest<RESULT> extends
        GoogleHttpClientSpiceRequest<RESULT> {
    /**
     * Query parameters. Because this is a HashMap, a repeated key keeps its last value and URL
     * order is not insertion order.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Stays null until the first addParam(key, value) call creates it.
     */
    private GenericData mParam;
    /**
     * Public and assignable directly. If both this field and mParam end up set, mParam is the one
     * sent.
     */
    public Object mParamData;

    private Class<RESULT> mResultClass;

    public BasePutRequest(Class<RESULT> baseClass) {
        super(baseClass);
        this.mResultClass = baseClass;
    }

    protected abstract String getBaseUrl();

    /**
     * Adds a query parameter; the value is later written into the URL as given.
     */
    public <T extends BasePutRequest<RESULT>> T addParamURL(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    /**
     * Throws IllegalArgumentException when addParam(Object) has already stored a non-null object.
     * A repeated key overwrites its earlier value.
     */
    public <T extends BasePutRequest<RESULT>> T addParam(String key, Object value) {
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
     * Throws IllegalArgumentException once any key/value body entry exists. Calling it again
     * replaces the object, and null clears it so that key/value calls become allowed.
     */
    public <T extends BasePutRequest<RESULT>> T addParam(Object data) {
        if (mParam != null) {
            throw new IllegalArgumentException("do not call addParam(String key, Object value) if using this function.");
        }
        mParamData = data;
        return (T) this;
    }

    @Override
    public RESULT loadDataFromNetwork() throws Exception {
        StringBuilder sb = new StringBuilder(getBaseUrl());
        if (!CollectionUtils.isEmpty(params)) {
            sb.append("?");
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key);
                sb.append("=");
                // Written without URL encoding: {id=7, v=x} gives "base?id=7&v=x" or
                // "base?v=x&id=7", depending on HashMap order.
                sb.append(params.get(key));
                if (iterator.hasNext()) {
                    sb.append("&");
                }
            }
        }
        String url = sb.toString();

        JsonHttpContent content;
        // The key/value body takes priority over the single object. With neither set, an empty
        // string is serialized as the JSON body.
        if (mParam != null) {
            content = new JsonHttpContent(new JacksonFactory(), mParam);
        } else if (mParamData != null) {
            content = new JsonHttpContent(new JacksonFactory(), mParamData);
        } else {
            content = new JsonHttpContent(new JacksonFactory(), "");
        }

        HLog.i("PUT URL = " + url + ", data = "
                + JacksonUtils.getFactory().toPrettyString(mParam != null ? mParam : mParamData));
        HttpRequestFactory requestFactory = getHttpRequestFactory();
        HttpRequest request = requestFactory.buildPutRequest(new GenericUrl(url), content);
        request.setParser(new JacksonFactory().createJsonObjectParser());
        HttpHeaders headers = request.getHeaders();
        if (headers == null) {
            headers = new HttpHeaders();
            request.setHeaders(headers);
        }
        headers.setUserAgent(Http.getUserAgent());
        headers.set("Connection", "Close");
        // enableGZIP returns false here, so "text" is sent unless a subclass overrides it.
        headers.setAcceptEncoding(enableGZIP() ? "gzip" : "text");
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // The ObjectMapper is set not to fail on fields the result class lacks; a body that is not
        // JSON still throws.
        return objectMapper.readValue(request.execute().parseAsString(), mResultClass);
    }

    protected boolean enableGZIP() {
        return false;
    }
}
