// Stand-in for the Facebook Audience Network SDK: a load error; none is ever made.
package com.facebook.ads;

public class AdError {

	public int getErrorCode() {
		return 0;
	}
}
