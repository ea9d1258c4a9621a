package com.evvedor.candy.ui.widget;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class PlaceholderHolder {
}
