package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the keyboardvisibilityevent library (not served here), with the one member the app
 * calls. The soft keyboard is taken to be open while it covers more than a sixth of the activity's
 * window: after each layout the window's visible height is compared with the content's, and the
 * listener is told each time that changes.
 */
public class KeyboardVisibilityEvent {
	private static final float KEYBOARD_MIN_SHARE = 1f / 6;

	private KeyboardVisibilityEvent() {
	}

	public static Unregistrar registerEventListener(Activity activity, KeyboardVisibilityEventListener listener) {
		final View root = activity.findViewById(android.R.id.content).getRootView();
		final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean open = isOpen(root);

			@Override
			public void onGlobalLayout() {
				final boolean nowOpen = isOpen(root);
				if (nowOpen != open) {
					open = nowOpen;
					listener.onVisibilityChanged(nowOpen);
				}
			}
		};
		root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		return () -> root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
	}

	private static boolean isOpen(View root) {
		final Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		final int height = root.getHeight();
		return height > 0 && height - visible.bottom > height * KEYBOARD_MIN_SHARE;
	}
}
