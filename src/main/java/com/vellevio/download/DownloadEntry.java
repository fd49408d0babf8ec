package com.vellevio.download;

/**
 * The constructor takes style first, then url, then name.
 */
public class DownloadEntry {
	public String url;
	public String name;
	public String style;
	public DownloadEntry(String style, String url, String name) {
		this.name = name;
		this.url = url;
		this.style = style;
	}
}
