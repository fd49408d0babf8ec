// Stands in for GPUImage's GPUImageFilter (a GPU renderer, not rebuilt): the pass-through filter; shaders are not kept, as nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }
}
