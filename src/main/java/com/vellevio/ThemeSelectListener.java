/*
 * Hands a theme that is already in a local folder to the downloaded-theme click handling, naming
 * it by the folder's last path segment rather than its full path.
 */
package com.vellevio;

import java.io.File;

/**
 * A theme of the theme folder in the bar: applied as a downloaded theme is (its frames over the
 * preview, its music).
 */
class ThemeSelectListener extends ThemeDownloadClickListener {

    ThemeSelectListener(EditVideoActivity activity, String folder) {
        super(activity, new File(folder).getName(), null);
    }
}
