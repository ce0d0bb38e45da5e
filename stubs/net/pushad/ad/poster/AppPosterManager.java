// Stand-in for an ad SDK (pushad poster): constructing it does nothing; no posters are shown.
package net.pushad.ad.poster;

import android.content.Context;

public class AppPosterManager {
	public AppPosterManager(Context context) {
	}
}
