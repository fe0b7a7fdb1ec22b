package com.fenritix.emote.Data_Classes;

/**
 * The empty data{} of anonymously_note; with no fields, Gson drops every key.
 */
public class Data_homeNote {
}
