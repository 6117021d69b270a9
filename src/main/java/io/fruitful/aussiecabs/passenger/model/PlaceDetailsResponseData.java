/*
 * Holds a Google Places details result and turns its address components into the app's own address
 * types. processGettingDetailAddress fills a PlacePrediction that the caller supplies, while
 * convertFullAddressFromPlaceDetailsData builds a new FullAddress. Both walk the component list,
 * map component types to fields through AddressUtils and copy the geometry's coordinates. They
 * differ in whether one component can feed several fields and in which name, short or long, they
 * take for the country.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.AddressUtils;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.GooglePlaceModel;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaceDetailsResponseData extends GooglePlaceModel {
    private PlaceDetailsData result;

    public PlaceDetailsData getResult() {
        return result;
    }

    public void setResult(PlaceDetailsData result) {
        this.result = result;
    }

    /**
     * Changes and returns the same PlacePrediction; when result, its component list or that list's
     * entries are missing, it comes back untouched, and fields with no matching component keep
     * their earlier values.
     */
    public PlacePrediction processGettingDetailAddress(PlacePrediction newPlace) {
        if (result == null) return newPlace;
        ArrayList<AddressComponent> list_address = null;
        if (result.getAddressComponents() == null) return newPlace;

        list_address = result.getAddressComponents();
        if (CollectionUtils.isEmpty(list_address)) return newPlace;

        // The checks have no continue between them, so a component that lists several types fills
        // each matching field, and a later component of the same type overwrites an earlier one.
        for (AddressComponent component_data : list_address) {
            if (component_data.getTypes().contains("street_number")) {
                newPlace.streetNumber = component_data.getLongName();
            }

            if (component_data.getTypes().contains("route")) {
                //Split street name and designation
                String[] nameStreets = AddressUtils.getStreetCodeName(component_data.getShortName());
                // getStreetCodeName splits the route short name: index 0 becomes the street name
                // and index 1 the designation.
                newPlace.streetName = nameStreets[0];
                newPlace.designation = nameStreets[1];

            }

            if (component_data.getTypes().contains("locality")) {
                newPlace.suburb = component_data.getShortName();
            }

            if (component_data.getTypes().contains("administrative_area_level_1")) {
                newPlace.state = AddressUtils.getStateCodeName(component_data.getLongName());
            }

            if (component_data.getTypes().contains("country")) {
                newPlace.countryCode = component_data.getShortName();
            }
        }

        //streetNumber from formatted address
        if (newPlace.streetNumber == null || newPlace.streetNumber.isEmpty()) {
            newPlace.streetNumber = result.getStreetNumberFromFormattedAddress();
        }

        //formatted address
        if (!TextUtils.isEmpty(result.getFormattedAddress())) {
            newPlace.description = result.getFormattedAddress();
        }

        // Returns before the coordinate copy when there is no geometry, so lat and lng keep
        // whatever the caller set; the description set above is kept.
        if (result.getGeometry() == null) return newPlace;
        if (result.getGeometry().getLocation() != null) {
            newPlace.lat = result.getGeometry().getLocation().getLat();
            newPlace.lng = result.getGeometry().getLocation().getLng();
        }
        HLog.e("PLACE_DETAIL","1newPlace.lat " + newPlace.lat);
        HLog.e("PLACE_DETAIL","1newPlace.lng " + newPlace.lng);
        return newPlace;
    }

    /**
     * Builds a new FullAddress, matching fullAddressName case-insensitively against sublocality
     * and locality names to pick the suburb. result must be non-null because its components are
     * read at once; an empty component list returns the new address unfilled.
     */
    public FullAddress convertFullAddressFromPlaceDetailsData(String fullAddressName) {
        FullAddress fullAddress = new FullAddress();
        ArrayList<AddressComponent> list_address = result.getAddressComponents();
        if (CollectionUtils.isEmpty(list_address)) return fullAddress;

        // Each component feeds at most one field: the checks run in this order and continue after
        // the first match, so a component typed both postal_code and country sets only the post
        // code.
        for (AddressComponent component_data : list_address) {
            if (CollectionUtils.isEmpty(component_data.getTypes())) continue;

            if (component_data.getTypes().contains("subpremise")) {
                fullAddress.setUnitNumber(component_data.getShortName());
                continue;
            }
            if (component_data.getTypes().contains("street_number")) {
                fullAddress.setStreetNumber(component_data.getShortName());
                continue;
            }

            if (component_data.getTypes().contains("route")) {
                String[] nameStreets = AddressUtils.getStreetCodeName(component_data.getShortName());
                fullAddress.setStreetName(nameStreets[0]);
                fullAddress.setDesignation(nameStreets[1]);
                continue;
            }

            // A sublocality overwrites the suburb only when its short or long name equals
            // fullAddressName, whatever a locality set before it.
            if (component_data.getTypes().contains("sublocality")) {
                if (component_data.getShortName().equalsIgnoreCase(fullAddressName)) {
                    fullAddress.setSuburbName(component_data.getShortName());
                } else if (component_data.getLongName().equalsIgnoreCase(fullAddressName)) {
                    fullAddress.setSuburbName(component_data.getLongName());
                }
                continue;
            }

            // A locality is used only while the suburb is still empty. It prefers a name that
            // matches fullAddressName and otherwise falls back to its short name: with
            // fullAddressName Newtown and a locality named Sydney, the suburb becomes Sydney.
            if (component_data.getTypes().contains("locality") && TextUtils.isEmpty(fullAddress.getSuburbName())) {
                if (component_data.getShortName().equalsIgnoreCase(fullAddressName)) {
                    fullAddress.setSuburbName(component_data.getShortName());
                } else if (component_data.getLongName().equalsIgnoreCase(fullAddressName)) {
                    fullAddress.setSuburbName(component_data.getLongName());
                } else {
                    fullAddress.setSuburbName(component_data.getShortName());
                }
                continue;
            }

            if (component_data.getTypes().contains("postal_code")) {
                fullAddress.setPostCode(component_data.getShortName());
                continue;
            }
            // Level 2 areas are skipped outright; because this check comes first, a component
            // typed as both level 2 and level 1 never sets the state.
            if (component_data.getTypes().contains("administrative_area_level_2")) continue;
            if (component_data.getTypes().contains("administrative_area_level_1")) {
                fullAddress.setState(AddressUtils.getStateCodeName(component_data.getLongName()));
                continue;
            }
            if (component_data.getTypes().contains("country")) {
                // Takes the long name, whereas processGettingDetailAddress stores the short name
                // as the country code.
                fullAddress.setCountryCode(component_data.getLongName());
                continue;
            }
        }

        if (result.getGeometry() != null && result.getGeometry().getLocation() != null) {
            fullAddress.setLat(result.getGeometry().getLocation().getLat());
            fullAddress.setLng(result.getGeometry().getLocation().getLng());
        }

        //If Address hasStreet and hasn't UnitNumber then split a unit number out of the street number
        if (fullAddress.hasStreet() && TextUtils.isEmpty(fullAddress.getUnitNumber())) {
            String[] array = AddressUtils.splitUnitNumberInStreetNumber(fullAddress.getStreetNumber());
            fullAddress.setUnitNumber(array[0]);
            fullAddress.setStreetNumber(array[1]);
        }

        return fullAddress;
    }


}
