/*
 * Stand-in for the ConvenientBanner library's Holder (not served by any registry here):
 * makes and fills the view of one banner page.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder {
	View createView(Context context);

	void UpdateUI(Context context, int position, Object data);
}
