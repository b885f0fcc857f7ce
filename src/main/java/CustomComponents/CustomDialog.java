/*
 * A yes/no dialog on a layout with one message view and two buttons; subclasses reuse it by
 * changing the protected message text and passing their own listener.
 */
package CustomComponents;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.Valtarel.stck.R;

/**
 * Asks whether to leave without saving: yes hands on to onClose(), no dismisses.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	public interface OnCloseInterface {
		void onClose();
	}

	private OnCloseInterface _CloseListener;
	protected TextView _Message;

	public CustomDialog(Activity activity, OnCloseInterface closeListener) {
		super(activity);
		_CloseListener = closeListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_yes_no);
		_Message = (TextView) findViewById(R.id.dialog_message);
		_Message.setText(R.string.leave_unsaved);
		findViewById(R.id.button_yes).setOnClickListener(this);
		findViewById(R.id.button_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before the button check, so the dialog is closing for either answer, and yes
		// then calls the listener.
		dismiss();
		if (v.getId() == R.id.button_yes) {
			_CloseListener.onClose();
		}
	}
}
