package io.fruitful.aussiecabs.common.utility;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.json.jackson2.JacksonFactory;

/**
 * Shared JSON tools: the google-http-client factory, which maps fields by their {@code @Key}
 * names, and a Jackson ObjectMapper, which maps them by Jackson's annotations and ignores
 * properties a class does not know.
 */
public final class JacksonUtils {

    private static final JacksonFactory sFactory = new JacksonFactory();
    /**
     * Unknown properties are ignored, so fields the server adds do not fail parsing. The one
     * instance is shared by every caller and by the AppApi and GoogleApi clients.
     */
    private static final ObjectMapper sObjectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonUtils() {
    }

    public static JacksonFactory getFactory() {
        return sFactory;
    }

    public static ObjectMapper getObjectMapper() {
        return sObjectMapper;
    }
}
