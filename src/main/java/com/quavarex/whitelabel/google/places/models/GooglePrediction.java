/*
 * Gson model for one prediction: its description, place id, reference, and a nested split of the
 * text into main and secondary parts, with snake_case JSON keys mapped onto camelCase fields.
 */
package com.quavarex.whitelabel.google.places.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GooglePrediction {
    public String description;

    @SerializedName("structured_formatting")
    public StructuredFormatting structuredFormatting;

    @SerializedName("place_id")
    public String placeId;

    public String reference;

    public static class StructuredFormatting {
        @SerializedName("main_text")
        public String mainText;

        @SerializedName("secondary_text")
        public String secondaryText;
    }
}
