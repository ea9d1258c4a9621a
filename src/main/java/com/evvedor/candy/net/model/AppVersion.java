/*
 * Holds the fields of one app version record as plain strings, each read and written through a
 * matching getter and setter with no checks or conversion. It is Serializable, so an instance can
 * be put into a Bundle or Intent extra.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

public class AppVersion implements Serializable {

    /**
     * Fixed here so that serialized copies still deserialize after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 8190523997804097253L;

    private String apk_url;

    private String target_size;

    private String update_log;

    /**
     * Held as text, so ordering two versions by this code needs parsing to a number first;
     * compared as strings, "9" sorts after "10".
     */
    private String version_code ;

    private String version_name;

    public String getApk_url() {
        return apk_url;
    }

    public String getTarget_size() {
        return target_size;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
