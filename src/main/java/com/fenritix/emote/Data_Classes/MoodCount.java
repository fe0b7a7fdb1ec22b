/*
 * One entry of MoodCountResponse's data array: a "total" count and the mood's name under three
 * keys, english_name, french_name and dutch_name, plus "color" and "image" strings. total is an
 * Integer, so a missing key gives null, and unboxing that to int throws a NullPointerException.
 * color stays the JSON string, unparsed.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoodCount {
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("english_name")
    @Expose
    private String englishName;
    @SerializedName("french_name")
    @Expose
    private String frenchName;
    @SerializedName("dutch_name")
    @Expose
    private String dutchName;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getTotal() {
        return total;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getFrenchName() {
        return frenchName;
    }

    public String getDutchName() {
        return dutchName;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

}
