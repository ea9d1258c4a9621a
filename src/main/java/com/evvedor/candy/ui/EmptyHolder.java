/*
 * Empty package-private class with no fields or methods.
 */
package com.evvedor.candy.ui;

class EmptyHolder {
}
