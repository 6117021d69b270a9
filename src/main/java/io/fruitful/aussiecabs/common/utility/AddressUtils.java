/*
 * Turns results from the Android geocoder, Google geocoding responses and Here search responses
 * into FullAddress objects, and joins address parts back into display strings. initialize must run
 * first: it fills parallel name/code lookup tables from string-array resources, which
 * getStreetCodeName and getStateCodeName read and otherwise refuse to run without. The converters
 * take unit, street number, street name, suburb, state and postcode from the source. The Android
 * and Google paths then pass the street name through getStreetCodeName, which splits the trailing
 * designation into its own field. combine is the shared joiner behind the streetWithDesignation
 * and suburbWithState helpers.
 */
package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.location.Address;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.maps.model.LatLng;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.model.GoogleAddressComponent;
import io.fruitful.aussiecabs.model.GoogleCoordinate;
import io.fruitful.aussiecabs.model.GoogleSearchCoordinateResult;
import io.fruitful.aussiecabs.model.HereAddress;
import io.fruitful.aussiecabs.model.HereCordinate;
import io.fruitful.aussiecabs.model.HereLocation;
import io.fruitful.aussiecabs.model.HereLocationData;
import io.fruitful.aussiecabs.model.HereResult;
import io.fruitful.aussiecabs.model.HereSearchCordinateResponse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AddressUtils {

    /**
     * Filled by initialize; index i here pairs with index i of STATE_CODE_NAMES.
     */
    private static String[] STATE_NAMES;
    private static String[] STATE_CODE_NAMES;
    /**
     * Parallel arrays: the full designation name at index i has its code at the same index of
     * DESIGNATION_CODE_NAMES.
     */
    private static String[] DESIGNATION_SUPPORTED_NAMES;
    private static String[] DESIGNATION_CODE_NAMES;

    /**
     * Parallel arrays read only by getCityIdByCityName.
     */
    private static String[] CITY_NAMES;
    private static String[] CITY_ID;

    /**
     * Case-insensitive match for a leading street number: digits plus any non-space characters,
     * optionally after "LOT " or "Unit ". For example "12A Smith Street" yields "12A", and "Unit
     * 3/5 Main Road" yields "Unit 3/5".
     */
    private static final Pattern REGEX_HAS_STREET_NUMBER = Pattern.compile("(?i)(^LOT \\d\\S*|^Unit \\d\\S*|^\\d\\S*)");
    /**
     * Trailing run of digits with any whitespace before it; in "Town VIC 3000" it matches " 3000".
     */
    private static final Pattern REGEX_HAS_POSTCODE = Pattern.compile("\\s*\\d+$");
    /**
     * Used as a whole-string match: digits, at most one letter, one or more slashes, then any
     * letters or digits. "3/15" and "12B/7" match; a plain "15" does not.
     */
    private static final Pattern REGEX_UNIT_NUMBER = Pattern.compile("[0-9]+[A-Za-z]{0,1}+[/]+[a-zA-Z0-9]*$");

    /**
     * A single result type; reverse-geocode results whose type list contains it are skipped.
     */
    private static final String IGNORED_ADDRESS_TYPES = "plus_code";
    /**
     * Results must be strictly closer than this, in the units DistanceUtils.distance returns, to
     * be chosen as nearest.
     */
    private static float REVERSE_GEOCODE_MAX_DISTANCE = 10000f;

    /**
     * Calling this again replaces all six arrays with fresh ones built from the current resources.
     */
    public static void initialize(Context context) {
        Resources r = context.getResources();
        String[] states = r.getStringArray(R.array.states);
        String[] designations = r.getStringArray(R.array.designations);
        String[] cityid = r.getStringArray(R.array.cityid);

        STATE_NAMES = new String[states.length];
        STATE_CODE_NAMES = new String[states.length];
        DESIGNATION_SUPPORTED_NAMES = new String[designations.length];
        DESIGNATION_CODE_NAMES = new String[designations.length];
        CITY_NAMES = new String[cityid.length];
        CITY_ID = new String[cityid.length];

        // Each resource entry has the form "name|code"
        for (int i = 0; i < states.length; i++) {
            // An entry with no pipe gives a one-element array, so sub[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] sub = states[i].split("\\|");
            STATE_NAMES[i] = sub[0];
            STATE_CODE_NAMES[i] = sub[1];
        }
        for (int i = 0; i < designations.length; i++) {
            String[] sub = designations[i].split("\\|");
            DESIGNATION_SUPPORTED_NAMES[i] = sub[0];
            DESIGNATION_CODE_NAMES[i] = sub[1];
        }
        for (int i = 0; i < cityid.length; i++) {
            String[] sub = cityid[i].split("\\|");
            CITY_NAMES[i] = sub[0];
            CITY_ID[i] = sub[1];
        }
    }

    /**
     * Checks only the state and designation arrays; the city arrays are not part of this check.
     */
    private static void assertInitialization() {
        if (STATE_NAMES == null || STATE_CODE_NAMES == null || DESIGNATION_SUPPORTED_NAMES == null || DESIGNATION_CODE_NAMES == null) {
            throw new NullPointerException("Must call AddressUtils.initialize(Context context) first");
        }
    }

    /**
     * Returns {street name, designation code or null}. Designations are tried in resource order,
     * the full name before the code for each, so the first entry matching the end of the name
     * wins. Matching is case-sensitive. With an entry "Street|St", "Smith Street" matches
     * ".*\sStreet$", is cut to "Smith", passes through hotFixForStreetName and returns {"Smith",
     * "St"}.
     */
    public static String[] getStreetCodeName(String streetName) {
        assertInitialization();
        // Null or empty input comes back as is, but only after the initialization check has
        // passed.
        if (TextUtils.isEmpty(streetName)) {
            return new String[]{streetName, null};
        }
        // Compared case-insensitively: the first name is returned whole so its last word is never
        // split off, and the second is renamed before the search so it resolves like an ordinary
        // "Bourke Street".
        if (streetName.toLowerCase().equals("departure plaza")) {
            return new String[]{streetName, null};
        }
        if (streetName.toLowerCase().equals("bourke street mall")) {
            streetName = "Bourke Street";
        }
        for (int i = 0; i < DESIGNATION_SUPPORTED_NAMES.length; i++) {
            for (int j = 0; j < 2; j++) {
                String token = null;
                if (j == 0) {
                    token = DESIGNATION_SUPPORTED_NAMES[i];
                } else {
                    token = DESIGNATION_CODE_NAMES[i];
                }
                // Names of the form "The <designation>" keep the designation as the street name
                if (streetName.matches("^The\\s" + token + "$")) {
                    return new String[]{streetName, null};
                } else if (streetName.matches(".*\\s" + token + "$")) {
                    // The "$" anchor removes only the trailing occurrence; trim drops the space
                    // left in front of it. The code is returned even when the full name was the
                    // token that matched.
                    streetName = streetName.replaceAll(token + "$", "").trim();
                    return new String[]{hotFixForStreetName(streetName), DESIGNATION_CODE_NAMES[i]};
                }
            }
        }
        return new String[]{streetName, null};
    }

    /**
     * Applied only to names whose designation was just stripped. A leading "Saint" becomes "St"
     * unless the name contains "nikola" or is exactly "saint", so "Saint Kilda" becomes "St
     * Kilda". After that, bare "St" and "Esp" are expanded, then at most one of the compass-prefix
     * or mount rewrites applies, since they are chained with else-if.
     */
    private static String hotFixForStreetName(String streetName) {
        if (streetName != null) {
            if (streetName != null && streetName.toLowerCase().indexOf("saint") == 0) {
                if (!streetName.toLowerCase().contains("nikola") && !streetName.equalsIgnoreCase("saint")) {
                    streetName = streetName.replaceFirst("(?:Saint)+", "St");
                }
            }
            // Runs after the Saint rewrite, so a name that is exactly "St" comes out as "Saint".
            if (streetName.equalsIgnoreCase("st")) {
                streetName = "Saint";
            } else if (streetName.equalsIgnoreCase("esp")) {
                streetName = "Esplanade";
            }
            // The prefix is tested in lower case; "N Main" becomes "North Main".
            if (streetName.toLowerCase().indexOf("n ") == 0) {
                streetName = streetName.replaceFirst("(?:N )", "North ");
            } else if (streetName.toLowerCase().indexOf("s ") == 0) {
                streetName = streetName.replaceFirst("(?:S )", "South ");
            } else if (streetName.toLowerCase().indexOf("e ") == 0) {
                streetName = streetName.replaceFirst("(?:E )", "East ");
            } else if (streetName.toLowerCase().indexOf("w ") == 0) {
                streetName = streetName.replaceFirst("(?:W )", "West ");
            } else if (streetName.equalsIgnoreCase("mt eliza")) {
                streetName = "Mount Eliza";
            } else if (streetName.equalsIgnoreCase("mt eagle")) {
                streetName = "Mount Eagle";
            } else if (streetName.equalsIgnoreCase("mount alexander")) {
                streetName = "Mt Alexander";
            }

        }
        return streetName;
    }

    /**
     * Get state code base on state name, using STATE_NAMES and the matching STATE_CODE_NAMES
     */
    public static String getStateCodeName(String stateName) {
        assertInitialization();
        if (TextUtils.isEmpty(stateName)) {
            return stateName;
        }
        // Case-insensitive linear scan where the first match wins; with an entry "Victoria|VIC",
        // "victoria" returns "VIC".
        for (int i = 0; i < STATE_NAMES.length; i++) {
            if (STATE_NAMES[i].equalsIgnoreCase(stateName)) {
                return STATE_CODE_NAMES[i];
            }
        }
        // Unknown names are returned as is
        return stateName;
    }

    /**
     * Copies the direct fields first, then fills gaps by parsing the address lines, and finally
     * turns the state into its code and splits the designation off the street name. Suburb is the
     * locality, else the sub-locality, else "". Needs initialize, since both final lookups check
     * for it.
     */
    public static FullAddress getFullAddressFromAndroidAddress(Address address) {
        if (address == null) {
            return null;
        }

        FullAddress fullAddress = new FullAddress();
        fullAddress.setState(address.getAdminArea());
        fullAddress.setPostCode(address.getPostalCode());
        fullAddress.setCountryCode(address.getCountryCode());

        String[] suburbNames = new String[]{address.getLocality(), address.getSubLocality()};
        String suburbName = "";
        for (int i = 0; i < suburbNames.length; i++) {
            if (!TextUtils.isEmpty(suburbNames[i])) {
                suburbName = suburbNames[i];
                break;
            }
        }
        fullAddress.setSuburbName(suburbName);
        fullAddress.setStreetName(address.getThoroughfare());

        fullAddress.setLat(address.getLatitude());
        fullAddress.setLng(address.getLongitude());
        // Break down the address lines into smaller elements to set into FullAddress,
        // depending on the number of address lines
        int numberOfAddressLine = address.getMaxAddressLineIndex();
        // The split lines are written back into the caller's Address. For example "5 Main Rd, Town
        // VIC 3000, Australia" gives three lines, the index becomes 2, and the three-line branch
        // below parses "5 Main Rd".
        if (numberOfAddressLine == 0) {
            // A single line holds the whole address: split it on commas into separate lines
            String[] addressLines = address.getAddressLine(0).split("\\s*,\\s*");
            for (int i = 0; i < addressLines.length; i++) {
                address.setAddressLine(i, addressLines[i]);
            }
            numberOfAddressLine = addressLines.length - 1;
        }
        if (numberOfAddressLine == 1) {
            if (TextUtils.isEmpty(fullAddress.getPostCode())) {
                String[] addrElements = breakAddressLine(address.getAddressLine(0), false);
                if (addrElements != null) {
                    // At this state, addrElements[2] shall be postcode
                    fullAddress.setPostCode(addrElements[2]);
                }
            }
        } else if (numberOfAddressLine == 2) {
            String[] addrElements = breakAddressLine(address.getAddressLine(0), true);
            if (addrElements != null) {
                if (!TextUtils.isEmpty(addrElements[0])) {
                    // When no unit is set, a number such as "3/15" is split into unit "3" and
                    // street number "15".
                    if (TextUtils.isEmpty(fullAddress.getUnitNumber())) {
                        String[] results = splitUnitNumberInStreetNumber(addrElements[0]);
                        fullAddress.setUnitNumber(results[0]);
                        fullAddress.setStreetNumber(results[1]);
                    } else {
                        fullAddress.setStreetNumber(addrElements[0]);
                    }
                }
                // The parsed street name is used only when getThoroughfare gave none.
                if (TextUtils.isEmpty(fullAddress.getStreetName())) {
                    fullAddress.setStreetName(addrElements[1]);
                }
            }
        }
        // Unknown or empty states pass through getStateCodeName unchanged; the designation may be
        // set to null.
        fullAddress.setState(AddressUtils.getStateCodeName(fullAddress.getState()));
        String[] names = getStreetCodeName(fullAddress.getStreetName());
        fullAddress.setStreetName(names[0]);
        fullAddress.setDesignation(names[1]);

        return fullAddress;
    }

    /**
     * Returns {unit, street number}; the unit stays null unless the whole input matches
     * REGEX_UNIT_NUMBER. "3/15" gives {"3", "15"} and "12" gives {null, "12"}.
     */
    public static String[] splitUnitNumberInStreetNumber(String streetNumber) {
        String unitNumber = null;
        if (REGEX_UNIT_NUMBER.matcher(streetNumber).matches()) {
            String[] results = streetNumber.split("/");
            unitNumber = results[0].trim();
            streetNumber = results[1].trim();
        }
        return new String[] {unitNumber, streetNumber};
    }

    /**
     * Null or empty input gives null in both modes. With hasStreetNumber, "12A Smith Street" gives
     * {"12A", "Smith Street"}. Without it, the result is {null, text before the trailing digits,
     * postcode}, so "Town VIC 3000" gives {null, "Town VIC", "3000"}, and a line with no trailing
     * digits gives null.
     */
    public static String[] breakAddressLine(String addr, boolean hasStreetNumber) {
        HLog.d("Address: " + addr + ", has street number: " + hasStreetNumber);
        if (TextUtils.isEmpty(addr)) {
            return null;
        }
        if (hasStreetNumber) {
            Matcher matcher = REGEX_HAS_STREET_NUMBER.matcher(addr);
            // The pattern is anchored with ^, so find succeeds only when the number starts the
            // line.
            if (matcher.find()) {
                // Return values are: street number, street name
                return new String[]{addr.substring(matcher.start(), matcher.end()).trim(),
                        addr.substring(matcher.end()).trim()};
            } else {
                // when number is not found, the whole address is the street name
                return new String[] {null, addr};
            }
        }
        else {
            Matcher matcher = REGEX_HAS_POSTCODE.matcher(addr);
            if (matcher.find()) {
                // Return values are: Null street number, street name, postcode
                String postCode = addr.substring(matcher.start(), matcher.end());
                return new String[]{null, addr.substring(0, matcher.start()).trim(), postCode.trim()};
            } else {
                return null;
            }
        }
    }

    /**
     * Walks results in order and builds a FullAddress from each one's typed components. The first
     * result for which hasStreet() is true is returned at once. Otherwise, when suburbName is
     * given, results from other suburbs are skipped. Returns null for an empty list or when no
     * result survives. googleResponse itself is read without a null check.
     */
    public static FullAddress convertFullAddressFromGoogleSearchCoordinate(GoogleSearchCoordinateResult googleResponse, String suburbName) {
        ArrayList<GoogleCoordinate> items = googleResponse.coordinates;
        FullAddress result = null;

        if (!CollectionUtils.isEmpty(items)) {
            for (GoogleCoordinate item : items) {
                try {
                    HLog.i("Process address: " + JacksonUtils.getObjectMapper().writeValueAsString(items));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                FullAddress fullAddress = new FullAddress();

                // Each component is handled by the first type in this chain that it carries, so a
                // component typed both sublocality and locality is treated as a sublocality.
                for (GoogleAddressComponent addrComp : item.components) {

                    if (CollectionUtils.isEmpty(addrComp.types)) {
                        continue;
                    }
                    if (addrComp.types.contains("subpremise")) {
                        fullAddress.setUnitNumber(addrComp.shortName);
                    } else if (addrComp.types.contains("street_number")) {
                        fullAddress.setStreetNumber(addrComp.shortName);
                    } else if (addrComp.types.contains("route")) {
                        String[] streets = AddressUtils.getStreetCodeName(addrComp.longName);
                        fullAddress.setStreetName(streets[0]);
                        fullAddress.setDesignation(streets[1]);
                    } else if (addrComp.types.contains("sublocality")) {
                        if (addrComp.shortName.equalsIgnoreCase(suburbName)) {
                            fullAddress.setSuburbName(addrComp.shortName);
                        } else if (addrComp.longName.equalsIgnoreCase(suburbName)) {
                            fullAddress.setSuburbName(addrComp.longName);
                        }
                    }
                    else if (addrComp.types.contains("locality") && TextUtils.isEmpty(fullAddress.getSuburbName())) {
                        if (addrComp.shortName.equalsIgnoreCase(suburbName)) {
                            fullAddress.setSuburbName(addrComp.shortName);
                        } else if (addrComp.longName.equalsIgnoreCase(suburbName)) {
                            fullAddress.setSuburbName(addrComp.longName);
                        }
                        // otherwise fall back to the short name
                        else
                            fullAddress.setSuburbName(addrComp.shortName);
                    }
                    else if (addrComp.types.contains("postal_code")) {
                        fullAddress.setPostCode(addrComp.shortName);
                    } else if (addrComp.types.contains("administrative_area_level_1")) {
                        // The state is stored as its code; the country is stored from the long
                        // name.
                        fullAddress.setState(AddressUtils.getStateCodeName(addrComp.longName));
                    } else if(addrComp.types.contains("country")){
                        fullAddress.setCountryCode(addrComp.longName);
                    }
                }

                fullAddress.setLat(item.geometry.location.lat);
                fullAddress.setLng(item.geometry.location.lng);

                if (fullAddress.hasStreet()) {
                    // Without a subpremise component, a combined street number such as "3/15" is
                    // split here into unit and number.
                    if (TextUtils.isEmpty(fullAddress.getUnitNumber())) {
                        String [] results = splitUnitNumberInStreetNumber(fullAddress.getStreetNumber());
                        fullAddress.setUnitNumber(results[0]);
                        fullAddress.setStreetNumber(results[1]);
                    }

                    // An address with a street is returned immediately
                    result = fullAddress;
                    break;
                } else if (!TextUtils.isEmpty(suburbName)) {
                    // When a suburb name is given, skip results from other suburbs
                    if (!suburbName.equalsIgnoreCase(fullAddress.getSuburbName())) {
                        continue;
                    }
                }

                // Keep the first candidate, replaced by later ones that have an address name
                if (result == null || fullAddress.hasAddressName()) {
                    result = fullAddress;
                }
            }
        }

        return result;
    }

    /**
     * Picks the result strictly closest to currentPos and under REVERSE_GEOCODE_MAX_DISTANCE; on a
     * tie the earlier result is kept. If none is within range, the whole list goes to the
     * converter. Otherwise a one-element list does, and with a null suburb that single result is
     * returned even when it has no street.
     */
    public static FullAddress getNearestAddressFromReverseGeocodingResponse(GoogleSearchCoordinateResult googleResponse, LatLng currentPos) {
		if (googleResponse == null || CollectionUtils.isEmpty(googleResponse.coordinates)) {
			return null;
		}
		float nearestDistance = REVERSE_GEOCODE_MAX_DISTANCE;
		GoogleCoordinate nearestObject = null;
		for (GoogleCoordinate coordinate : googleResponse.coordinates) {
            // Compared with List.contains, so a result is skipped only when its type list holds
            // that exact value.
            if (coordinate.types.contains(IGNORED_ADDRESS_TYPES)) {
                continue;
            }
			float dist = DistanceUtils.distance(currentPos.latitude, currentPos.longitude,
					coordinate.geometry.location.lat, coordinate.geometry.location.lng);
			if (dist < nearestDistance) {
				nearestDistance = dist;
				nearestObject = coordinate;
			}
		}

		if (nearestObject == null) {
			return convertFullAddressFromGoogleSearchCoordinate(googleResponse, null);
		} else {
			GoogleSearchCoordinateResult newResult = new GoogleSearchCoordinateResult();
			ArrayList<GoogleCoordinate> newList = new ArrayList<GoogleCoordinate>();
			newList.add(nearestObject);
			newResult.coordinates = newList;
			return convertFullAddressFromGoogleSearchCoordinate(newResult, null);
		}
    }

    /**
     *
     * Convert from HereSearchCordinateResponse to FullAddress
     * */
    public static FullAddress convertFullAddressFromHereSearchCordinate(HereSearchCordinateResponse searchCordinateResponse, String suburbName) {
        if (searchCordinateResponse.hereResponse == null) {
            return null;
        }

        ArrayList<HereResult> views = searchCordinateResponse.hereResponse.view;
        // If having no result
        if (CollectionUtils.isEmpty(views)) {
            return null;
        }
        ArrayList<HereCordinate> cordinates = views.get(0).hereCordinates;

        if (CollectionUtils.isEmpty(cordinates)) {
            return null;
        }

        // Only the first match of the first view is converted; later matches are ignored.
        HereLocation hereLocation = cordinates.get(0).hereLocation;
        HereAddress hereAddress = hereLocation.hereAddress;
        HereLocationData location = hereLocation.location;

        // Fields are copied as given, without the getStateCodeName or getStreetCodeName step the
        // other converters apply.
        FullAddress fullAddress = new FullAddress();
        fullAddress.setStreetName(hereAddress.getStreet());
        fullAddress.setAddressName(hereAddress.getLabel());
        fullAddress.setState(hereAddress.getState());
        fullAddress.setLat(location.lat);
        fullAddress.setLng(location.lng);
        fullAddress.setCountryCode(hereAddress.getCountry());
        fullAddress.setSuburbName(hereAddress.getCity());
        fullAddress.setStreetNumber(hereAddress.getHouseNumber());

        return fullAddress;
    }

    /**
     * Same conversion with no suburb name.
     */
    public static FullAddress convertFullAddressFromHereSearchCordinate(HereSearchCordinateResponse searchCordinateResponse) {
        return convertFullAddressFromHereSearchCordinate(searchCordinateResponse, null);
    }

    /**
     * Case-insensitive lookup in CITY_NAMES that returns the matching CITY_ID. A null or unknown
     * name returns the default "40".
     */
    public static String getCityIdByCityName(String cityName) {
        String id = "40";
        for (int i=0 ; i<CITY_NAMES.length ; i++){
            if(CITY_NAMES[i].equalsIgnoreCase(cityName)){
                return CITY_ID[i];
            }
        }
        return id;
    }

    /**
     * Street name and designation joined by a single space through combine.
     */
    public static String streetWithDesignation(String streetName, String designation) {
        return combine(' ', streetName, designation);
    }

    public static String streetWithDesignation(String streetName, String designation, String suburb) {
        return combine(' ', streetName, designation, suburb);
    }

    /**
     * Builds the number as "unit/building", or whichever of the two is present, before joining.
     * ("3", "15", "Smith", "St") gives "3/15 Smith St"; with no unit it gives "15 Smith St".
     */
    public static String streetWithDesignation(String unitNumber, String buildingNumber,String streetName, String designation) {
        StringBuilder streetNumber = new StringBuilder();

        if(!TextUtils.isEmpty(unitNumber)) {
            streetNumber.append(unitNumber);
        }

        if(!TextUtils.isEmpty(buildingNumber)) {
            if(!TextUtils.isEmpty(streetNumber)) {
                streetNumber.append("/");
            }
            streetNumber.append(buildingNumber);
        }

        return combine(' ', streetNumber.toString(), streetName, designation);
    }


    /**
     * Returns "" when CollectionUtils reports the parts empty. A separator goes before every later
     * part once the builder holds text, whether or not that part is empty, while empty parts at
     * the start add nothing. ("A", "B") gives "A B" and ("", "B") gives "B".
     */
    public static String combine(char c, String... parts) {
        if(CollectionUtils.isEmpty(parts)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(c);
                }
            }
            if (!TextUtils.isEmpty(parts[i])) {
                builder.append(parts[i]);
            }
        }
        return builder.toString();
    }

    public static String suburbWithState(String suburb, String state) {
        return combine(' ', suburb, state);
    }

    /**
     * An empty postcode goes to the two-part form, so combine writes no separator for it.
     */
    public static String suburbWithState(String suburb, String state, String postcode) {
        if(TextUtils.isEmpty(postcode)) {
            return suburbWithState(suburb, state);
        }
        return combine(' ', suburb, state, postcode);
    }
}
