/*
 * Holds SharedPreferences key names as public, non-final static strings; the text of the LANGUAGE
 * key is "null".
 */
package com.fenritix.emote.NetWord_Data;

public class CountryData {


    //=================Shared Preferences Keys============================//
    public static String LANGUAGE="null";
    public static String SURVAY_STATUS="surveyStatus";
    public static String USEREMAIL="useremail";
    public static String USERID="userid";

}
