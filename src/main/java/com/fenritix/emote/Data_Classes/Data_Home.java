/*
 * One element of Bean_home's data array: "id", "emoji_name" (read into emojiName) and "image", all
 * held as strings just as the JSON gives them.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_Home {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("emoji_name")
    @Expose
    private String emojiName;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public String getImage() {
        return image;
    }

}
