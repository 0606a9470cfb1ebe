/*
 * Shows the random SMS texts, one row each with a delete icon. Tapping the row or the icon opens a
 * confirmation dialog. On OK the entry is removed from the static MainAddSms.randomSmsList, and a
 * new adapter over that same list is installed on MainAddSms.randomListView. The context must be
 * an Activity, since rows are inflated with its layout inflater.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.AddSms.MainAddSms;

import java.util.ArrayList;

public class RandomSmsAdapter extends ArrayAdapter<RandomSms> {

	Context context;
	int layoutResId;
	/**
	 * Holds the list passed to the constructor rather than a copy, so removals from
	 * MainAddSms.randomSmsList show here when the adapter wraps that list.
	 */
	ArrayList<RandomSms> items = new ArrayList<RandomSms>();

	public RandomSmsAdapter(Context context, int layoutResourceId,
			ArrayList<RandomSms> items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResId = layoutResourceId;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// Inflates a new row on every call and does not reuse convertView.
		View row = inflater.inflate(layoutResId, parent, false);
		TextView tvText = (TextView) row.findViewById(R.id.tvRandom);
		ImageButton img = (ImageButton) row.findViewById(R.id.imgDelete);
		tvText.setText(items.get(position).getText());

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDelete(position);
			}
		});
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDelete(position);
			}
		});
		return row;
	}

	// Asks for confirmation, then removes the item and rebinds the random SMS list
	public int confirmDelete(final int positBon) {
		// Returns the position at once, before the user answers; the removal happens later in the
		// OK handler, using the position captured here.
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setMessage(R.string.doYouReallyWantToDeleteThisMessage);
		adb.setPositiveButton(context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes by index, so positBon must still point at the same entry when OK
						// is pressed.
						MainAddSms.randomSmsList.remove(positBon);
						RandomSmsAdapter customAdapter = new RandomSmsAdapter(
								context, R.layout.layout_addsms_dialog_random_item,
								MainAddSms.randomSmsList);
						MainAddSms.randomListView.setAdapter(customAdapter);
						customAdapter.notifyDataSetChanged();
					}
				});
		adb.setNegativeButton(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		adb.create().show();
		return positBon;
	}
}
