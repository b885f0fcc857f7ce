/*
 * A one-button message dialog: the caller's text replaces the layout's message, and OK only
 * dismisses it, with no callback, so the caller never learns of the click.
 */
package CustomComponents;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.Valtarel.stck.R;

/**
 * Shows a message and an OK that dismisses it.
 */
public class CustomDialogOk extends Dialog {

	public CustomDialogOk(Activity activity, String message) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ok);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
