/*
 * Feeds the sticker grid with one image per position, each mapped to sticker number position + 1
 * for item, id and drawable name. The count is parsed from a string resource on every getCount
 * call, so a non-numeric value there throws NumberFormatException.
 */
package CustomComponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Valtarel.stck.R;

/**
 * The stickers paw_sticker_patrol_1 to paw_sticker_patrol_N (N = maxNumberOfStickers), in that
 * order, so position + 1 is the sticker's number.
 */
public class GalleryAdapter extends BaseAdapter {

	private Context _Context;

	public GalleryAdapter(Context context) {
		_Context = context;
	}

	@Override
	public int getCount() {
		return Integer.valueOf(_Context.getString(R.string.maxNumberOfStickers));
	}

	@Override
	public Object getItem(int position) {
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused and only its image swapped; position 0, for example, loads
		// paw_sticker_patrol_1.
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(_Context);
		image.setImageResource(_Context.getResources().getIdentifier("paw_sticker_patrol_" + (position + 1), "drawable", _Context.getPackageName()));
		return image;
	}
}
