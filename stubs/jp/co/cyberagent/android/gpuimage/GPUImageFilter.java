// Stands in for GPUImage's GPUImageFilter (a GPU renderer, not rebuilt): keeps its shader sources.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    final String vertexShader;
    final String fragmentShader;

    /** The library's pass-through filter; its shaders are not kept, as nothing is rendered. */
    public GPUImageFilter() {
        this(null, null);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
