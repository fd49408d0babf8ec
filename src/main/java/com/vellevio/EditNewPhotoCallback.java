/*
 * Updates the photo editing screen when one EditablePhotoView is removed, selected or brought to
 * the end. It works on state the activity shares: the static stickerViews list, the static
 * currentStickerView, the selectedSticker field and the adjust, opacity and tool panels. Only
 * removal uses the view given to the constructor; the other callbacks act on the view they
 * receive.
 */
package com.vellevio;

import android.view.View;

import com.vellevio.sticker.EditablePhotoView;

class EditNewPhotoCallback implements EditablePhotoView.Callback {
    final EditNewPhotoActivity activity;
    final EditablePhotoView photo;

    EditNewPhotoCallback(final EditNewPhotoActivity activity,
                         final EditablePhotoView photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onPhotoRemoved() {
        // The view is dropped from both the static list and the overlay layer, and both panels are
        // hidden because nothing is selected any more.
        EditNewPhotoActivity.stickerViews.remove(photo);
        activity.overlayLayer.removeView(photo);
        activity.adjustPanel.setVisibility(View.INVISIBLE);
        activity.opacityPanel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPhotoSelected(final EditablePhotoView photo) {
        if (EditNewPhotoActivity.currentStickerView != null) {
            EditNewPhotoActivity.currentStickerView.setInEdit(false);
        }

        if (photo != null) {
            // selectedSticker is dereferenced before it is replaced, so it must already be
            // non-null.
            activity.selectedSticker.setInEdit(false);
            activity.selectedSticker = photo;
            activity.selectedSticker.setInEdit(true);
            if (EditNewPhotoActivity.stickerViews.contains(activity.selectedSticker)) {
                final float alpha = photo.getAlpha();
                // Alpha in 0..1 becomes a seek bar value in percent, e.g. 0.45 gives 45.
                activity.opacitySeekBar.setProgress((int)(alpha * 100.0f));
                activity.opacityPanel.setVisibility(View.VISIBLE);
                activity.adjustPanel.setVisibility(View.VISIBLE);
                activity.toolPanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPhotoMovedToEnd(final EditablePhotoView photo) {
        // Moves the photo to the end of stickerViews, e.g. [A, B, C] with A gives [B, C, A]. A
        // photo that is already last returns early.
        final int index = EditNewPhotoActivity.stickerViews.indexOf(photo);
        if (index == EditNewPhotoActivity.stickerViews.size() - 1) {
            return;
        }
        final EditablePhotoView last = EditNewPhotoActivity.stickerViews.remove(index);
        EditNewPhotoActivity.stickerViews.add(EditNewPhotoActivity.stickerViews.size(), last);
    }

    @Override
    public void onPhotoReleased(final EditablePhotoView photo) {
    }
}
