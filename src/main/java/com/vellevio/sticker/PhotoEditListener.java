/*
 * A holder calls this to switch a sticker's frame and delete button on or off.
 */
package com.vellevio.sticker;

/**
 * A sticker on the editor's overlay that can be put in or out of edit mode.
 */
public interface PhotoEditListener {
	void setInEdit(boolean inEdit);
}
