package CustomComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalvofen.Editor;

/**
 * A text item, white when color is true and black when it is false, starting at the top left of
 * the stickers layout.
 */
public class TextViewImage extends MovableItem {

	private String _Text;
	private Paint _Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextViewImage(Context context, String text, int number, Editor editor, boolean color) {
		super(context, number, editor, 0, 0);
		_Text = text;
		_Paint.setColor(color ? Color.WHITE : Color.BLACK);
		// 32 dp in pixels. At density 2 the text size is 64 px.
		_Paint.setTextSize(32 * getResources().getDisplayMetrics().density);
	}

	@Override
	float getItemWidth() {
		return _Paint.measureText(_Text);
	}

	@Override
	float getItemHeight() {
		return _Paint.descent() - _Paint.ascent();
	}

	@Override
	void drawItem(Canvas canvas) {
		// drawText takes the baseline, and ascent is negative. Drawing at _Y - ascent puts the
		// glyph tops at _Y, matching the frame from _Y to _Y + descent - ascent.
		canvas.drawText(_Text, _X, _Y - _Paint.ascent(), _Paint);
	}
}
