package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.example.nhocnhinho.modelalarmmss.MainHistory.MainHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * History of sent SMS; the row button deletes a record, tapping the row shows its details with an
 * option to send it again.
 */
public class SmsHistoryAdapter extends ArrayAdapter<HistoryItem>
{

	private Context context;
	private int layoutResourceId;
	private HistoryItem[] items = null;
	private HistoryItem[] MyItems;
	private HistoryDatabase db;
	private String strdate, st;
	private long historyId;

	public SmsHistoryAdapter(Context context, int layoutResourceId,
			HistoryItem[] items)
	{
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(layoutResourceId, parent, false);

		TextView txtTitle = (TextView) row
				.findViewById(R.id.tvHistorySoDienThoai);
		TextView txtContent = (TextView) row
				.findViewById(R.id.tvHistorySmsContent);
		TextView txtNoti = (TextView) row
				.findViewById(R.id.tvHistoryNotification);
		TextView txtTime = (TextView) row.findViewById(R.id.tvHistoryTime);

		final HistoryItem item = items[position];
		txtTitle.setText(item.getPhone());
		txtNoti.setText(item.getStatus());
		txtContent.setText(item.getContent());
		txtTime.setText(item.getTime());

		/* invoke for when click on button Delete */
		Button btn = (Button) row.findViewById(R.id.btnHistoryListCancel);
		btn.setOnClickListener(new View.OnClickListener() {

			/**
			 * Data will delete when user click a button on delete
			 */
			@Override
			public void onClick(View v)
			{
				deleteHistory(item.getId());
			}
		});

		/* invoke for when click on the row: details with resend option */
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				resendSms(item.getId());
			}
		});
		return row;
	}

	/**
	 * delete a item from data
	 * when dialog open user can choose
	 * Click Ok !. reload layout again
	 */
	public void deleteHistory(final int id)
	{
		// Sets the db field that reloadList reads.
		db = new HistoryDatabase(context);
		AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
		adb.setMessage(R.string.doYouReallyWantToDeleteThisMessage);
		adb.setPositiveButton(context.getString(R.string.ok),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						db.deleteRecord(id);
						reloadList();
					}
				});
		adb.setNegativeButton(context.getString(R.string.cancel),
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
	 * Loads all records from the database, shortens long texts
	 * and shows them in the history list.
	 */
	public void reloadList()
	{
		// Needs db to be set first, as deleteHistory and resendSms do.
		List<HistoryItem> smsList = db.getAllRecords();
		int count = 0;
		for (HistoryItem entry : smsList)
		{
			count++;
		}
		MyItems = new HistoryItem[count];
		int list = 0;
		for (HistoryItem sms : smsList)
		{
			String dai = sms.getPhone();
			// Phone over 13 characters keeps 13 plus "...".
			if (sms.getPhone().length() > 13)
				dai = sms.getPhone().substring(0, 13) + "...";

			// Any status other than "successfully", in any case, is shown as "Failed !".
			String textNoti = (sms.getStatus().equalsIgnoreCase("successfully")) ? sms
					.getStatus() : "Failed !";
			if (textNoti.length() > 13)
				textNoti = sms.getStatus().substring(0, 13) + "...";

			String title = sms.getContent();
			// Content over 20 characters keeps 20 plus "...".
			if (sms.getContent().length() > 20)
				title = sms.getContent().substring(0, 20) + "...";

			MyItems[list] = new HistoryItem(sms.getId(), title,
					context.getString(R.string.sendAt) + " " + sms.getTime(),
					textNoti, dai, sms.getRecipients());
			list++;
		}
		// A new adapter is set on the static MainHistory list view instead of updating this one.
		SmsHistoryAdapter adapter = new SmsHistoryAdapter(getContext(),
				R.layout.layout_history_item, MyItems);
		MainHistory.historyList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the details of a history record, with an option to send it again.
	 */
	public void resendSms(final int id)
	{
		db = new HistoryDatabase(context);
		final HistoryItem item = db.getRecord(id);

		Context context = getContext();
		String rule = item.getStatus();
		Date dt = new Date();
		long l = dt.getTime();

		String content;
		// The timestamp is taken when the dialog opens, and the resent record is saved with it.
		strdate = "" + formatTime(l);
		// e.g. a stored status "Radio was explicitly turned off" shows as the failedby text
		// followed by that status.
		content = rule.equalsIgnoreCase("successfully") ? "Successfully"
				: context.getString(R.string.failedby) + " "
						+ item.getStatus();
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(R.string.informationOfSms);
		adb.setMessage(context.getString(R.string.phoneNumber) + " "
				+ item.getPhone() + "\n\n"
				+ context.getString(R.string.smsContent) + " "
				+ item.getContent() + "\n\n"
				+ context.getString(R.string.sentTime) + " " + item.getTime()
				+ "\n\n" + context.getString(R.string.status) + " " + content
				+ "\n");
		adb.setNegativeButton(context.getString(R.string.sentItAgain),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Send the message again to every recipient
						String numbers[] = (item.getRecipients()).split(",");
						for (String number : numbers)
						{
							sendSms(getContext(), number, item.getContent());
						}

						// Data save for database; the sent receiver sets its status once the result
						// arrives
						historyId = db.saveRecord(new HistoryItem(item.getContent(),
								strdate, loadStatus(), item.getPhone(), item
										.getRecipients()));
						// Delete the old record
						db.deleteRecord(id);
						reloadList();

					}
				});
		adb.setPositiveButton(context.getString(R.string.cancel),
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
	 * Sends the message in parts with SmsManager, shows a Toast
	 * for the result and saves the send status.
	 */
	public String sendSms(Context context, String phoneNumber, String message)
	{

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		// Both PendingIntents use request code 0 and the same action, so every part shares them;
		// each receiver takes the first result that arrives and then unregisters.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent(SENT), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				new Intent(DELIVERED), 0);
		SmsManager sms = SmsManager.getDefault();
		ArrayList<String> parts = sms.divideMessage(message);

		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
		for (int i = 0; i < parts.size(); i++)
		{
			sentIntents.add(sentPI);
			deliveryIntents.add(deliveredPI);

		}

		// ---when the SMS has been sent---
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				context.unregisterReceiver(this);
				// A result code not listed leaves st as it was, and that older value is saved
				// again.
				switch (getResultCode())
				{
					case Activity.RESULT_OK:
						Toast.makeText(context, "SMS sent successfully",
								Toast.LENGTH_SHORT).show();
						st = "Successfully";
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						Toast.makeText(context, "Generic failure cause",
								Toast.LENGTH_SHORT).show();
						st = "Generic failure cause";
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						Toast.makeText(context,
								"Service is currently unavailable",
								Toast.LENGTH_SHORT).show();
						st = "Service is currently unavailable";
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						Toast.makeText(context, "No pdu provided",
								Toast.LENGTH_SHORT).show();
						st = "No pdu provided";
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						Toast.makeText(context,
								"Radio was explicitly turned off",
								Toast.LENGTH_SHORT).show();
						st = "Radio was explicitly turned off";
						break;
				}
				saveStatus(st);
				db.updateStatus(historyId, st);
				reloadList();
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				context.unregisterReceiver(this);
				switch (getResultCode())
				{
					// The delivery result only updates st and shows a Toast; it is not saved here.
					case Activity.RESULT_OK:
						Toast.makeText(context, "SMS delivered",
								Toast.LENGTH_SHORT).show();
						st = "SMS delivered";
						break;
					case Activity.RESULT_CANCELED:
						Toast.makeText(context, "SMS not delivered",
								Toast.LENGTH_SHORT).show();
						st = "SMS not delivered";
						break;
				}
			}
		}, new IntentFilter(DELIVERED));
		try
		{
			/*
			 * In order to send multiple text messages in a single request, you
			 * should use sendMultipartTextMessage(). For example, your
			 * application must first divide your message string into an array
			 * of smaller strings using divideMessage(). Upon sending a
			 * multi-part text message, you should also provide a list of
			 * PendingIntent objects for sentIntent and deliveryIntent [each
			 * relating to one part of the message)
			 */
			sms.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents,
					deliveryIntents);
		}
		catch (Exception e)
		{
			// Send errors such as an empty number show this Toast and save a failed status.
			Toast.makeText(context,
					"SMS error ! plz check Phone Number Agian! ",
					Toast.LENGTH_SHORT).show();
			saveStatus("SMS error");
		}

		// Always returns an empty string.
		return "";
	}

	public static String formatTime(long time)
	{
		// 24-hour time then day, month and year, in the default locale and time zone.
		String pattern = "HH:mm:ss dd/MM/yyyy";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(time);
	}

	/**
	 * Saves the last send status in the shared preferences.
	 */
	public void saveStatus(String s)
	{
		SharedPreferences settings = getContext().getSharedPreferences(
				"StatusHistoryAdapter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// One key holds only the latest status; each send result overwrites it.
		editor.putString("key", s);
		editor.commit();
	}

	public String loadStatus()
	{
		SharedPreferences settings = getContext().getSharedPreferences(
				"StatusHistoryAdapter", Context.MODE_PRIVATE);
		return settings.getString("key", "Successfully");
	}
}
