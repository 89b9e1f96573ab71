// Stand-in for Meta Audience Network's ad type (an ad service: plain stand-in, nothing is fetched).
package com.facebook.ads;

public interface Ad {
}
