/*
 * Holds a sticker pack's data. StickerLoadTask builds it from a ResourceInfo and hands it to
 * addStickerThumb, and StyleIconClickListener reads folder from it.
 */
package com.vellevio;

/**
 * A sticker pack in the editor's strip: its icon file, its folder in the sticker folder, and its
 * label.
 */
public class StickerItem {
	String fileName;
	String folder;
	String label;

	public StickerItem(String fileName, String folder, String label) {
		this.fileName = fileName;
		this.folder = folder;
		this.label = label;
	}
}
