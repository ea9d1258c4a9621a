/*
 * Getter-only icon url with its pixel width and height; both sizes stay 0 when the data leaves
 * them out.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * The icon shown on the mine tab (HOME_ICON), its size in px.
 */
public class HomeIcon implements Serializable {
    private static final long serialVersionUID = 1L;
    private String icon;
    private int width;
    private int height;

    public String getIcon() {
        return icon;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
