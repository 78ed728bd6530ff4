/*
 * Carries the four values parsed from the update-check reply: whether an update exists, whether it
 * is mandatory, a file flag and the APK download URL. It has only plain getters and setters, and
 * unset booleans stay false while the URL stays null.
 */
package com.evletix.coachapp.apkupdate;

public class UpdateInfo {
    private boolean file;
    private boolean isMustUpdate;
    private boolean update;
    private String apkUrl;

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isMustUpdate() {
        return isMustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        isMustUpdate = mustUpdate;
    }
}
