package com.vallenor.library.navigation;

import android.os.Bundle;

import com.vallenor.library.model.Church;

/**
 * Forwards the drawer helper's lifecycle calls to the helper itself.
 */
class AreasDrawerHelperDelegate {

	static void refreshChurch(AreasDrawerHelper helper, Church church) {
		helper.setChurch(church);
	}

	static void postCreate(AreasDrawerHelper helper) {
		// The cast picks the Bundle overload; no saved state is passed.
		helper.onPostCreate((Bundle) null);
	}
}
