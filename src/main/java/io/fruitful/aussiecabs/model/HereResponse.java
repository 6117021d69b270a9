/*
 * Body under the Response key, holding the View list of result groups.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class HereResponse {

    @Key("View")
    public ArrayList<HereResult> view;
}
