/*
 * Maps one notice, readable by Jackson or the Google HTTP client parser under the same JSON names;
 * unknown keys are skipped.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

/**
 * A "what's new" notice; content is HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WhatsNew {
    /**
     * Boxed, so a notice without an id has null here.
     */
    @JsonProperty("id")
    @Key("id")
    private Integer id;

    @JsonProperty("title")
    @Key("title")
    private String title;

    @JsonProperty("content")
    @Key("content")
    private String content;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
