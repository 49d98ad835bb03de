// Stand-in for the Millennial Media SDK's ad type passed to RequestListener.
package com.millennialmedia.android;

public interface MMAd {
}
