// Stands in for GPUImage's GPUImageAlphaBlendFilter (a GPU renderer, not rebuilt): not rendered; keeps its mix.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAlphaBlendFilter extends GPUImageFilter {
    public float mix;

    public GPUImageAlphaBlendFilter(float mix) {
        this.mix = mix;
    }

    public void setMix(float mix) {
        this.mix = mix;
    }
}
