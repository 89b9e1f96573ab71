// Stand-in for Meta Audience Network's ad error (an ad service: plain stand-in, nothing is fetched).
package com.facebook.ads;

public class AdError {

    private String message;

    public String getErrorMessage() {
        // Always null in this stub, where the real error carries a message.
        return message;
    }
}
