package com.vellevio.download;

/**
 * The constructor takes localPath first, then url, then name.
 */
public class DownloadEntry {
	public String url;
	public String name;
	public String localPath;
	public DownloadEntry(String localPath2, String url2, String name2) {
		name = name2;
		url = url2;
		localPath = localPath2;
	}
}
