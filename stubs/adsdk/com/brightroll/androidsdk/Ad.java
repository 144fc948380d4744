// Stand-in for the video-ad SDK that MoviePage uses: there is no ad network here, so every
// fetch fails and the delegate goes on without an ad.
package com.brightroll.androidsdk;

public class Ad {
	private AdDelegate delegate;
	private final RTB rtb = new RTB();

	public void setDelegate(AdDelegate delegate) {
		this.delegate = delegate;
	}

	public void setSitePlacementId(int id) {
	}

	public void setSupressesBackBeforeCompletion(boolean supresses) {
	}

	public RTB getRTB() {
		return rtb;
	}

	public void fetch() {
		delegate.adFetchFailed(this);
	}

	public void show() {
		delegate.adDismissed(this);
	}
}
