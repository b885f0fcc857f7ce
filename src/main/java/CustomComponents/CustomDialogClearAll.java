package CustomComponents;

import android.app.Activity;

import com.zalvofen.Editor;

/**
 * Asks whether to clear the picture: yes removes every sticker and text, no dismisses.
 */
public class CustomDialogClearAll extends CustomDialog {

	public CustomDialogClearAll(Activity activity, String message) {
		super(activity, new OnCloseInterface() {
			@Override
			public void onClose() {
				Editor.deleteAllStickers();
			}
		});
		// Overwrites the leave-unsaved text that the superclass constructor has just set.
		_Message.setText(message);
	}
}
