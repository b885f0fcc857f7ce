package CustomComponents;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;

import com.Valtarel.stck.R;

/**
 * Asks for a text and one of two colours; OK hands them to the activity, which must implement
 * GetTextEvent. An empty text adds nothing.
 */
public class CustomDialogText extends Dialog implements View.OnClickListener {

	public interface GetTextEvent {
		void onGetText(String text, boolean color);
	}

	private Activity _Activity;
	private EditText _Text;
	private RadioButton _White;

	public CustomDialogText(Activity activity) {
		super(activity);
		// Kept only to be cast to GetTextEvent on OK, so an activity without that interface fails
		// with ClassCastException at that click, not here.
		_Activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_text);
		_Text = (EditText) findViewById(R.id.edit_text);
		_White = (RadioButton) findViewById(R.id.radio_white);
		findViewById(R.id.button_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = _Text.getText().toString();
		// Only an empty string is skipped; a text of spaces still counts and is handed on. The
		// dialog closes either way.
		if (text.length() > 0) {
			((GetTextEvent) _Activity).onGetText(text, _White.isChecked());
		}
		dismiss();
	}
}
