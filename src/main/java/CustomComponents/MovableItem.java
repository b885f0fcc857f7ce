package CustomComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalvofen.Editor;

/**
 * What a sticker and a text have in common: a place on the stickers layout, its number in
 * Editor._ViewsArray, a frame while it is selected, and the touch that selects and drags it.
 * A touch outside what it draws falls through to the views beneath.
 */
abstract class MovableItem extends View {

	private int _Number;
	private Editor _Editor;
	protected float _X;
	protected float _Y;
	private boolean _Selected = false;
	private float _LastX;
	private float _LastY;
	private Paint _FramePaint = new Paint();

	MovableItem(Context context, int number, Editor editor, int x, int y) {
		super(context);
		_Number = number;
		_Editor = editor;
		_X = x;
		_Y = y;
		_FramePaint.setStyle(Paint.Style.STROKE);
		_FramePaint.setStrokeWidth(3);
		_FramePaint.setColor(Color.CYAN);
	}

	abstract float getItemWidth();

	abstract float getItemHeight();

	abstract void drawItem(Canvas canvas);

	public void set_Selected(boolean selected) {
		_Selected = selected;
	}

	public void set_NumberView(int number) {
		_Number = number;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawItem(canvas);
		if (_Selected) {
			// The frame uses the same bounds as the hit test in onTouchEvent, so the outline is
			// exactly the area that takes a touch.
			canvas.drawRect(_X, _Y, _X + getItemWidth(), _Y + getItemHeight(), _FramePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on DOWN means no later event of this gesture reaches this item, so
			// the touch goes to the views beneath.
			if (e.getX() < _X || e.getX() > _X + getItemWidth() || e.getY() < _Y || e.getY() > _Y + getItemHeight()) {
				return false;
			}
			Editor.invalidateOtherStickers(Editor._ViewsArray.size());
			set_Selected(true);
			// The item reports its own _Number, so that number must be updated through
			// set_NumberView whenever items are renumbered.
			_Editor.setmCurrentView(_Number);
			break;
		case MotionEvent.ACTION_MOVE:
			// The item moves by the change since the previous event; the first MOVE measures from
			// the DOWN point recorded below.
			_X += e.getX() - _LastX;
			_Y += e.getY() - _LastY;
			break;
		}
		// Recorded after every handled event, DOWN included, so each MOVE delta is relative to the
		// previous position.
		_LastX = e.getX();
		_LastY = e.getY();
		invalidate();
		return true;
	}
}
