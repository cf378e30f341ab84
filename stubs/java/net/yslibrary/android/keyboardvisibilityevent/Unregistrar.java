package net.yslibrary.android.keyboardvisibilityevent;

/**
 * Stand-in for the keyboardvisibilityevent library's handle (the library is not served here): stops
 * the listener it was returned for.
 */
public interface Unregistrar {
	void unregister();
}
