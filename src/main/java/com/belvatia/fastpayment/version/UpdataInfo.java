/*
 * Plain holder for one entry of the version file: the version string, the download URL and the
 * update type, all kept as strings with no checks.
 */
package com.belvatia.fastpayment.version;

/**
 * 版本文件中的版本号、下载地址和升级类型
 */
public class UpdataInfo {
	private String version;
	private String url;
	private String updatetype;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdatetype() {
		return updatetype;
	}

	public void setUpdatetype(String updatetype) {
		this.updatetype = updatetype;
	}
}
