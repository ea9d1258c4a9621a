/*
 * Getter-only picture entry: an id, the image url to show, and the web url of the page it leads
 * to.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A banner or splash picture (HOT_PIC, SPLASH_INFO) and the page it opens.
 */
public class HotPic implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String image_url;
    private String web_url;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getWeb_url() {
        return web_url;
    }
}
