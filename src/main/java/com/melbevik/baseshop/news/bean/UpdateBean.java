/*
 * Holds the reply of the update check: the newest version, whether the update is forced, the
 * package link, its notes and its size.
 */
package com.melbevik.baseshop.news.bean;

/**
 * The update check's answer. Gson fills it, so the field names are the JSON keys.
 */
public class UpdateBean {

    /**
     * The newest version code, as a numeric String.
     */
    private String new_version;
    /**
     * Non-zero when the update is forced.
     */
    private int constraint;
    private String apk_file_url;
    private String update_log;
    private String target_size;

    /**
     * Parse before comparing with the installed code: as text "10" sorts before "9", and
     * Integer.parseInt throws on null or empty text.
     */
    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public int getConstraint() {
        // Test with != 0, not == 1, since any non-zero value forces the update.
        return constraint;
    }

    public void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    public String getApk_file_url() {
        return apk_file_url;
    }

    public void setApk_file_url(String apk_file_url) {
        this.apk_file_url = apk_file_url;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public String getTarget_size() {
        return target_size;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }
}
