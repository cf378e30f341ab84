package net.yslibrary.android.keyboardvisibilityevent;

/**
 * Stand-in for the keyboardvisibilityevent library's listener (the library is not served here): told
 * when the soft keyboard opens or closes.
 */
public interface KeyboardVisibilityEventListener {
	void onVisibilityChanged(boolean isOpen);
}
