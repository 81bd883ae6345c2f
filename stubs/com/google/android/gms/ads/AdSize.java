// Stand-in for the Google Mobile Ads banner size. The ad service is not rebuilt: this only names
// the size screen2Activity asks for.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
