/*
 * Declares a class with no fields or methods, so it holds no data.
 */
package com.fenritix.emote.Data_Classes;

public class Data_Email_note {
}
