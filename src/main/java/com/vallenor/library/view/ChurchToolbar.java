/*
 * Keeps the toolbar title aside while it is hidden. hideToolbarTitle stores the shown title and
 * clears it, and setTitle calls made meanwhile only replace the stored value. showToolbarTitle
 * then restores the latest title.
 */
package com.vallenor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The church screen's toolbar, whose title can be hidden while the drawer is open.
 */
public class ChurchToolbar extends Toolbar {
	private CharSequence hiddenTitle;
	private boolean titleHidden;

	public ChurchToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleHidden) {
			hiddenTitle = title;
		} else {
			super.setTitle(title);
		}
	}

	public void hideToolbarTitle() {
		if (!titleHidden) {
			hiddenTitle = getTitle();
			super.setTitle(null);
			titleHidden = true;
		}
	}

	public void showToolbarTitle() {
		if (titleHidden) {
			titleHidden = false;
			super.setTitle(hiddenTitle);
		}
	}
}
