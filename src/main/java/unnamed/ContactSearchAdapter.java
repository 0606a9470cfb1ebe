/*
 * Adapts a contact list for a searchable list, showing each contact's name and phone in one row.
 * The constructor copies the incoming list into allItems, and the filter searches that copy.
 * publishResults then clears and refills the adapter's working list from the result, so the full
 * set survives every search.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.act.smsscheduler.smstimer.smsalarm.R;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends ArrayAdapter<ContactItem>
{
	private LayoutInflater inflater;
	/**
	 * Full, unfiltered copy of the constructor's list; the filter reads only this, because clear()
	 * empties the adapter's working list.
	 */
	List<ContactItem> allItems;

	@SuppressWarnings("unchecked")
	public ContactSearchAdapter(Context context, int textViewResourceId,
			List<ContactItem> data)
	{
		super(context, textViewResourceId, data);

		this.allItems = new ArrayList<ContactItem>(data.size());
		this.allItems.addAll(data);
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	private Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A null constraint leaves count at 0, which makes publishResults show every contact
			// again.
			if (constraint != null) {
				ArrayList<ContactItem> filtered = new ArrayList<ContactItem>();
				for (ContactItem item : allItems) {
					// Case-insensitive substring match on name or phone, so typing "AN" keeps a
					// contact whose name contains "an", and "55" keeps any phone containing "55".
					if (item.getName().toLowerCase()
							.contains(constraint.toString().toLowerCase()) || item.getPhone().toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						filtered.add(item);
					}
				}
				filterResults.values = filtered;
				filterResults.count = filtered.size();
			}
			return filterResults;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			clear();
			// Zero matches fall back to the whole list, so a query that matches nothing shows
			// every contact rather than an empty list.
			if (results != null && results.count > 0) {
				addAll((ArrayList<ContactItem>) results.values);
			} else {
				addAll(allItems);
			}
			notifyDataSetChanged();
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return getLabel(resultValue);
		}

		public String getLabel(Object item) {
			return ((ContactItem) item).getName();
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// Reuses a recycled row when the list supplies one; only a null convertView inflates a new
		// layout.
		if (v == null)
		{
			v = inflater.inflate(R.layout.layout_getallcontact_item,
					null);
		}

		ContactItem item = getItem(position);
		TextView textViewTen = (TextView) v.findViewById(R.id.textViewTen);
		textViewTen.setText(item.getName());
		TextView textViewSdt = (TextView) v.findViewById(R.id.textViewSdt);
		textViewSdt.setText(item.getPhone());
		return v;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
