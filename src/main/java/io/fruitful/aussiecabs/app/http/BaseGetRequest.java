/*
 * Base class for GET calls. Parameters gathered by addParam and removeParam go through buildUrl
 * onto the subclass's base URL, and the request is sent with User-Agent and Connection headers.
 * The body is read as text and bound to the result class by a Jackson ObjectMapper that ignores
 * unknown JSON fields. getCacheKey uses the same map, so its value matches the sent URL only once
 * every parameter has been set.
 */
package io.fruitful.aussiecabs.app.http;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseGetRequest<RESULT> extends
        GoogleHttpClientSpiceRequest<RESULT> {
    /**
     * Query parameters in a HashMap, so URL order is not insertion order and a repeated key keeps
     * only its last value.
     */
    private Map<String, String> params = new HashMap<String, String>();

    private Class<RESULT> responseClass;

    public BaseGetRequest(Class<RESULT> baseClass) {
        super(baseClass);
        this.responseClass = baseClass;
    }

    protected abstract String getBaseUrl();

    /**
     * The cast to T is unchecked. T is whatever type the call site expects, so assigning the
     * result to a type this object is not throws ClassCastException at that call site.
     */
    public <T extends BaseGetRequest<RESULT>> T addParam(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    /**
     * Removing an absent key does nothing. Once the last key is gone, buildUrl adds no "?" and
     * getCacheKey returns the bare base URL.
     */
    public <T extends BaseGetRequest<RESULT>> T removeParam(String key) {
        params.remove(key);
        return (T) this;
    }

    @Override
    public RESULT loadDataFromNetwork() throws Exception {
        String url = buildUrl(getBaseUrl(), params);

        HLog.i("GET URL = " + url);
        HttpRequestFactory requestFactory = getHttpRequestFactory();

        HttpRequest request = requestFactory.buildGetRequest(new GenericUrl(url));
        request.setParser(new JacksonFactory().createJsonObjectParser());

        HttpHeaders headers = request.getHeaders();
        if (headers == null) {
            headers = new HttpHeaders();
            request.setHeaders(headers);
        }
        headers.setUserAgent(Http.getUserAgent());
        headers.set("Connection", "Close");
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Because the body is read as a string and mapped with this ObjectMapper, extra fields in
        // the reply do not fail the parse. An empty or non-JSON body makes readValue throw.
        return objectMapper.readValue(request.execute().parseAsString(), responseClass);
    }

    /**
     * Adds "?" only when params is non-empty. Keys go in unencoded; values are URL-encoded. The
     * order is the map's.
     */
    public static String buildUrl(String baseUrl, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (!CollectionUtils.isEmpty(params)) {
            sb.append("?");
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                // The separator is written only when another key follows, so the URL never ends in
                // "&".
                if (iterator.hasNext()) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sorting the keys lets two requests with the same params share a cache key whatever order the
     * params were added in. The key is the decimal hashCode of the base URL followed by key and
     * value pairs; for example, base "u" with {b=2, a=1} hashes "ua1b2". With no params it is the
     * base URL unchanged.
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
}
