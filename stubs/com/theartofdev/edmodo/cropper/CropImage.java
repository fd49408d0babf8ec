// Stands in for the image cropper library's CropImage: starts CropImageActivity for request code 203
// and reads its result back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_GUIDELINES = "guidelines";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result, or null when the screen gave no image back. */
    public static ActivityResult getActivityResult(Intent data) {
        // Reads the crop's Uri from the intent's data, where the library reads a parcelable result
        // extra that also carries errors and crop bounds.
        return data == null || data.getData() == null ? null : new ActivityResult(data.getData());
    }

    public static class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri) {
            super(uri);
        }
    }

    public static class ActivityBuilder {
        final Uri uri;
        boolean guidelines;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines == CropImageView.Guidelines.ON;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class).setData(uri);
            activity.startActivityForResult(intent.putExtra(EXTRA_GUIDELINES, guidelines), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
