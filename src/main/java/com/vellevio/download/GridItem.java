/*
 * Plain data holder with public mutable fields and no logic. The constructor stores its six
 * arguments in order, so callers must pass the window values as left, top, right, bottom.
 */
package com.vellevio.download;

/**
 * One downloadable item: name is the remote file or folder (JSON "link"), fileName its thumbnail
 * (JSON "icon"); left, top, right, bottom are the frame's window values (size_w, size_h, pad_x, pad_y).
 */
public class GridItem {
	public String name;
	public String fileName;
	public float left;
	public float top;
	public float right;
	public float bottom;

	public GridItem(String name, String fileName, float left, float top, float right, float bottom) {
		this.name = name;
		this.fileName = fileName;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
