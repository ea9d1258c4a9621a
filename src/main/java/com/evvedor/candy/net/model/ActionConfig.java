/*
 * Getter-only data holder; with no setters and no constructor logic, its fields are set only when
 * an instance is deserialized.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A home action entry (HOME_ACTION): title, its colour as hex without '#', description, icon url and the page it opens.
 */
public class ActionConfig implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable for as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String title_color;
    private String desc;
    private String icon;
    private String web_url;

    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getWeb_url() {
        return web_url;
    }
}
