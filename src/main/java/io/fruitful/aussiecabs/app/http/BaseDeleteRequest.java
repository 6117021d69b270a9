/*
 * Base class for DELETE calls whose inputs are query parameters only. Callers fill a map through
 * addParam, and loadDataFromNetwork turns that map into a query string on the subclass's base URL.
 * It sends the request with fixed Connection, Accept-Encoding and User-Agent headers and parses
 * the JSON reply into the result class. getCacheKey reads the same map, so the cache key matches
 * the request only after every addParam call has been made.
 */
package io.fruitful.aussiecabs.app.http;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseDeleteRequest<RESULT> extends
        GoogleHttpClientSpiceRequest<RESULT> {
    /**
     * Query parameters. Because this is a HashMap, their order in the URL is not the order they
     * were added in, and a repeated key keeps only its last value.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Kept here so the reply can be parsed into this class at the end of loadDataFromNetwork.
     */
    private Class<RESULT> responseClass;

    public BaseDeleteRequest(Class<RESULT> baseClass) {
        super(baseClass);
        this.responseClass = baseClass;
    }

    protected abstract String getBaseUrl();

    /**
     * Returns this for chaining. The return type is BaseDeleteRequest, so calling a subclass
     * method after it needs a cast.
     */
    public BaseDeleteRequest<RESULT> addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public RESULT loadDataFromNetwork() throws Exception {
        StringBuilder sb = new StringBuilder(getBaseUrl());
        // The "?" is always appended, so with no params the URL ends in a bare "?". Keys go in
        // unencoded; values are URL-encoded.
        sb.append("?");
        if (!CollectionUtils.isEmpty(params)) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key);
                sb.append("=");
                // String.valueOf turns a null value into the text "null". Form encoding means a
                // value "a b" is sent as "a+b".
                sb.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                if (iterator.hasNext()) {
                    sb.append("&");
                }
            }
        }
        String url = sb.toString();

        HLog.i("DELETE URL = " + url);

        HttpRequestFactory requestFactory = getHttpRequestFactory();
        HttpRequest request = requestFactory.buildDeleteRequest(new GenericUrl(url));
        request.setParser(new JacksonFactory().createJsonObjectParser());

        HttpHeaders headers = request.getHeaders();
        // Creates a header object when the request has none, so the header calls below have a
        // target.
        if (headers == null) {
            headers = new HttpHeaders();
            request.setHeaders(headers);
        }
        headers.set("Connection", "Close");
        // enableGZIP returns false here, so this header is "text" unless a subclass overrides it.
        headers.setAcceptEncoding(enableGZIP() ? "gzip" : "text");
        // Http.init must have run before this line, or getUserAgent throws
        // UnsupportedOperationException.
        headers.setUserAgent(Http.getUserAgent());
        return request.execute().parseAs(responseClass);
    }

    /**
     * With no params the key is the base URL itself. Otherwise it is the decimal hashCode of the
     * base URL followed by each key and its value in sorted key order, so the order of addParam
     * calls does not matter. For example, base "u" with {b=2, a=1} hashes "ua1b2".
     */
    public String getCacheKey() {
        if (CollectionUtils.isEmpty(params)) {
            return getBaseUrl();

        } else {
            List<String> listKeys = new ArrayList<>(params.keySet());
            Collections.sort(listKeys);
            StringBuilder sb = new StringBuilder(getBaseUrl());
            for (String key : listKeys) {
                sb.append(key).append(params.get(key));
            }
            return String.valueOf(sb.toString().hashCode());
        }
    }

    protected boolean enableGZIP() {
        return false;
    }
}
