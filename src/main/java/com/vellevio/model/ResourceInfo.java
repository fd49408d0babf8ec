package com.vellevio.model;

public class ResourceInfo {
	public String url;
	public String title;
	public String subtitle;
	public String extra;
	/**
	 * The argument order is url, title, desc, resType. desc fills subtitle and resType fills
	 * extra.
	 */
	public ResourceInfo(String url2, String title2, String desc, String resType) {
		title = title2;
		subtitle = desc;
		url = url2;
		extra = resType;
	}
}
