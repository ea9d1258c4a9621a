/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.evvedor.candy.net.model;

public class RecordChange {

}
