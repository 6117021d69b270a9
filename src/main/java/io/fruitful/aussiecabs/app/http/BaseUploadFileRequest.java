/*
 * Base class for multipart/form-data POST uploads. Text fields from addParam, files from
 * addFileParam and query parameters from addURLParam each stay in their own map until
 * loadDataFromNetwork runs. Each text field becomes a part carrying its bytes under a form-data
 * name, and each file path becomes an image part labelled with its file name. The query map is
 * merged into the GenericUrl, which encodes it. The reply is parsed by the Google JSON parser into
 * the result class, and no headers are added to the request itself.
 */
package io.fruitful.aussiecabs.app.http;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import io.fruitful.aussiecabs.common.log.HLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseUploadFileRequest<RESULT> extends GoogleHttpClientSpiceRequest<RESULT> {

    /**
     * Text form fields. A null value throws NullPointerException at getBytes when the request
     * runs.
     */
    Map<String, String> mParam = new HashMap<>();
    Map<String, String> mUrlParam = new HashMap<>();
    /**
     * Maps form field name to a local file path.
     */
    Map<String, String> mFileParam = new HashMap<>();
    public Object mParamData;

    private Class<RESULT> mResultClass;

    public BaseUploadFileRequest(Class<RESULT> baseClass) {
        super(baseClass);
        this.mResultClass = baseClass;
    }

    protected abstract String url();

    @Override
    public RESULT loadDataFromNetwork() throws Exception {

        // The boundary is a fixed string, so this same separator appears between every part.
        MultipartContent content = new MultipartContent()
                .setMediaType(new HttpMediaType("multipart/form-data")
                        .setParameter("boundary", "__END_OF_PART__"));

        Set<String> keys = mParam.keySet();
        for (String key : keys) {

            // getBytes uses the platform default charset. ByteArrayContent is given no content
            // type, so the part carries none.
            MultipartContent.Part mPart = new MultipartContent.Part(new ByteArrayContent(null, mParam.get(key).getBytes()));
            mPart.setHeaders(new HttpHeaders().set(
                    "Content-Disposition", String.format("form-data; name=\"%s\"", key)));

            content.addPart(mPart);
        }

        Set<String> keysFile = mFileParam.keySet();
        for (String key : keysFile) {

            File f = new File(mFileParam.get(key));
            FileContent fc = new FileContent("image/*", f);
            MultipartContent.Part mPart = new MultipartContent.Part(fc);
            mPart.setHeaders(new HttpHeaders().set(
                    "Content-Disposition",
                    String.format("form-data; name=\"%s\"; filename=\"%s\"", key, f.getName())));

            content.addPart(mPart);
        }

        // mParamData is not used when building this request.
        HLog.i("POST FORM: " + url());

        HttpRequestFactory requestFactory = getHttpRequestFactory();
        GenericUrl genericUrl = new GenericUrl(url());
        // GenericUrl treats keys it has no field for as query parameters and encodes them when the
        // URL string is built.
        genericUrl.putAll(mUrlParam);
        HttpRequest request = requestFactory.buildPostRequest(genericUrl, content);
        request.setParser(new JacksonFactory().createJsonObjectParser());

        // Parsed straight from the response with the parser set above, not through a separately
        // configured ObjectMapper.
        return request.execute().parseAs(mResultClass);
    }

    /**
     * Throws IllegalArgumentException if addParam(Object) has already stored a non-null object.
     */
    public <T extends BaseUploadFileRequest<RESULT>> T addParam(String key, String value) {
        if (mParamData != null) {
            throw new IllegalArgumentException("do not call addParam(Object param) if using this function.");
        }
        mParam.put(key, value);
        return (T) this;
    }

    public <T extends BaseUploadFileRequest<RESULT>> T addParam(Object data) {
        // mParam is created at construction and is never null, so check whether it holds entries.
        if (!mParam.isEmpty()) {
            throw new IllegalArgumentException(
                    "do not call addParam(String key, Object value) if using this function.");
        }
        mParamData = data;
        return (T) this;
    }

    public <T extends BaseUploadFileRequest<RESULT>> T addURLParam(String key, String value) {
        mUrlParam.put(key, value);
        return (T) this;
    }

    /**
     * The value is a file path that is opened only when the request runs, so the file must exist
     * at that point.
     */
    public <T extends BaseUploadFileRequest<RESULT>> T addFileParam(String key, String value) {
        mFileParam.put(key, value);
        return (T) this;
    }
}
