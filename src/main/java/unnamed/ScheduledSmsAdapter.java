/*
 * Backs the main list of scheduled SMSs and handles the actions on each row. getView binds one
 * ScheduledSmsItem per row. The cancel button leads to deleteSms and a tap on the row leads to
 * showSmsDetails; both load the full ScheduledSms from ContactsDatabase by id. After a deletion,
 * reloadList reads every stored entry, shortens and localizes the texts, and installs a new
 * adapter on the static MainActivity.mainListView, replacing the instance that handled the click.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.AddSms.MainAddSms;
import com.example.nhocnhinho.modelalarmmss.MainActivity.MainActivity;

import java.text.ParseException;
import java.util.List;

public class ScheduledSmsAdapter extends ArrayAdapter<ScheduledSmsItem>
{

	private Context context;
	private int layoutResourceId;
	/**
	 * Rows shown by this adapter, indexed by list position in getView.
	 */
	private ScheduledSmsItem[] items = null;
	private ScheduledSmsItem[] MyItems;
	private AlarmManager am;
	private ContactsDatabase db;
	/**
	 * The delete dialog's OK handler sets id, rule and time from the loaded entry just before the
	 * alarm call.
	 */
	private int id;
	private String rule, time;

	public ScheduledSmsAdapter(Context context, int layoutResourceId,
			ScheduledSmsItem[] items)
	{
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The context must be an Activity; a new row is inflated on every call without reusing
		// convertView.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(layoutResourceId, parent, false);

		TextView txtTitle = (TextView) row.findViewById(R.id.tvSoDienThoai);
		TextView txtContent = (TextView) row.findViewById(R.id.tvSmsContent);
		TextView txtTime = (TextView) row.findViewById(R.id.tvTime);

		final ScheduledSmsItem item = items[position];
		txtTitle.setText(item.getPhone());
		txtContent.setText(item.getContent());
		txtTime.setText(item.getTime() + " " + item.getRule() + "  "
				+ item.getInterval());

		// Delete opinion
		Button btn = (Button) row.findViewById(R.id.btnListCancel);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				deleteSms(item.getId());
			}
		});

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showSmsDetails(item.getId());
			}
		});
		return row;
	}

	/**
	 * Asks for confirmation, then calls the alarm scheduler for the SMS's rule,
	 * deletes the row and reloads the list.
	 * @param id
	 */
	public void deleteSms(final int id)
	{
		final Context context = getContext();
		this.am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		db = new ContactsDatabase(context);
		// The entry is loaded before the dialog opens, so the OK handler works on the values
		// stored at that moment.
		final ScheduledSms sms = db.getSmsById(id);

		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(R.string.deleteSMS);
		adb.setMessage(R.string.doYouReallyWantToDeleteThisMessage);
		adb.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ScheduledSmsAdapter.this.id = sms.getId();
						time = sms.getTime();
						rule = sms.getRule();
						// Each stored rule key picks the matching AlarmScheduler call with the
						// entry's time and id; a rule outside these five calls nothing, yet the
						// row is still deleted.
						if (rule.equalsIgnoreCase("oncetime"))
						{
							// A time that fails to parse skips the alarm call without notice, and
							// the deletion below still runs.
							try
							{
								AlarmScheduler.setOneTimeAlarm(context, time,
										ScheduledSmsAdapter.this.id, 1);
							}
							catch (ParseException e)
							{
							}
						}
						if (rule.equalsIgnoreCase("daily"))
						{
							try
							{
								AlarmScheduler.setDailyAlarm(context, time,
										ScheduledSmsAdapter.this.id, 1);
							}
							catch (ParseException e)
							{
							}
						}
						if (rule.equalsIgnoreCase("weekly"))
						{
							try
							{
								AlarmScheduler.setWeeklyAlarms(context, time,
										ScheduledSmsAdapter.this.id, 1);
							}
							catch (ParseException e)
							{
							}
						}
						if (rule.equalsIgnoreCase("monthly"))
						{
							try
							{
								AlarmScheduler.setMonthlyAlarms(context, time,
										ScheduledSmsAdapter.this.id, 1);
							}
							catch (ParseException e)
							{
							}
						}
						if (rule.equalsIgnoreCase("yearly"))
						{
							try
							{
								AlarmScheduler.setYearlyAlarm(context, time,
										ScheduledSmsAdapter.this.id, 1);
							}
							catch (ParseException e)
							{
							}
						}
						// Deletes by the method's id argument. The Toast then uses duration 1, the
						// value of Toast.LENGTH_LONG, and reloadList rebuilds the list from the
						// database.
						db.deleteSms(id);
						Toast.makeText(
								getContext(),
								context.getString(R.string.yourSmsHasBeenDeleted),
								1).show();
						reloadList();
					}
				});
		adb.setNegativeButton(
				"CANCEl",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		adb.setCancelable(true).create().show();
	}

	/**
	 * get count of data
	 * sub string if object greater than value
	 * add to rows of ListView
	 */
	public void reloadList()
	{
		// count ends equal to smsList.size().
		db = new ContactsDatabase(context);
		// Rows arrive in getAllSms order, which is the reverse of the table's cursor order.
		List<ScheduledSms> smsList = db.getAllSms();
		int count = 0;
		for (ScheduledSms entry : smsList)
		{
			count++;
		}
		MyItems = new ScheduledSmsItem[count];
		int list = 0;
		for (ScheduledSms sms : smsList)
		{
			// Texts longer than 13 characters are cut to 13 plus "...", so a 16-character value
			// shows as its first 13 characters and three dots.
			String dai = sms.getPending();
			if (sms.getPending().length() > 13)
				dai = sms.getPending().substring(0, 13) + "...";

			// The interval loses its last character when it is longer than one. If it is still
			// over 8 characters, the label becomes the first 8 characters of the original interval
			// plus "...". For "Mon,Tue,Wed," (12): trimmed to "Mon,Tue,Wed" (11), which is over 8,
			// giving "Mon,Tue,...".
			String time = sms.getInterval();
			if (sms.getInterval().length() > 1)
				time = sms.getInterval().substring(0,
						sms.getInterval().length() - 1);
			if (time.length() > 8)
				time = sms.getInterval().substring(0, 8) + "...";

			// Names over 20 characters are cut to 20 plus "..."; a random SMS shows the randomSms
			// label instead of its name.
			String title = sms.getName();
			if (sms.getName().length() > 20)
				title = sms.getName().substring(0, 20) + "...";

			if (sms.getRandomSms().equalsIgnoreCase("on"))
				title = context.getString(R.string.randomSms);

			String myday = sms.getNowTime();
			String day = sms.getNowTime();
			// When the trimmed interval is longer than one character, only the first five
			// characters of the now-time are kept, so it needs at least five; otherwise the full
			// now-time is used.
			if (time.length() > 1)
			{
				myday = day.substring(0, 5);
			}

			// Stored rule keys are swapped for localized labels; any other value is shown as
			// stored.
			String rule = sms.getRule();
			if (rule.equalsIgnoreCase("oncetime"))
			{
				rule = context.getString(R.string.onceTime);
			}
			if (rule.equalsIgnoreCase("daily"))
			{
				rule = context.getString(R.string.daily);
			}
			if (rule.equalsIgnoreCase("weekly"))
			{
				rule = context.getString(R.string.weekly);
			}
			if (rule.equalsIgnoreCase("monthly"))
			{
				rule = context.getString(R.string.monthly);
			}
			if (rule.equalsIgnoreCase("yearly"))
			{
				rule = context.getString(R.string.yearly);
			}

			MyItems[list] = new ScheduledSmsItem(dai, title, time,
					context.getString(R.string.willsent) + " " + myday, rule,
					sms.getId());
			list++;
		}
		// A fresh adapter replaces this one on the main list instead of updating this adapter's
		// array.
		ScheduledSmsAdapter adapter = new ScheduledSmsAdapter(getContext(),
				R.layout.layout_main_listview_item, MyItems);
		MainActivity.mainListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the details of a scheduled SMS, with an option to edit it.
	 */
	public void showSmsDetails(final int id)
	{
		db = new ContactsDatabase(context);
		final ScheduledSms sms = db.getSmsById(id);
		Context context = getContext();

		String rule = sms.getRule();

		String title = sms.getName();
		if (sms.getRandomSms().equalsIgnoreCase("on"))
			title = context.getString(R.string.randomSms);

		if (rule.equalsIgnoreCase("oncetime"))
		{
			rule = context.getString(R.string.onceTime);
		}
		if (rule.equalsIgnoreCase("daily"))
		{
			rule = context.getString(R.string.daily);
		}
		if (rule.equalsIgnoreCase("weekly"))
		{
			rule = context.getString(R.string.weekly);
		}
		if (rule.equalsIgnoreCase("monthly"))
		{
			rule = context.getString(R.string.monthly);
		}
		if (rule.equalsIgnoreCase("yearly"))
		{
			rule = context.getString(R.string.yearly);
		}

		String text = "";
		// Weekly and monthly entries also list their interval minus its last character, so the
		// interval must be non-empty; for example, "Mon,Fri," becomes "Mon,Fri" and then gets the
		// appended period.
		if (sms.getRule().equalsIgnoreCase("weekly")
				|| sms.getRule().equalsIgnoreCase("monthly"))
		{
			text = context.getString(R.string.repeat)
					+ rule
					+ ": "
					+ sms.getInterval().substring(0,
							sms.getInterval().length() - 1) + ".";
		}
		else
		{
			text = context.getString(R.string.repeat) + rule;
		}

		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(R.string.informationOfSms);
		// The phone-number line shows the pending column, and the content line shows the name
		// column or the random label.
		adb.setMessage(context.getString(R.string.phoneNumber) + " "
				+ sms.getPending() + "\n\n"
				+ context.getString(R.string.smsContent) + " " + title + "\n\n"
				+ context.getString(R.string.sentTime) + " "
				+ sms.getNowTime() + "\n\n" + text + "\n");

		adb.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		adb.setNegativeButton(
				"EDIT",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// EDIT re-reads the entry by id and passes its stored fields to MainAddSms
						// under the extra keys below, with "idm" carrying the id, the name column
						// under "contents" and the pending column under "phoneno".
						ScheduledSms sms = db.getSmsById(id);
						Intent i2 = new Intent(getContext(), MainAddSms.class);
						i2.putExtra("idm", id);
						i2.putExtra("contents", sms.getName());
						i2.putExtra("phoneno", sms.getPending());
						i2.putExtra("editNowTime", sms.getNowTime());
						i2.putExtra("rule", sms.getRule());
						i2.putExtra("interval", sms.getInterval());
						i2.putExtra("timeofeverything", sms.getTime());
						i2.putExtra("notifi", sms.getNotification());
						i2.putExtra("random", sms.getRandomSms());
						getContext().startActivity(i2);
					}
				});
		adb.setCancelable(true).create().show();
	}
}
