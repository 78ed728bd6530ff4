// Stand-in for TakePhoto 4.0.3 (com.jph.takephoto.model.TImage): one picked picture, as the path of
// its compressed copy.
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** the compressed copy; the original path when it was not compressed */
    public String getCompressPath() {
        return compressPath;
    }
}
