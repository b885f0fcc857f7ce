/*
 * A movable item drawn from a bitmap decoded once from a drawable looked up by name. The bitmap's
 * size sets the inherited hit box and frame, and a flip flag mirrors the drawing in place.
 */
package CustomComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.zalvofen.Editor;

/**
 * A sticker: the drawable of that name, drawn at (x, y) of the stickers layout, mirrored while
 * flipped.
 */
public class StickerImage extends MovableItem {

	private Bitmap _Sticker;
	private boolean _Flipped = false;

	public StickerImage(Context context, String drawableName, int number, Editor editor, int x, int y) {
		super(context, number, editor, x, y);
		_Sticker = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
	}

	public boolean getFlipped() {
		return _Flipped;
	}

	public void setFlipped(boolean flipped) {
		_Flipped = flipped;
	}

	@Override
	float getItemWidth() {
		return _Sticker.getWidth();
	}

	@Override
	float getItemHeight() {
		return _Sticker.getHeight();
	}

	@Override
	void drawItem(Canvas canvas) {
		canvas.save();
		if (_Flipped) {
			// Pivot at the bitmap's centre: with _X 10 and width 80 the pivot is 50, so the
			// mirrored image still spans 10 to 90.
			canvas.scale(-1, 1, _X + _Sticker.getWidth() / 2f, 0);
		}
		canvas.drawBitmap(_Sticker, _X, _Y, null);
		canvas.restore();
	}
}
