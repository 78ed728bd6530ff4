/*
 * Mutable holder for an update check's outcome: three flags (file, update, must-update) and the
 * apk download URL, each with a plain getter and setter. Flags not set read false and the URL
 * reads null.
 */
package com.evletix.coachapp;

public class UpdateInfo {
	private boolean file;
	public boolean isFile() {
		return file;
	}
	public void setFile(boolean file) {
		this.file = file;
	}
	private String apkUrl;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	private boolean update;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}
	private boolean isMustUpdate;

	public boolean isMustUpdate() {
		return isMustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		isMustUpdate = mustUpdate;
	}
}
