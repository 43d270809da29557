/*
 * Gson model of a search reply holding its list of predictions.
 */
package com.quavarex.whitelabel.google.places.models;

import java.util.ArrayList;

public class GooglePlaceSearchResponse {
    public ArrayList<GooglePrediction> predictions;
}
