// Stand-in for the video-ad SDK that MoviePage uses: the bid settings are kept and sent nowhere.
package com.brightroll.androidsdk;

import android.content.Context;

public class RTB {
	public static void init(Context context) {
	}

	public void setAppUrl(String url) {
	}

	public void setAppName(String name) {
	}

	public void setHasPrivacyPolicy(boolean has) {
	}

	public void setPaid(boolean paid) {
	}

	public void setAppCategories(String[] categories) {
	}

	public void setSectionCategories(String[] categories) {
	}

	public void setPageCategories(String[] categories) {
	}
}
