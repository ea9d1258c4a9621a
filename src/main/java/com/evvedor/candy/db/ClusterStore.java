/*
 * Keeps two JSON strings in one private preferences file: the class list, which is always
 * rewritten whole, and the muted id list. saveCluster reads the list, edits the matching entry in
 * memory and writes the full list back, so it only changes entries already saved by
 * saveNearClasses. Every write uses commit, which blocks until the file is written.
 */
package com.evvedor.candy.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.net.model.base.Cluster;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's classes (chat groups) and the classes whose notifications are muted, as JSON
 * in the "clusters" preferences.
 */
public class ClusterStore {
    private static final String KEY_CLASSES = "near_classes";
    private static final String KEY_DISABLED = "disabled_groups";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public ClusterStore(Context context) {
        prefs = context.getSharedPreferences("clusters", Context.MODE_PRIVATE);
    }

    /** Replaces the stored class list. */
    public void saveNearClasses(List<NearClass> nearClasses) {
        // A null list is stored as an empty JSON array, so a later read gives an empty list.
        prefs.edit().putString(KEY_CLASSES, gson.toJson(nearClasses == null ? new ArrayList<NearClass>() : nearClasses)).commit();
    }

    /** The stored classes; empty, never null, when none. */
    public List<NearClass> getNearClasses() {
        // "[]" is the default when nothing was saved yet, and it parses to an empty list.
        List<NearClass> classes = gson.fromJson(prefs.getString(KEY_CLASSES, "[]"), new TypeToken<List<NearClass>>() {
        }.getType());
        return classes == null ? new ArrayList<NearClass>() : classes;
    }

    /** Updates the stored class with the same id from fresh class info (name, image, monitor...). */
    public void saveCluster(Cluster cluster) {
        if (cluster == null || cluster.getCluster_id() == null) {
            return;
        }
        List<NearClass> classes = getNearClasses();
        // Only the first entry with the same id changes, because the method returns right after
        // saving; with no match nothing is written and the cluster is not added.
        for (NearClass nearClass : classes) {
            if (cluster.getCluster_id().equals(nearClass.getCluster_id())) {
                nearClass.setName(cluster.getName());
                nearClass.setImage_url(cluster.getImage_url());
                nearClass.setCommunity(cluster.getCommunity());
                nearClass.setChild_age(cluster.getChild_age());
                nearClass.setMonitor_id(cluster.getMonitor_id());
                nearClass.setIsNeighbor(cluster.getIsNeighbor());
                nearClass.setType(cluster.getType());
                saveNearClasses(classes);
                return;
            }
        }
    }

    /** The muted class ids, or null when none was ever stored. */
    public List<String> getDisabledGroups() {
        // A missing key, including one removed by setDisabledGroups(null), gives null, which keeps
        // "never set" apart from an empty list.
        String json = prefs.getString(KEY_DISABLED, null);
        return json == null ? null : new ArrayList<String>(gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType()));
    }

    public void setDisabledGroups(List<String> groups) {
        if (groups == null) {
            prefs.edit().remove(KEY_DISABLED).commit();
        } else {
            prefs.edit().putString(KEY_DISABLED, gson.toJson(new ArrayList<String>(groups))).commit();
        }
    }
}
