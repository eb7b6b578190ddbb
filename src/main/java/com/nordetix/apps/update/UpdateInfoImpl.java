/*
 * Plain mutable holder for UpdateInfo with no validation; the strings stay null and versionCode
 * stays 0 until set.
 */
package com.nordetix.apps.update;

public class UpdateInfoImpl implements UpdateInfo {

	private String versionName;
	private String desc;
	private int versionCode;
	/**
	 * Both flags start false, so an instance counts as neither new nor mandatory until parsed or
	 * loaded data sets them.
	 */
	private boolean mustUpdate = false;
	private boolean newVersionFound = false;

	@Override
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public void setNewVersionFound(boolean result) {
		newVersionFound = result;
	}

	@Override
	public boolean isNewVersionFound() {
		return newVersionFound;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	@Override
	public boolean isMustUpdate() {
		return mustUpdate;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}

	@Override
	public int getVersionCode() {
		return versionCode;
	}

}
