// Stand-in for the video-ad SDK that MoviePage uses: there is no ad network here.
package com.brightroll.androidsdk;

import android.app.Activity;

public interface AdDelegate {
	void adDidClick();

	void adDidCompletion();

	void adDidFirstQuartile();

	void adDidImpression();

	void adDidMidpoint();

	void adDidThirdQuartile();

	void adDismissed(Ad ad);

	void adFetchFailed(Ad ad);

	void adFetched(Ad ad);

	Activity getAdActivity();
}
