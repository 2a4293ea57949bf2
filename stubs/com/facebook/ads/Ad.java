// Stand-in for Facebook Audience Network's Ad (an ad service; its dependencies are not served here).
package com.facebook.ads;

public interface Ad {
}
