// Stand-in for TakePhoto 4.0.3 (com.jph.takephoto.model.TResult): the pictures a pick gave back.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private final ArrayList<TImage> images = new ArrayList<>();

    /** image null: a result without pictures (a failed pick) */
    public static TResult of(TImage image) {
        TResult result = new TResult();
        if (image != null) {
            result.images.add(image);
        }
        return result;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
