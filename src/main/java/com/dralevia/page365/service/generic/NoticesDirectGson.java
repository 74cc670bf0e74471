/*
 * Gson fills the private message field from the "message" key; getMessage returns it, or null when
 * the key is missing.
 */
package com.dralevia.page365.service.generic;

import com.google.gson.annotations.SerializedName;

/** A notice pushed to the app to show to the user directly. */
public class NoticesDirectGson {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
