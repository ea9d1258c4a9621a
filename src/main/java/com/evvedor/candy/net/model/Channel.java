/*
 * Declares no fields, only a fixed serialVersionUID, so instances carry no data.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A payment channel entry (CHANNEL); no field is read by the app.
 */
public class Channel implements Serializable {
    private static final long serialVersionUID = 1L;
}
