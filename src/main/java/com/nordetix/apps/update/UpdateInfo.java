/*
 * One server release: version code and name, description, and whether it is newer and mandatory.
 */
package com.nordetix.apps.update;

public interface UpdateInfo {

	void setVersionCode(int versionCode);

	void setVersionName(String versionName);

	void setNewVersionFound(boolean result);

	boolean isNewVersionFound();

	String getDesc();

	void setDesc(String desc);

	void setMustUpdate(boolean mustUpdate);

	boolean isMustUpdate();

	String getVersionName();

	int getVersionCode();

}
