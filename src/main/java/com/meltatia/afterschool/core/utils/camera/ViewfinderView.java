/*
 * Draws a scanning overlay on top of a camera preview: a dimmed mask outside a centred framing
 * rectangle, L-shaped corner marks just outside it, and a pulsing horizontal line through its
 * middle. updateFramingRect builds the rectangle from the view's own size and is called from
 * onSizeChanged and refresh. onDraw paints nothing until that rectangle exists. drawLaser moves a
 * shared alpha index on every frame and schedules a partial redraw 80 ms later, which keeps the
 * pulse running.
 */
package com.meltatia.afterschool.core.utils.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.DeviceUtils;

public class ViewfinderView extends View {

	private Rect previewRect;
	/**
	 * One pulse of eight alpha steps that rise to fully opaque and fall back; at one step per 80
	 * ms frame, a full cycle takes 640 ms.
	 */
	private static final int laserAlphas[] = new int[] { 0x00, 0x40, 0x80,
			0xC0, 0xFF, 0xC0, 0x80, 0x40 };
	private int laserIndex;

	public ViewfinderView(Context context) {
		super(context);
	}

	public void refresh() {
		updateFramingRect();
		invalidate();
	}

	/**
	 * Returns the field itself, which is null until the first size change or refresh; each
	 * recompute stores a new Rect, so a held reference does not follow later changes.
	 */
	public Rect getFramingRect() {
		return previewRect;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (previewRect != null) {
			drawMask(canvas);
			drawBorderCorners(canvas);
			drawLaser(canvas);
		}
	}

	/**
	 * Paints four bands around the rectangle; the side and bottom bands start or stop at right + 1
	 * and bottom + 1, so the unmasked window includes the rectangle's right column and bottom row.
	 */
	public void drawMask(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.viewfinder_mask));

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 상
		canvas.drawRect(0, 0, width, previewRect.top, p);
		// 좌
		canvas.drawRect(0, previewRect.top, previewRect.left, previewRect.bottom + 1, p);
		// 우
		canvas.drawRect(previewRect.right + 1, previewRect.top, width, previewRect.bottom + 1, p);
		// 하
		canvas.drawRect(0, previewRect.bottom + 1, width, height, p);
	}

	/**
	 * Each corner is two lines of the resource length that meet one pixel outside the rectangle
	 * and run inward along its edges, so the marks frame the window without covering it.
	 */
	public void drawBorderCorners(Canvas canvas) {
		Paint p = new Paint();
		Resources r = getResources();

		p.setColor(r.getColor(R.color.afterschool_website_color));
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(r.getInteger(R.integer.viewfinder_border_width));

		int lineSize = r.getInteger(R.integer.viewfinder_border_length);

		// Top-Left
		canvas.drawLine(previewRect.left - 1, previewRect.top - 1,
				previewRect.left - 1, previewRect.top - 1 + lineSize, p);
		canvas.drawLine(previewRect.left - 1, previewRect.top - 1,
				previewRect.left - 1 + lineSize, previewRect.top - 1, p);

		// Bottom-Left
		canvas.drawLine(previewRect.left - 1, previewRect.bottom + 1,
				previewRect.left - 1, previewRect.bottom + 1 - lineSize, p);
		canvas.drawLine(previewRect.left - 1, previewRect.bottom + 1,
				previewRect.left - 1 + lineSize, previewRect.bottom + 1, p);

		// Top-right
		canvas.drawLine(previewRect.right + 1, previewRect.top - 1,
				previewRect.right + 1, previewRect.top - 1 + lineSize, p);
		canvas.drawLine(previewRect.right + 1, previewRect.top - 1,
				previewRect.right + 1 - lineSize, previewRect.top - 1, p);

		// Bottom-right
		canvas.drawLine(previewRect.right + 1, previewRect.bottom + 1,
				previewRect.right + 1, previewRect.bottom + 1 - lineSize, p);
		canvas.drawLine(previewRect.right + 1, previewRect.bottom + 1,
				previewRect.right + 1 - lineSize, previewRect.bottom + 1, p);
	}

	public void drawLaser(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.viewfinder_laser));
		p.setAlpha(laserAlphas[laserIndex]);
		p.setStyle(Style.FILL);

		// Advances only after the alpha has been read, so index 7 paints 0x40 and then wraps to 0.
		laserIndex = (laserIndex + 1) % laserAlphas.length;

		// Example: top 622 and height 675 give y = 959, and the bar covers rows 958 to 960, inset
		// slightly from the left and right edges.
		int y = previewRect.height() / 2 + previewRect.top;
		canvas.drawRect(previewRect.left + 2, y - 1, previewRect.right - 1, y + 2, p);

		// Only the rectangle grown by 10 px on each side is redrawn, 80 ms from now.
		postInvalidateDelayed(80L, previewRect.left - 10, previewRect.top - 10,
				previewRect.right + 10, previewRect.bottom + 10);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		updateFramingRect();
	}

	public synchronized void updateFramingRect() {
		Point viewResolution = new Point(getWidth(), getHeight());
		if (viewResolution != null) {
			int screenType = DeviceUtils.getScreenType(getContext());
			int width, height;
			// Example for a 1080×1920 view: screen types other than 1 give a width of 675 and a
			// height of 1200 clamped to 675, placed at left 202 and top 622; type 1 gives 945 by
			// 720.
			if (screenType != 1) {
				width = clampDimension(0.625F, viewResolution.x, 240, 1200);
				height = clampDimension(0.625F, viewResolution.y, 240, 675);
			} else {
				width = clampDimension(0.875F, viewResolution.x, 240, 945);
				height = clampDimension(0.375F, viewResolution.y, 240, 720);
			}

			int leftOffset = (viewResolution.x - width) / 2;
			int topOffset = (viewResolution.y - height) / 2;
			previewRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}
	}

	/**
	 * Truncates screenResolution × scaleFactor to an int, then clamps it to hardMin..hardMax; a
	 * zero-sized view still yields hardMin, which can exceed the view and make the offsets in
	 * updateFramingRect negative.
	 */
	private static int clampDimension(float scaleFactor, int screenResolution,
			int hardMin, int hardMax) {
		int dimension = (int) (screenResolution * scaleFactor);
		if (dimension < hardMin) {
			return hardMin;
		}
		return dimension > hardMax ? hardMax : dimension;
	}

}
