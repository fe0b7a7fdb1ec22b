package com.fenritix.emote.Data_Classes;

/**
 * About and terms answers have the same {status, data{detail}} shape as Bean_HOMe_Emotenote.
 */
public class Bean_About extends Bean_HOMe_Emotenote {
}
