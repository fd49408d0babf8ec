// Stands in for the image cropper library's CropImage under its obfuscated name (a_2 = its ActivityBuilder).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class e extends CropImage {
    /** activity(uri) */
    public static a_2 a(Uri uri) {
        return new a_2(uri);
    }

    /** getActivityResult(data) */
    public static CropImageView.a_2 a(Intent data) {
        return getActivityResult(data);
    }

    public static class a_2 extends ActivityBuilder {
        a_2(Uri uri) {
            super(uri);
        }

        /** setGuidelines */
        public a_2 a(CropImageView.c_2 guidelines) {
            setGuidelines(CropImageView.Guidelines.valueOf(guidelines.name()));
            return this;
        }

        /** start */
        public void a(Activity activity) {
            start(activity);
        }
    }
}
