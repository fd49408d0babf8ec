// Stands in for the ffmpeg wrapper library's ExecuteBinaryResponseHandler under its obfuscated name:
// the plain callbacks go to the short names.
package com.github.hiteshsondhi88.libffmpeg;

public class d_2 extends ExecuteBinaryResponseHandler {
    /** onStart */
    public void i() {
    }

    /** onProgress */
    public void c(String message) {
    }

    /** onSuccess */
    public void b(String message) {
    }

    /** onFailure */
    public void d(String message) {
    }

    /** onFinish */
    public void a() {
    }

    @Override
    public final void onStart() {
        i();
    }

    @Override
    public final void onProgress(String message) {
        c(message);
    }

    @Override
    public final void onSuccess(String message) {
        b(message);
    }

    @Override
    public final void onFailure(String message) {
        d(message);
    }

    @Override
    public final void onFinish() {
        a();
    }
}
