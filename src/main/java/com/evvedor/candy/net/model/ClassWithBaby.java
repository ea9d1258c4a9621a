/*
 * A Cluster with an added member list; members stays null unless deserialized data sets it, since
 * there is no setter.
 */
package com.evvedor.candy.net.model;

import com.evvedor.candy.net.model.base.Cluster;

import java.util.ArrayList;

/**
 * A class the user created, with the children in it (CLUSTER_LIST).
 */
public class ClassWithBaby extends Cluster {
    private ArrayList<Member> members;

    public ArrayList<Member> getMembers() {
        return members;
    }
}
