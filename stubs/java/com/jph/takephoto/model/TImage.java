// Stand-in for TakePhoto 4.0.3 (com.jph.takephoto.model.TImage): one picked picture, as a file path and
// the path of its compressed copy.
package com.jph.takephoto.model;

public class TImage {

    public enum FromType {
        CAMERA, OTHER
    }

    private String originalPath;
    private String compressPath;
    private boolean compressed;
    private FromType fromType;

    public static TImage of(String path, FromType fromType) {
        TImage image = new TImage();
        image.originalPath = path;
        image.fromType = fromType;
        return image;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** the compressed copy; the original path when it was not compressed */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public FromType getFromType() {
        return fromType;
    }
}
