package com.vallenor.library.navigation;

/**
 * Handed to the drawer helper by the church screen; it keeps no state of its own yet.
 */
public class NavigationManager {
}
