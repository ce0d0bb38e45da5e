// Stand-in for an ad SDK (AdView): the callbacks the app implements. No ads are served.
package com.adview;

public interface AdViewInterface {
	void onClickAd();

	void onDisplayAd();
}
