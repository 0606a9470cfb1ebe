/*
 * Builds a new scheduled SMS or edits an existing one, then stores it and registers its alarms.
 * The user enters recipients, which can be typed numbers or names picked from an autocomplete list
 * read from a serialized file. The user also gives either a message or a set of random messages, a
 * date and time, optional daily, weekly, monthly or yearly repeats, and a notification mode. The
 * dialogs write their choices into shared fields: the date fields, the weekDays and monthDays
 * offset lists and the toggle counters. The save handler reads those fields, turns each chosen
 * date into an epoch-millisecond string through parseTimeMillis, and inserts one ScheduledSms row
 * per enabled repeat kind, or a single OnceTime row if none is enabled. For each row it passes the
 * times and the new id to AlarmScheduler. When editing, the stored entry named by the "idm" extra
 * is first handed to AlarmScheduler with a final argument of 1 and then deleted.
 */
package com.example.nhocnhinho.modelalarmmss.AddSms;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.act.smsscheduler.smstimer.smsalarm.R;
import com.startapp.android.publish.StartAppSDK;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AlarmScheduler;
import unnamed.AppConfig;
import unnamed.ContactItem;
import unnamed.ContactSearchAdapter;
import unnamed.ContactsDatabase;
import unnamed.PrefsUtil;
import unnamed.PromoteUtil;
import unnamed.RandomSms;
import unnamed.RandomSmsAdapter;
import unnamed.ScheduledSms;
import unnamed.SelectedContact;

/**
 * Every piece of form state is an instance field that the dialogs set and the save handler
 * consumes. The exceptions are randomListView and randomSmsList, which are static and so are
 * shared by every instance of the class.
 */
public class MainAddSms extends Activity {

    private EditText smsContent;
    /**
     * month is zero-based, as in Calendar, because it comes from DatePicker.getMonth or from the
     * edit extra minus one. notificationMode uses 1 for off, 2 for notification only, 3 for dialog
     * only and 4 for both.
     */
    private int hour, dayOfMonth, minute, month, year, notificationMode;
    /**
     * weekNames and monthNames hold the comma-terminated day or month labels that are saved as the
     * row's interval. randomEntry holds the last text added in the random-message dialog.
     */
    private String weekNames, monthNames, randomEntry = "";
    private TextView timeText, dailyText, monthlyText, yearlyText, weeklyText, notificationText;
    private TimePicker timePicker;
    private DatePicker datePicker;
    private CheckBox
            mondayCheck, tuesdayCheck, wednesdayCheck, thursdayCheck, fridayCheck, saturdayCheck, sundayCheck;
    private CheckBox januaryCheck,
            februaryCheck, marchCheck, aprilCheck, mayCheck, juneCheck, julyCheck,
            augustCheck, septemberCheck, octoberCheck, novemberCheck, decemberCheck;
    private CheckBox dialogCheck, notificationCheck;
    private ImageButton dayButton, weekButton, monthButton, yearButton, setTimeButton, notificationButton, randomButton;
    private Button cancelButton, saveButton;
    private ContactsDatabase database;

    /**
     * savedSchedule and savedRule come from the entry being replaced when editing. rawPhoneInput
     * keeps the recipient field exactly as typed, so an edit can show it again.
     */
    private String phoneNumber, savedSchedule, savedRule, message,
            alarmType, interval, randomContents = "", rawPhoneInput = "";
    private int alarmId;
    /**
     * Only "on" and "off" are used. Any other value from the "random" extra is replaced by "on".
     */
    private String randomMode = "off";
    /**
     * This field is assigned each time the random-message dialog opens, so it always points at the
     * list of the newest dialog.
     */
    public static ListView randomListView;
    int extraCount = 0;
    private MultiAutoCompleteTextView phoneInput;
    /**
     * An odd value means daily repeat is off and an even value means it is on. The value starts at
     * 1 and each button press adds one.
     */
    private int dailyToggle;
    /**
     * Works the same way as dailyToggle but for the yearly repeat: even means on.
     */
    private int yearlyToggle;
    /**
     * Becomes 1 only when the time dialog's Done button is pressed. Together with isEditing it
     * gates the repeat buttons and the save.
     */
    private int timeSet;
    /**
     * Becomes 1 only if every step of reading the edit extras in onCreate succeeded without
     * throwing.
     */
    private int isEditing;
    private int weeklyFlag;
    /**
     * Scratch day-of-month that the week dialog uses while computing each chosen weekday. It is
     * reset to dayOfMonth after each weekday is added.
     */
    private int nextDay;
    /**
     * Number of days in the chosen month. The save handler uses it to push weekday dates that run
     * past the month's end into the next month.
     */
    private int maxDayOfMonth;
    /**
     * Records whether any repeat produced a row during the current save. The once-only row is
     * written only when it is still 0.
     */
    private int changed;
    /**
     * Scratch month index used by the month dialog, reset to month after each month it adds.
     */
    private int monthIndex;
    /**
     * monthDays holds a zero-based target month, or that month plus 12 if it falls before the
     * chosen month, so values run from month to month+11. weekDays holds day-of-month values from
     * dayOfMonth to dayOfMonth+6, and these can exceed the length of the month.
     */
    private List<Integer> monthDays, weekDays;
    private ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Static backing list for the random-message adapter. It is cleared before each dialog opens
     * and refilled from randomContents.
     */
    public static ArrayList<RandomSms> randomSmsList = new ArrayList<RandomSms>();


    // Danh bạ đọc từ file
    private List<ContactItem> contacts = new ArrayList<ContactItem>();
    // Lưu các item đc chọn
    private List<SelectedContact> selectedContacts = new ArrayList<SelectedContact>();
    /**
     * Comma-terminated list of resolved recipient numbers that the save handler builds and stores
     * in every row it inserts.
     */
    private String phoneList = "";

    //tạo các chuỗi để lưu trong cơ sở dữ liệu
    private String weeklyTimes = "";
    private String monthlyTimes = "";
    private String dailyTimes = "";
    private String yearlyTimes = "";
    private String onceTimes = "";

    /**
     * Wires up the form. It loads contacts for autocomplete and, if the intent carries extras,
     * fills the fields from the entry being edited. It then labels the notification mode and
     * attaches the handlers. Every repeat handler and the save handler require a non-empty
     * recipient field and either a time set in the dialog or edit mode.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, AppConfig.adAppId, true);
        setContentView(R.layout.layout_addsms_main);

        // kiểm tra network
        if (PrefsUtil.isNetworkAvailable(this)) {
            // Both calls are identical except for the third argument. It is false when PrefsUtil
            // reports a network and true otherwise.
            PromoteUtil.showPromotion(this, false, false, "Communication", 3, null);
        } else {
            PromoteUtil.showPromotion(this, false, true, "Communication", 3, null);
        }


        //set default values

        dailyToggle = 1;
        // Both toggles start odd, meaning off. The edit path below may raise either one to 2,
        // meaning on.
        yearlyToggle = 1;
        timeSet = 0;
        isEditing = 0;
        weeklyFlag = 0;
        nextDay = 0;
        maxDayOfMonth = 0;
        changed = 0;
        // Fresh lists per activity instance. The week and month dialogs fill them and the save
        // handler reads them.
        monthDays = new ArrayList<Integer>();
        weekDays = new ArrayList<Integer>();

        //Set thanh chức năng
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.title_activity_info_data_base);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48B5B5")));


        //pre load database
        database = new ContactsDatabase(this);

        //link layout components
        //buttons
        cancelButton = (Button) findViewById(R.id.CANCEL);
        saveButton = (Button) findViewById(R.id.SAVE);
        //image buttons
        randomButton = (ImageButton) findViewById(R.id.imgRandom);
        setTimeButton = (ImageButton) findViewById(R.id.btnSetTime);
        dayButton = (ImageButton) findViewById(R.id.btnDay);
        weekButton = (ImageButton) findViewById(R.id.btnWeek);
        monthButton = (ImageButton) findViewById(R.id.btnMonth);
        yearButton = (ImageButton) findViewById(R.id.btnYear);
        notificationButton = (ImageButton) findViewById(R.id.btnNotification);
        //edit texts
        smsContent = (EditText) findViewById(R.id.editTextSMS);
        // Passing only the capitalize-sentences flag, with no text class, is the whole input type
        // the field receives.
        smsContent.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        //text views
        timeText = (TextView) findViewById(R.id.tvSet);
        dailyText = (TextView) findViewById(R.id.tvDayTime);
        monthlyText = (TextView) findViewById(R.id.tvMonthTime);
        yearlyText = (TextView) findViewById(R.id.tvYearTime);
        weeklyText = (TextView) findViewById(R.id.tvWeekTime);
        notificationText = (TextView) findViewById(R.id.tvNotification);
        notificationMode = 1;

        // The adapter and CommaTokenizer below let several recipients be typed into one field,
        // separated by commas. The save handler splits the field on commas in the same way.
        phoneInput = (MultiAutoCompleteTextView)findViewById(R.id.textViewAuto);

        // Contact autocomplete is set up only on API levels above 10. Older devices get just a
        // hint and must type numbers or names directly.
        if(Build.VERSION.SDK_INT>10) {

            // Phục hồi danh sách liên hệ từ file
            contacts = (List<ContactItem>) readObjectFromFile(this,"kute");

            //conect data to adatper
            ContactSearchAdapter adapter = new ContactSearchAdapter(this,
                    R.layout.layout_getallcontact_item, contacts);

            // A threshold of 1 shows suggestions after the first typed character.
            phoneInput.setThreshold(1);
            phoneInput.setAdapter(adapter);
            phoneInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            phoneInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Stores the name and number of the picked row. When a new entry is saved, a
                    // typed name is mapped back to its number by looking it up in
                    // selectedContacts.
                    SelectedContact contact = new SelectedContact(null, null);
                    contact.setNumber(contacts.get(position).getNumber());
                    contact.setName(contacts.get(position).getName());
                    selectedContacts.add(contact);

                }
            });

        } else {

            phoneInput.setHint(getString(R.string.multiHint));

        }

        //check if anything is bundled when starting this activity


        try {
            // When the intent has no extras, or a key is missing or malformed, the exception lands
            // in the empty catch below. Whatever fields were already set stay set, and isEditing
            // remains 0.
            Bundle extras = getIntent().getExtras();
            randomMode = extras.getString("random");
            // In "off" mode the text is editable and shows the stored message. Any other value
            // switches the form into random mode with a fixed placeholder.
            if (randomMode.equalsIgnoreCase("off")) {
                smsContent.setText(extras.getString("contents"));
            } else {

                // The field only shows the placeholder while it is disabled. The real random
                // messages are in randomContents, joined with the literal two-character separator
                // "/t".
                smsContent.setTextSize(15);
                smsContent.setText("Random SMS");
                smsContent.setTextColor(Color.parseColor("#48B5B5"));
                smsContent.setEnabled(false);

                randomMode = "on";
                randomButton.setBackgroundResource(R.drawable.xucxac);
                randomContents = extras.getString("contents");
            }

            phoneInput.setText(extras.getString("phoneno"));
            // Parses editNowTime, which has the same shape as the userDate string built on save.
            // "9:30  15/8/Y." has its runs of whitespace replaced by "/" to give "9:30/15/8/Y.".
            // Splitting on ':', '/' or '.' then yields 9, 30, 15, 8, Y, and the trailing empty
            // piece is dropped.
            timeText.setText(getString(R.string.time) + " : " + extras.getString("editNowTime"));
            String timen = extras.getString("editNowTime");
            timen = timen.replaceAll("\\s+", "/");
            String[] nandn = timen.split("[:///.]");
            hour=Integer.parseInt(nandn[0]);
            minute=Integer.parseInt(nandn[1]);
            dayOfMonth=Integer.parseInt(nandn[2]);
            // Converts the month to zero-based for Calendar and DatePicker, so 8 becomes 7.
            month=Integer.parseInt(nandn[3])-1;
            year=Integer.parseInt(nandn[4]);
            String rule = extras.getString("rule");

            interval = extras.getString("interval");
            // The "notifi" extra is stored as text and parsed into the 1–4 mode.
            notificationMode = Integer.parseInt(extras.getString("notifi"));


            // The rule names are compared without case, so the stored "Daily", "Yearly", "Weekly"
            // and "Monthly" values match. Setting a toggle to 2 makes it even, which means on.
            if (rule.equalsIgnoreCase("daily")) {
                dailyToggle = 2;
                dailyText.setText(getString(R.string.turnOn) + " ");
            }

            if (rule.equalsIgnoreCase("yearly")) {
                yearlyToggle = 2;
                yearlyText.setText(getString(R.string.turnOn) + " ");
            }

            if (rule.equalsIgnoreCase("weekly")) {
                weeklyFlag = 1;
                weeklyText.setText( getString(R.string.turnOn) + " : " + interval);
                // Preloads the stored weekly times so that saving without reopening the week
                // dialog keeps them. The week dialog discards them when OK is pressed in edit
                // mode.
                weeklyTimes = extras.getString("timeofeverything");
            }
            if (rule.equalsIgnoreCase("monthly")) {
                weeklyFlag = 1;
                monthlyText.setText(  getString(R.string.turnOn) +  " : " + interval);
                // Preloads the monthly times in the same way. The month dialog clears them on OK
                // while editing.
                monthlyTimes = extras.getString("timeofeverything");
            }


            // This line is reached only if every extra above was present and parsed, so a partial
            // failure leaves the form in create mode.
            isEditing = 1;
        } catch (Exception e) {
        }

        // Sets the notification label from the mode, either the default 1 or the one from the edit
        // extras. A value outside 1–4 leaves the label as the layout set it.
        if (notificationMode==1)
        {
            notificationText.setText( getString(R.string.turnOff) + " ");
        }

        if (notificationMode==2)
        {
            notificationText.setText( getString(R.string.turnOn) + " : " +
                    getString(R.string.notification)
            );
        }

        if (notificationMode==3)
        {
            notificationText.setText( getString(R.string.turnOn) + " : " +  getString(R.string.dialog));
        }

        if (notificationMode==4)
        {
            notificationText.setText( getString(R.string.turnOn) + " : " +  getString(R.string.notificationAnDialog));
        }

        randomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before the dialog opens because the dialog rebuilds it from
                // randomContents. Without the clear, entries would be added again on each open.
                randomSmsList.clear();
                showRandomSmsDialog();
            }
        });

        setTimeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A time can only be chosen after some recipient text has been entered.
                if (phoneInput.getText().toString().equals("")){
                    Toast.makeText(MainAddSms.this, getString(R.string.pleaseInputPhoneNumber), Toast.LENGTH_SHORT).show();}
                else {
                    showTimeDialog();
                }
            }
        });

        dayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneNumber = phoneInput.getText().toString();
                if (phoneNumber.equals("")){
                    Toast.makeText(MainAddSms.this, getString(R.string.pleaseInputPhoneNumber), Toast.LENGTH_SHORT).show();}
                else {
                    // Repeats need a date. They require either a time set through the dialog or an
                    // edited entry whose date was parsed from the extras.
                    if (timeSet==0 && isEditing ==0)
                        Toast.makeText(MainAddSms.this, getString(R.string.pleaseSetTime), Toast.LENGTH_SHORT).show();
                    else {
                        // Each valid press flips the daily repeat: 1 becomes 2 (on), 2 becomes 3
                        // (off), and so on.
                        dailyToggle++;

                        if (dailyToggle%2==0)
                        {
                            dailyText.setText(getString(R.string.turnOn) + " ");

                        }
                        else
                            dailyText.setText(getString(R.string.turnOff) + " ");
                    }
                }
            }
        });

        weekButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (phoneInput.getText().toString().equals("")){
                    Toast.makeText(MainAddSms.this, getString(R.string.pleaseInputPhoneNumber), Toast.LENGTH_SHORT).show();}
                else {
                    if (timeSet==0 && isEditing ==0)
                        Toast.makeText(MainAddSms.this, getString(R.string.pleaseSetTime), Toast.LENGTH_SHORT).show();
                    else {
                        // Opens the weekday picker, which fills weekDays from the current date
                        // fields.
                        showWeekDialog();
                    }
                }
            }
        });

        monthButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                phoneNumber = phoneInput.getText().toString();
                if (phoneNumber.equals("")){
                    Toast.makeText(MainAddSms.this, getString(R.string.pleaseInputPhoneNumber), Toast.LENGTH_SHORT).show();}
                else {
                    if (timeSet==0 && isEditing ==0)
                        Toast.makeText(MainAddSms.this, getString(R.string.pleaseSetTime), Toast.LENGTH_SHORT).show();
                    else {
                        // Opens the month picker, which fills monthDays from the current date
                        // fields.
                        showMonthDialog();
                    }
                }
            }
        });

        yearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (phoneInput.getText().toString().equals("")){
                    Toast.makeText(MainAddSms.this, getString(R.string.pleaseInputPhoneNumber), Toast.LENGTH_SHORT).show();}
                else {
                    if (timeSet == 0 && isEditing == 0)
                        Toast.makeText(MainAddSms.this,getString(R.string.pleaseSetTime), Toast.LENGTH_SHORT).show();
                    else {

                        // Flips the yearly repeat with the same odd/even rule as the daily toggle.
                        yearlyToggle++;
                        if (yearlyToggle % 2 == 0) {
                            yearlyText.setText(getString(R.string.turnOn) + " ");

                        } else
                            yearlyText.setText(getString(R.string.turnOff) + " ");
                        // Marks a change, although the save handler resets changed to 0 before it
                        // builds rows.
                        changed = 1;
                    }
                }
            }
        });

        notificationButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                showNotificationDialog();
            }
        });

        // Saves the form. It resolves recipients into phoneList and picks the message. It then
        // inserts and schedules a row for each enabled repeat kind, falling back to a single
        // OnceTime row, and closes the activity. When daily and yearly are both on, two separate
        // rows and alarm sets are created.
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When editing, remove the old entry and cancel its alarms first, unless the
                // recipients check below refuses the save
                if (!phoneInput.getText().toString().equals("")) try {
                    // For a new entry the lookups here throw, and the empty catch lets the save
                    // continue. Any exception part-way through skips the rest of this block.
                    final Bundle extras = getIntent().getExtras();
                    int idm = extras.getInt("idm");
                    ScheduledSms sms = database.getSmsById(idm);
                    alarmId = sms.getId();
                    savedSchedule = sms.getTimes();
                    savedRule = sms.getRule();
                    database.deleteSms(idm);

                    // Each branch hands the stored times string and the old id to the matching
                    // AlarmScheduler method with a final argument of 1. The rule text is compared
                    // without case against the alarmType values written below, such as "OnceTime"
                    // and "Weekly".
                    if (savedRule.equalsIgnoreCase("oncetime"))
                    { try {
                        AlarmScheduler.setOneTimeAlarm(MainAddSms.this, savedSchedule, alarmId, 1);
                        Log.w("time", sms.getRule());
                    } catch (ParseException e) {
                    }
                    }
                    if (savedRule.equalsIgnoreCase("daily"))
                    { try {
                        AlarmScheduler.setDailyAlarm(MainAddSms.this, savedSchedule, alarmId, 1);
                        Log.w("time", sms.getRule());
                    } catch (ParseException e) {
                    }
                    }
                    if (savedRule.equalsIgnoreCase("weekly"))
                    { try {
                        AlarmScheduler.setWeeklyAlarms(MainAddSms.this, savedSchedule, alarmId, 1);
                        Log.w("time", sms.getRule());
                    } catch (ParseException e) {
                    }
                    }
                    if (savedRule.equalsIgnoreCase("monthly"))
                    { try {
                        AlarmScheduler.setMonthlyAlarms(MainAddSms.this, savedSchedule, alarmId, 1);
                        Log.w("time", sms.getRule());
                    } catch (ParseException e) {
                    }
                    }
                    if (savedRule.equalsIgnoreCase("yearly"))
                    { try {
                        AlarmScheduler.setYearlyAlarm(MainAddSms.this, savedSchedule, alarmId, 1);
                        Log.w("time", sms.getRule());
                    } catch (ParseException e) {
                    }
                    }
                    database.deleteSms(idm);
                } catch (Exception e) {
                }

                // Starts from the current moment and overwrites only the year, month and day.
                // getActualMaximum then reflects the chosen month, giving 28 for month 1 in a
                // non-leap year.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Gives the number of days in the chosen month of the chosen year, used below to
                // wrap weekday dates past its end.
                maxDayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                // The recipient text is stored as typed so an edit can restore it into the field.
                // phoneList holds the resolved numbers instead.
                rawPhoneInput = phoneInput.getText().toString();
                phoneNumber = phoneInput.getText().toString();
                if (phoneNumber.equals("")){
                    Toast.makeText(MainAddSms.this, getString(R.string.pleaseInputPhoneNumber), Toast.LENGTH_LONG).show();}
                else {
                    if (timeSet==0 && isEditing ==0)
                        Toast.makeText(MainAddSms.this, getString(R.string.pleaseSetTime), Toast.LENGTH_SHORT).show();
                    else {

                        //split phone numbers by ','
                        String[] numbers = phoneNumber.split(",");

                        // Each comma-separated piece is either kept as a number or looked up by
                        // name. A name with no match adds nothing, except for the fallback below
                        // when phoneList is still empty.
                        for (String numberx : numbers) {

                            // The character class covers '+' through '.', which means '+', ',',
                            // '-' and '.', plus ';', parentheses and space. So "(012) 345-678"
                            // reduces to "012345678" and counts as a number. The original piece,
                            // punctuation and any leading space included, is what gets appended.
                            boolean isNumber = numberx.replaceAll("[+-.;,\\(\\)\\ ]","").matches("\\d+");
                            if (isNumber) {
                                phoneList = phoneList + numberx + ",";
                            } else {

                                // Nếu tạo mới
                                if(isEditing==0) {
                                    // A new entry matches typed names against the contacts picked
                                    // in this session. The first match wins, and names are
                                    // compared exactly after trimming.
                                    for (int i = 0; i < selectedContacts.size(); i++) {
                                        numberx = numberx.trim();
                                        if (numberx.equals(selectedContacts.get(i).getName())) {
                                            phoneList = phoneList + selectedContacts.get(i).getNumber() + ",";
                                            break;
                                        }
                                    }

                                // Nếu sửa đổi
                                }else {
                                    // When editing, the picked contacts are not restored, so names
                                    // are matched against the full contact list loaded from the
                                    // file.
                                    for (int i = 0; i < contacts.size(); i++) {
                                        numberx = numberx.trim();
                                        if (numberx.equals(contacts.get(i).getName())) {
                                            phoneList = phoneList + contacts.get(i).getNumber() + ",";
                                            break;
                                        }
                                    }

                                }

                            }
                            // Chưa có số nào thì dùng nguyên chuỗi nhập
                            if (phoneList == "")
                                phoneList = numberx + ",";
                        }
                        //set the message
                        if (randomMode.equalsIgnoreCase("on")) {
                            // In random mode the stored message is the whole "/t"-joined list.
                            // Otherwise a single leading space is added in front of the typed
                            // text.
                            message = randomContents;
                        } else {
                            message = " " + smsContent.getText().toString();
                        }

                        //check options and type
                        changed = 0;
                        // The display date does not pad minutes or months. Hour 9, minute 5, day
                        // 3, month index 6 and year Y give "9:5  3/7/Y.", which is the shape
                        // onCreate parses back.
                        String userDate = hour + ":" + minute + "  " + dayOfMonth + "/" + (month + 1) + "/" + year + ".";

                        if (dailyToggle%2==0){
                            alarmType = "Daily";
                            // Builds the input for parseTimeMillis, for example "Y,7,3,9,5,00" for
                            // the date above. This is read as 09:05:00 on 3 July in the device's
                            // default time zone.
                            String dal=year+","+(month+1)+","+dayOfMonth+","+hour+","+minute+","+"00";
                            dailyTimes=dailyTimes+String.valueOf(parseTimeMillis(dal))+",";
                            dailyText.setText(getString(R.string.turnOn) + " ");
                            changed=1;
                            //add sms to database
                            database.insertSms(new ScheduledSms(message, phoneList,  dailyTimes,
                                    "", userDate, alarmType, rawPhoneInput, String.valueOf(notificationMode),
                                    randomMode, ""));
                            try {
                                // database.getLastId right after the insert supplies the new row's
                                // id, which is used as the alarm id. A final argument of 0 is used
                                // for new rows.
                                AlarmScheduler.setDailyAlarm(MainAddSms.this, dailyTimes, database.getLastId(),0);
                            } catch (ParseException e) {
                            }
                        }

                        if (yearlyToggle%2==0){
                            alarmType = "Yearly";
                            String dal=year+","+(month+1)+","+dayOfMonth+","+hour+","+minute+","+"00";

                            yearlyTimes=yearlyTimes+String.valueOf(parseTimeMillis(dal))+",";
                            changed=1;


                            yearlyText.setText(getString(R.string.turnOn) + " ");
                            //add sms to database
                            database.insertSms(new ScheduledSms(message, phoneList,  yearlyTimes,
                                    "", userDate, alarmType, rawPhoneInput, String.valueOf(notificationMode),
                                    randomMode, ""));
                            try {
                                AlarmScheduler.setYearlyAlarm(MainAddSms.this, yearlyTimes, database.getLastId(),0);
                            } catch (ParseException e) {
                            }
                        }

                        // Turns each weekday offset into a date. If the chosen date is day 28 of a
                        // 30-day month and weekDays holds 32, the day becomes 2 of the following
                        // month. In December the month becomes 13, which lenient SimpleDateFormat
                        // parsing rolls into January of the next year.
                        for (int i=0; i<weekDays.size(); i++){
                            int newMonth=month;
                            int newDay=weekDays.get(i);
                            if (newDay>maxDayOfMonth){
                                newDay=newDay-maxDayOfMonth;
                                newMonth=newMonth+1;
                            }
                            String dal=year+","+ (newMonth+1) + "," + newDay + "," + hour + ","
                                    + minute + "," + "00";
                            weeklyTimes=weeklyTimes+String.valueOf(parseTimeMillis(dal))+",";
                            changed=1;
                        }

                        // A weekly row is written whenever weekly times exist, whether they were
                        // just computed or preloaded from the edit extras.
                        if (!weeklyTimes.equals("")){
                            alarmType="Weekly";
                            changed=1;
                            // Takes the weekday names from the label by stripping the "on : "
                            // prefix that the week dialog or onCreate put there.
                            weekNames=weeklyText.getText().toString().replace(getString(R.string.turnOn)+" : ", "");
                            //add sms to database
                            database.insertSms(new ScheduledSms(message, phoneList, weeklyTimes,
                                    weekNames, userDate, alarmType, rawPhoneInput, String.valueOf(notificationMode),
                                    randomMode, ""));

                            try {
                                AlarmScheduler.setWeeklyAlarms(MainAddSms.this, weeklyTimes, database.getLastId(),0);
                            } catch (ParseException e) {
                            }
                        }


                        // Turns each month value into a date on the same day of month. With month
                        // 10 and February picked, the value 13 exceeds 12, so the year increases
                        // and the month becomes 1+1=2. January gives 12, which is not above 12, so
                        // it becomes month 13, and lenient parsing reads that as January of the
                        // next year.
                        for (int i=0; i<monthDays.size(); i++){
                            int newYear=year;
                            int newMonth=monthDays.get(i);
                            if (newMonth>12){
                                newMonth=newMonth-12;
                                newYear=newYear+1;
                            }
                            newMonth=newMonth+1;
                            String dal=newYear+","+newMonth+","+dayOfMonth+","+hour+","
                                    +minute+","+"00";
                            monthlyTimes=monthlyTimes+String.valueOf(parseTimeMillis(dal))+",";
                            changed=1;
                        }
                        // A monthly row is written when monthly times exist. As with weekly, these
                        // may come from the edit extras.
                        if (!monthlyTimes.equals("")){
                            alarmType="Monthly";
                            changed=1;
                            // The month names are taken from the label with the prefix stripped,
                            // in the same way as weekNames.
                            monthNames=monthlyText.getText().toString().replace( getString(R.string.turnOn)+" : ", "");
                            //add sms to database
                            database.insertSms(new ScheduledSms(message, phoneList, monthlyTimes,
                                    monthNames, userDate, alarmType, rawPhoneInput, String.valueOf(notificationMode),
                                    randomMode, ""));
                            try {
                                AlarmScheduler.setMonthlyAlarms(MainAddSms.this, monthlyTimes, database.getLastId(),0);
                            } catch (ParseException e) {
                            }

                        }
                        // OnceTime is saved only while changed is still 0. It is cleared above, and
                        // the daily, yearly, weekly and monthly paths set it.
                        if (changed==0 ){
                            // Only reached when no daily, yearly, weekly or monthly row was
                            // written, so the entry fires once at the chosen date.
                            alarmType="OnceTime";
                            String dal=year+","+(month+1)+","+dayOfMonth+","+hour+","+minute+","+"00";
                            onceTimes=onceTimes+String.valueOf(parseTimeMillis(dal))+",";
                            //add sms to database
                            database.insertSms(new ScheduledSms(message, phoneList, onceTimes,
                                    "", userDate, alarmType, rawPhoneInput, String.valueOf(notificationMode),
                                    randomMode, ""));
                            try {
                                AlarmScheduler.setOneTimeAlarm(MainAddSms.this, onceTimes, database.getLastId(),0);
                            } catch (ParseException e) {
                            }
                        }
                        // The toast is created after finish. It still uses this activity as its
                        // context.
                        finish();
                        Toast.makeText(MainAddSms.this,getString(R.string.theYourSmsHasBeenSaved),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Cancel does not close the screen. It only turns every repeat off through clearSchedules.
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSchedules();
            }
        });
    }

    //start a new custom dialog to set random contents
    public  void showRandomSmsDialog(){
        // Shows a modal editor for the list of random messages. The list is prefilled from
        // randomContents, and OK joins the entries back into randomContents and switches the form
        // into random mode.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addsms_dialog_random_sms);

        // Touching outside the dialog does not dismiss it, so it closes only through the Cancel
        // and OK buttons.
        dialog.setCanceledOnTouchOutside(false);

        final EditText editRandomSms = (EditText) dialog.findViewById(R.id.editRandomSMS);
        Button btnAdd = (Button) dialog.findViewById(R.id.btnAdd);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancelRandom);
        Button btnOK = (Button) dialog.findViewById(R.id.btnOkRandom);
        randomListView = (ListView) dialog.findViewById(R.id.lvRandomSMS);

        // Splits on the literal "/t" rather than a tab. "Hi/tHello/t" gives "Hi" and "Hello"
        // because split drops the trailing empty piece.
        if (!randomContents.equalsIgnoreCase(""))
        {
            String[] list = randomContents.split("/t");
            for (String item: list)
            {
                randomSmsList.add(new RandomSms(item));
            }
        }

        RandomSmsAdapter adapter = new RandomSmsAdapter(this, R.layout.layout_addsms_dialog_random_item, randomSmsList);
        randomListView.setAdapter(adapter);

        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editRandomSms.getText().toString().equals(""))
                {
                    // Blank input is ignored. Each add rebuilds the adapter over the same static
                    // list so the new entry shows.
                    randomEntry = String.valueOf(editRandomSms.getText());
                    randomSmsList.add(new RandomSms(randomEntry));
                    RandomSmsAdapter adapter =
                            new RandomSmsAdapter(MainAddSms.this, R.layout.layout_addsms_dialog_random_item, 	randomSmsList);
                    randomListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    editRandomSms.setText("");
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves randomContents unchanged. Entries added in this dialog stay in the
                // static list until the next open clears it.
                dialog.dismiss();
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry is followed by "/t", so two entries "A" and "B" become "A/tB/t".
                String item  = "";

                for (int i = 0; i < randomSmsList.size(); i++)
                {
                    item = item + randomSmsList.get(i).getContent() + "/t";
                }
                randomContents = item;
                // An empty list sets randomContents to "" but does not switch random mode off or
                // restore the editable text field.
                if (!randomContents.equals("")){
                    smsContent.setTextSize(15);
                    smsContent.setText("Random SMS");
                    smsContent.setTextColor(Color.parseColor("#48B5B5"));
                    smsContent.setEnabled(false);
                    randomMode="on";
                    randomButton.setBackgroundResource(R.drawable.xucxac);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //start a new custom dialog to pick the preferred days
    public void showWeekDialog() {
        // Shows the weekday picker. On OK it turns each checked day into the day-of-month of its
        // next occurrence, on or after the chosen date, and stores it in weekDays.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addsms_dialog_every_week);

        Button btnOK = (Button) dialog.findViewById(R.id.btnDialogOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnDialogCancel);

        mondayCheck = (CheckBox) dialog.findViewById(R.id.checkMo);
        tuesdayCheck = (CheckBox) dialog.findViewById(R.id.checkTu);
        wednesdayCheck = (CheckBox) dialog.findViewById(R.id.checkWe);
        thursdayCheck = (CheckBox) dialog.findViewById(R.id.checkTh);
        fridayCheck = (CheckBox) dialog.findViewById(R.id.checkFr);
        saturdayCheck = (CheckBox) dialog.findViewById(R.id.checkSa);
        sundayCheck = (CheckBox) dialog.findViewById(R.id.checkSu);

        // Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. savedDay is the weekday
        // of the chosen date, and maxDayOfMonth is refreshed for that date too.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        maxDayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        final int savedDay = c.get(Calendar.DAY_OF_WEEK);
        nextDay = dayOfMonth;

        // When editing, boxes are pre-checked by matching the interval extra's comma-separated
        // words against the same localized day names that are written into weekNames.
        if (isEditing ==1){
            String[] pieces=interval.split(",");
            for (String word: pieces){
                if (word.equals(getString(R.string.monday)))
                    mondayCheck.setChecked(true);
                if (word.equals( getString(R.string.tuesday)))
                    tuesdayCheck.setChecked(true);
                if (word.equals( getString(R.string.wednesday)))
                    wednesdayCheck.setChecked(true);
                if (word.equals( getString(R.string.thurday)))
                    thursdayCheck.setChecked(true);
                if (word.equals( getString(R.string.friday)))
                    fridayCheck.setChecked(true);
                if (word.equals( getString(R.string.saturday)))
                    saturdayCheck.setChecked(true);
                if (word.equals( getString(R.string.sunday)))
                    sundayCheck.setChecked(true);
            }
        }

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode the preloaded weekly times are dropped, so the save uses only the
                // days picked now.
                if (isEditing ==1)
                    weeklyTimes="";
                weekDays.clear();
                weekNames="";
                // The offset is (target − savedDay) mod 7. If the chosen date is day 28 and a
                // Thursday (5), Monday (2) gives −3, and −3 + 7 = 4, so the day is 32. Picking the
                // same weekday as the chosen date gives an offset of 0, which is the chosen day
                // itself.
                if (mondayCheck.isChecked()){
                    weekNames=weekNames+ getString(R.string.monday) +",";
                    int dif=Calendar.MONDAY-savedDay;
                    if (dif>=0)
                        nextDay=nextDay+dif;
                    else nextDay=nextDay+(7+dif);
                    weekDays.add(nextDay);
                    // nextDay is reset so each checked day is measured from the chosen date and
                    // not from the previous result.
                    nextDay=dayOfMonth;
                }
                if (tuesdayCheck.isChecked()){
                    weekNames=weekNames+ getString(R.string.tuesday) +",";
                    int dif=Calendar.TUESDAY-savedDay;
                    if (dif>=0)
                        nextDay=nextDay+dif;
                    else nextDay=nextDay+(7+dif);
                    weekDays.add(nextDay);
                    nextDay=dayOfMonth;
                }
                if (wednesdayCheck.isChecked()){
                    weekNames=weekNames+  getString(R.string.wednesday) +",";
                    int dif=Calendar.WEDNESDAY-savedDay;
                    if (dif>=0)
                        nextDay=nextDay+dif;
                    else nextDay=nextDay+(7+dif);
                    weekDays.add(nextDay);
                    nextDay=dayOfMonth;
                }
                if (thursdayCheck.isChecked()){
                    weekNames=weekNames+ getString(R.string.thurday) +",";
                    int dif=Calendar.THURSDAY-savedDay;
                    if (dif>=0)
                        nextDay=nextDay+dif;
                    else nextDay=nextDay+(7+dif);
                    weekDays.add(nextDay);
                    nextDay=dayOfMonth;
                }
                if (fridayCheck.isChecked()){
                    weekNames=weekNames+ getString(R.string.friday) +",";
                    int dif=Calendar.FRIDAY-savedDay;
                    if (dif>=0)
                        nextDay=nextDay+dif;
                    else nextDay=nextDay+(7+dif);
                    weekDays.add(nextDay);
                    nextDay=dayOfMonth;
                }
                if (saturdayCheck.isChecked()){
                    weekNames=weekNames+ getString(R.string.saturday) +",";
                    int dif=Calendar.SATURDAY-savedDay;
                    if (dif>=0)
                        nextDay=nextDay+dif;
                    else nextDay=nextDay+(7+dif);
                    weekDays.add(nextDay);
                    nextDay=dayOfMonth;
                }
                if (sundayCheck.isChecked()){
                    weekNames=weekNames+ getString(R.string.sunday) +",";
                    int dif=Calendar.SUNDAY-savedDay;
                    if (dif>=0)
                        nextDay=nextDay+dif;
                    else nextDay=nextDay+(7+dif);
                    weekDays.add(nextDay);
                    nextDay=dayOfMonth;
                }
                // The label carries the chosen names. The save handler recovers weekNames from it
                // by stripping the "on : " prefix.
                weeklyText.setText(  getString(R.string.turnOn) + " : " + weekNames);
                changed=1;
                dialog.dismiss();
            }

        });

        // Cancel keeps the weekDays and labels from any earlier OK.
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showTimeDialog() {
        // Shows the date and time pickers. Done copies their values into the shared date fields
        // that the repeat dialogs and the save handler read.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addsms_dialog_set_time);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnhuy);
        Button btnDone = (Button) dialog.findViewById(R.id.btndone);

        timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);

        btnDone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // TimePicker.getCurrentHour returns 0–23 regardless of the picker's display mode.
                // DatePicker.getMonth is zero-based, so the label adds one.
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
                dayOfMonth = datePicker.getDayOfMonth();
                month = datePicker.getMonth();
                year = datePicker.getYear();

                timeText.setText(getString(R.string.time) + " " + hour + ":"+ minute + "  -  " + dayOfMonth + "/" + (month+1)+"/"+year);
                // Set on Done only; a cancelled dialog leaves the earlier date fields and this flag
                // as they were.
                timeSet = 1;
                dialog.dismiss();

            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu whose home, share and like items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_addsms, menu);
        return true;
    }


    /**
     * Turns every repeat off: the labels, toggles, picked days and months, and the times preloaded
     * for an edited entry.
     */
    public void clearSchedules () {
        // Only the repeat settings are reset. Recipients, message, random contents, notification
        // mode and the chosen date stay as they are, and the daily and yearly time strings are
        // rebuilt on every save anyway.
        dailyText.setText(getString(R.string.turnOff));
        monthlyText.setText(getString(R.string.turnOff));
        yearlyText.setText(getString(R.string.turnOff));
        weeklyText.setText(getString(R.string.turnOff));
        selectedItems.clear();
        weekDays.clear();
        dailyToggle = 1;
        yearlyToggle = 1;
        monthDays.clear();
        weeklyTimes = "";
        monthlyTimes = "";
    }

    public void showNotificationDialog () {
        // Shows the notification choice. The two boxes are pre-checked from notificationMode, and
        // OK maps them back to modes 1–4 and persists the result.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addsms_dialog_notification);

        dialogCheck = (CheckBox) dialog.findViewById(R.id.checkBoxDialog);
        notificationCheck = (CheckBox) dialog.findViewById(R.id.checkBoxNotification);
        Button btnCancel= (Button) dialog.findViewById(R.id.btnNotificationCancel);
        Button btnOK = (Button) dialog.findViewById(R.id.btnNotificationOK);

        if (notificationMode==1)
        {
            notificationCheck.setChecked(false);
            dialogCheck.setChecked(false);
        }
        if (notificationMode==2)
            notificationCheck.setChecked(true);
        if (notificationMode==3)
            dialogCheck.setChecked(true);
        if (notificationMode==4)
        {
            dialogCheck.setChecked(true);
            notificationCheck.setChecked(true);
        }

        // Clicking either box unchecks the other, so after any click at most one is checked. Both
        // are checked only when the dialog opened in mode 4 and neither box was clicked.
        dialogCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (notificationCheck.isChecked())
                    notificationCheck.setChecked(false);
            }
        });

        notificationCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogCheck.isChecked())
                    dialogCheck.setChecked(false);
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in order and each later one overrides the earlier. With both
                // boxes checked the mode passes through 2 and 3 and ends at 4.
                if (!dialogCheck.isChecked() && !notificationCheck.isChecked())
                {
                    notificationMode=1;
                    notificationText.setText(  getString(R.string.turnOff) + " ");

                }

                if (notificationCheck.isChecked())
                {
                    notificationMode=2;
                    notificationText.setText( getString(R.string.turnOn) + " : " +
                            getString(R.string.notification)
                    );
                }

                if (dialogCheck.isChecked())
                {
                    notificationMode=3;
                    notificationText.setText( getString(R.string.turnOn) + " : " +  getString(R.string.dialog));
                }

                if (dialogCheck.isChecked() && notificationCheck.isChecked())
                {
                    notificationMode=4;
                    notificationText.setText( getString(R.string.turnOn) + " : " +  getString(R.string.notificationAnDialog));
                }
                // Persists the mode so it survives the activity. The row saved later also carries
                // it as text.
                saveNotificationMode(notificationMode);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showMonthDialog() {
        // Shows the month picker. On OK it converts each checked month into a month index on or
        // after the chosen month and stores it in monthDays. Indexes below the chosen month are
        // raised by 12 to mean next year.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addsms_dialog_very_month);

        Button btnOK = (Button) dialog.findViewById(R.id.btnDialogMonthOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnDialogMonthCancel);
        januaryCheck = (CheckBox) dialog.findViewById(R.id.checkJan);
        februaryCheck = (CheckBox) dialog.findViewById(R.id.checkFeb);
        marchCheck = (CheckBox) dialog.findViewById(R.id.checkMar);
        aprilCheck = (CheckBox) dialog.findViewById(R.id.checkApr);
        mayCheck = (CheckBox) dialog.findViewById(R.id.checkMay);
        juneCheck = (CheckBox) dialog.findViewById(R.id.checkJun);
        julyCheck = (CheckBox) dialog.findViewById(R.id.checkJul);
        augustCheck = (CheckBox) dialog.findViewById(R.id.checkAug);
        septemberCheck = (CheckBox) dialog.findViewById(R.id.checkSep);
        octoberCheck = (CheckBox) dialog.findViewById(R.id.checkOct);
        novemberCheck = (CheckBox) dialog.findViewById(R.id.checkNov);
        decemberCheck = (CheckBox) dialog.findViewById(R.id.checkDec);

        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        // savedMonth is the month of the chosen date.
        final int savedMonth = c.get(Calendar.MONTH);
        // monthIndex is a scratch value starting at the chosen month and reset after each checked
        // box.
        monthIndex=month;

        // When editing, boxes are pre-checked by matching the interval words against the same
        // localized month names that are written into monthNames.
        if (isEditing ==1){
            String[] pieces=interval.split(",");
            for (String word: pieces){
                if (word.equals(getString(R.string.january)))
                    januaryCheck.setChecked(true);
                if (word.equals(getString(R.string.febuary)))
                    februaryCheck.setChecked(true);
                if (word.equals(getString(R.string.march)))
                    marchCheck.setChecked(true);
                if (word.equals(getString(R.string.april)))
                    aprilCheck.setChecked(true);
                if (word.equals( getString(R.string.may)))
                    mayCheck.setChecked(true);
                if (word.equals( getString(R.string.june)))
                    juneCheck.setChecked(true);
                if (word.equals( getString(R.string.july)))
                    julyCheck.setChecked(true);
                if (word.equals(getString(R.string.august)))
                    augustCheck.setChecked(true);
                if (word.equals( getString(R.string.september)))
                    septemberCheck.setChecked(true);
                if (word.equals(getString(R.string.octorber)))
                    octoberCheck.setChecked(true);
                if (word.equals(getString(R.string.november)))
                    novemberCheck.setChecked(true);
                if (word.equals(getString(R.string.december)))
                    decemberCheck.setChecked(true);
            }
        }

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode the preloaded monthly times are cleared, so only the months picked
                // now are saved.
                if (isEditing ==1)
                    monthlyTimes="";
                monthDays.clear();
                monthNames="";
                // The offset is (target − savedMonth) mod 12 added to month. With month 10,
                // January (0) gives −10, and −10 + 12 = 2, so the value is 12. The save handler
                // reads that as January of the following year.
                if (januaryCheck.isChecked()){
                    monthNames=monthNames+ getString(R.string.january) +",";
                    int dif=Calendar.JANUARY-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (februaryCheck.isChecked()){
                    monthNames=monthNames+ getString(R.string.febuary) +",";
                    int dif=Calendar.FEBRUARY-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (marchCheck.isChecked()){
                    monthNames=monthNames+ getString(R.string.march) +",";
                    int dif=Calendar.MARCH-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (aprilCheck.isChecked()){
                    monthNames=monthNames+getString(R.string.april) +",";
                    int dif=Calendar.APRIL-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (mayCheck.isChecked()){
                    monthNames=monthNames+  getString(R.string.may) +",";
                    int dif=Calendar.MAY-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (juneCheck.isChecked()){
                    monthNames=monthNames+ getString(R.string.june) +",";
                    int dif=Calendar.JUNE-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (julyCheck.isChecked()){
                    monthNames=monthNames+getString(R.string.july) +",";
                    int dif=Calendar.JULY-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (augustCheck.isChecked()){
                    monthNames=monthNames+  getString(R.string.august) +",";
                    int dif=Calendar.AUGUST-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (septemberCheck.isChecked()){
                    monthNames=monthNames+ getString(R.string.september) +",";
                    int dif=Calendar.SEPTEMBER-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (octoberCheck.isChecked()){
                    monthNames=monthNames+ getString(R.string.octorber) +",";
                    int dif=Calendar.OCTOBER-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (novemberCheck.isChecked()){
                    monthNames=monthNames+  getString(R.string.november) +",";
                    int dif=Calendar.NOVEMBER-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                if (decemberCheck.isChecked()){
                    monthNames=monthNames+getString(R.string.december) +",";
                    int dif=Calendar.DECEMBER-savedMonth;
                    if (dif>=0)
                        monthIndex=monthIndex+dif;
                    else monthIndex=monthIndex+(12+dif);
                    monthDays.add(monthIndex);
                    monthIndex=month;
                }
                // The label lists the picked months. The save handler strips the "on : " prefix to
                // get monthNames.
                monthlyText.setText( getString(R.string.turnOn) + " : " + monthNames);
                changed=1;
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's up arrow just closes the screen without saving.
            case android.R.id.home:
                finish();
                break;


            case R.id.addsms_action_share:

                // Chia sẻ
                PromoteUtil.shareApp(MainAddSms.this);
                break;
            case R.id.addsms_action_like:

                PromoteUtil.openPromotion(MainAddSms.this, "Sample Apps");
                break;
            default:
                // Unhandled items go to the framework, which returns its own result. The handled
                // cases return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Uses the same month arithmetic as the month dialog. adjustMonth(1, 10, 10) computes −9 and
     * returns 10 + 3 = 13, meaning February of the next year.
     */
    public int adjustMonth(int toConvert,int savedMonth, int currentMonth){
        int dif=toConvert-savedMonth;
        if (dif>=0)
            currentMonth=currentMonth+dif;
        else currentMonth=currentMonth+(12+dif);
        return currentMonth;
    }

    //convert a time string into long
    public static long parseTimeMillis(String time) {
        // Parses "year,month,day,hour,minute,second" in the default time zone, so "Y,7,3,9,5,00"
        // gives 09:05:00 on 3 July. The pattern's MM and dd also accept single digits. Lenient
        // parsing rolls values out of range, such as month 13, into the next unit. A parse failure
        // is printed and yields 0.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy,MM,dd,HH,mm,ss");

        long millis = 0;
        try {
            millis = sdf.parse(time).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    //save the selected notification mode
    public void saveNotificationMode(int mode) {
        // Mode 0 is Context.MODE_PRIVATE. The value is written under "key", and commit writes
        // synchronously and returns a boolean that is not checked.
        SharedPreferences sharedPref = getSharedPreferences(
                "luuTrangThaiDangNhap", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("key", mode);
        editor.commit();
    }

    /**
     * Đọc đối tượng đã lưu từ file, trả về null nếu lỗi
     */

    public static Object readObjectFromFile(Context context, String filename){
        // Reads one serialized object from the app's private file storage. The stream is closed
        // only when the read succeeds, and any exception, such as a missing file or an unknown
        // class, returns null.
        try {
            FileInputStream fis = context.openFileInput(filename);
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object object = ois.readObject();
            ois.close();

            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
