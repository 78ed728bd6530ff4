/*
 * Glide transformation that redraws a bitmap with rounded corners; the radius is fixed in pixels
 * at construction and is part of the cache id.
 */
package com.evletix.coachapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius;

    /**
     * @param dp corner radius in dp
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converts dp to px: on a density 2.0 screen, dp 5 gives a radius of 10 px.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Reuses a pooled bitmap of the source's size when one exists and allocates a new one
        // otherwise; outWidth and outHeight are ignored.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The CLAMP shader paints the source only inside the rounded rectangle, and the corners
        // outside it are left undrawn.
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Putting the rounded radius in the id keeps cached results apart per radius: 10 px gives
        // an id ending in 10.
        return "com.evletix.coachapp.utils.GlideRoundTransform" + Math.round(radius);
    }
}
