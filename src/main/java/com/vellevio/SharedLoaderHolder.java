/*
 * Lazily creates one ImageLoader and returns that same loader to every caller.
 */
package com.vellevio;

import android.content.Context;

import com.vellevio.ladyload.ImageLoader;

public class SharedLoaderHolder {
    private static SharedLoaderHolder instance = null;
    public static ImageLoader loader = null;

    public static ImageLoader getLoader(Context context) {
        if (instance == null) {
            instance = new SharedLoaderHolder();
            // Built from the first caller's Context. Contexts passed later are ignored.
            loader = new ImageLoader(context);
        }
        return loader;
    }
}
