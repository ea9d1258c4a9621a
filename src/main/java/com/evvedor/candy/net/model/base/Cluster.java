/*
 * Mutable data holder for one cluster record, with snake_case fields matching the names of the
 * getters and setters. Every field starts as null or zero. Only getChild_age substitutes a value,
 * so callers can use it without a null check, while the other getters may return null.
 */
package com.evvedor.candy.net.model.base;

public class Cluster{
    private String child_age;
    private String cluster_id;
    private String community;
    private String image_url;
    /**
     * A plain int, so a neighbour flag that was never set reads as 0 rather than null.
     */
    private int isNeighbor;
    private String monitor_id;
    private String name;
    private String type;

    /**
     * Maps a null age to the empty string, so length checks or concatenation on the result never
     * see null.
     */
    public String getChild_age() {
        return this.child_age == null ? "" : this.child_age;
    }

    public String getCluster_id() {
        return this.cluster_id;
    }

    public String getCommunity() {
        return this.community;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public int getIsNeighbor() {
        return this.isNeighbor;
    }

    public String getMonitor_id() {
        return this.monitor_id;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public void setChild_age(String child_age) {
        this.child_age = child_age;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIsNeighbor(int isNeighbor) {
        this.isNeighbor = isNeighbor;
    }

    public void setMonitor_id(String monitor_id) {
        this.monitor_id = monitor_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
