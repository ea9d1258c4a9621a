/*
 * An empty package-private class with no fields or methods.
 */
package com.evvedor.candy.ui.adapter;

class Placeholder {

}
