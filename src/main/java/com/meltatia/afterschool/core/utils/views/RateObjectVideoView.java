/*
 * Sizes a VideoView whose height falls back to the rate_object_height dimension when the parent
 * leaves it unspecified, and in onMeasure trims one side to the mWidth:mHeight ratio when both are
 * positive.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.meltatia.afterschool.R;

public class RateObjectVideoView extends VideoView {
    private int mWidth, mHeight;
    private Context mContext;

    public RateObjectVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // Use the rate object height as the preferred height.
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.rate_object_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mWidth, widthMeasureSpec);
        int height = getDefaultSize(mHeight, heightMeasureSpec);

        if (mWidth > 0 && mHeight > 0) {

            // Cross-multiplying compares the ratios without division: with mWidth 400, mHeight 300
            // and 800x800 offered, 320000 > 240000, so height becomes 300 * 800 / 400 = 600.
            if (mWidth * height > mHeight * width) {
                height = mHeight * width / mWidth;
            } else if (mWidth * height < mHeight * width) {
                width = mWidth * height / mHeight;
            }
        }

        setMeasuredDimension(width, height);
    }
}
