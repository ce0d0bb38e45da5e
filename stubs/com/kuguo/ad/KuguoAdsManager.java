// Stand-in for an ad SDK (Kuguo): every call does nothing; no pushes or ads are shown.
package com.kuguo.ad;

import android.content.Context;

public class KuguoAdsManager {
	private static final KuguoAdsManager INSTANCE = new KuguoAdsManager();

	public static KuguoAdsManager getInstance() {
		return INSTANCE;
	}

	public void receivePushMessage(Context context, boolean receive) {
	}

	public void showKuguoSprite(Context context, int type) {
	}

	public void setKuzaiPosition(boolean left, int y) {
	}

	public void recycle(Context context) {
	}
}
