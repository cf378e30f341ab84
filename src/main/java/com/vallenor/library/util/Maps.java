/*
 * Geocodes a free-text address into a LatLng, using the first of up to five Geocoder matches.
 */
package com.vallenor.library.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Maps {
    public static LatLng getLocationFromAddress(Context context, String addressString) {
        Geocoder geocoder = new Geocoder(context);
        LatLng latLon;
        try {
            List<Address> addressList = geocoder.getFromLocationName(addressString, 5);
            // A null list, no matches, or any thrown exception such as a geocoder I/O failure all
            // yield null, so callers must check the result.
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                address.getLatitude();
                address.getLongitude();
                latLon = new LatLng(address.getLatitude(), address.getLongitude());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return latLon;
    }
}
