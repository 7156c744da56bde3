// Stand-in for update-app (com.qianwen:update-app), not served here: only what this app calls.
package com.vector.update_app;

/**
 * What the app's parseJson makes of the update reply.
 */
public class UpdateAppBean {
    private String update;
    private boolean constraint;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private String targetSize;

    /** "Yes" when there is a newer version. */
    public void setUpdate(String update) {
        // This setter returns nothing, so unlike the library's setUpdate, which returns the bean,
        // a chain of set calls cannot start with it.
        this.update = update;
    }

    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    /** A forced update: the dialog has no cancel button. */
    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateAppBean setTargetSize(String targetSize) {
        this.targetSize = targetSize;
        return this;
    }

    public String getTargetSize() {
        return targetSize;
    }
}
