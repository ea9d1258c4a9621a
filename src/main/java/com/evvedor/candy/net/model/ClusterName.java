/*
 * Getter-only pair of a suggested name and its picture url; both fields are set only by
 * deserialization.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A suggested class name with its picture (CLUSTER_NAME).
 */
public class ClusterName implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String image_url;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
