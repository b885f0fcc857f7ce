// Stand-in for the Facebook Audience Network SDK: a native ad; none is ever handed out.
package com.facebook.ads;

public class NativeAd implements Ad {
}
