/*
 * Glide transformation that turns a bitmap into a circular image cut from the source's center,
 * with a diameter equal to the source's shorter side. The output bitmap comes from Glide's bitmap
 * pool when one of the right size is free. The result is returned wrapped with that pool so Glide
 * can recycle it there.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Creates a circle crop transformation. Used directly by Glide.
 */
public class CircleCropTransform implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    public CircleCropTransform(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CircleCropTransform(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    /**
     * outWidth and outHeight are not used; the result is always size by size. For a 200x100
     * source, size is 100, offsetX is 50 and offsetY is 0, so the shader is shifted 50 px left and
     * the circle covers source columns 50 to 149.
     */
    @Override public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());

        int offsetX = (source.getWidth() - size) / 2;
        int offsetY = (source.getHeight() - size) / 2;

        Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (offsetX != 0 || offsetY != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            matrix.setTranslate(-offsetX, -offsetY);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle is centered in the square with a radius of half its side, so it touches all
        // four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * Glide uses this string as part of the cache key for transformed results, so it has to change
     * if the output would change.
     */
    @Override public String getId() {
        return "CropCircleTransformation()";
    }
}
