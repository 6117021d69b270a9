/*
 * Reads a server's clock. It sends a GET to the given root URL without reading the body, parses
 * the Date response header with DateTimeUtils.NORMAL_DATE_FORMAT, and returns it as epoch
 * milliseconds.
 */
package io.fruitful.aussiecabs.app.http;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.DateTimeUtils;

import java.util.Date;

public class TimeServerRequest extends GoogleHttpClientSpiceRequest<Long> {

    private String mRootUrl;

    public TimeServerRequest(String rootUrl) {
        super(Long.class);
        mRootUrl = rootUrl;
    }

    @Override
    public Long loadDataFromNetwork() throws Exception {
        HttpRequestFactory requestFactory = getHttpRequestFactory();
        HttpRequest request = requestFactory.buildGetRequest(new GenericUrl(mRootUrl));
        HttpHeaders headers = request.getHeaders();
        // A fresh header object is used if the request has none. It is set on the request below in
        // both cases.
        if (headers == null) {
            headers = new HttpHeaders();
        }
        headers.setAcceptEncoding("text");
        request.setHeaders(headers);
        // Only the Date header is used. If the server sends none, getDate returns null and the
        // parse below fails.
        String serverDate = request.execute().getHeaders().getDate();

        final Date date = DateTimeUtils.NORMAL_DATE_FORMAT.parse(serverDate);
        HLog.d("----------------- date: " + date + " -----------------");
        return date.getTime();
    }
}
