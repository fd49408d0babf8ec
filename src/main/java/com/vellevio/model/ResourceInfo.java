/*
 * Holds a URL and three texts; the constructor puts desc into subtitle and resType into extra.
 */
package com.vellevio.model;

public class ResourceInfo {
	public String url;
	public String title;
	public String subtitle;
	public String extra;
	public ResourceInfo(String url, String title, String desc, String resType) {
		this.title = title;
		subtitle = desc;
		this.url = url;
		extra = resType;
	}
}
