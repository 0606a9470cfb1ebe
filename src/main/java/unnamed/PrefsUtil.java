/*
 * Static helpers shared by the promotion code: a toast that stays on screen for several seconds,
 * key-value storage split across two private preference files, Java serialization of objects to
 * private files, a network check, random numbers, and image display.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class PrefsUtil {
	
	/** Show toast message.*/
	
	public static void showToast(final Context context, final String message, int timeSecond) {
		
		// LENGTH_SHORT alone is brief, so the timer below shows the toast again on every tick and
		// cancels it when it finishes.
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
		 
		// The total time is in milliseconds with one tick per second. For example, timeSecond 5
		// gives a 5000 ms timer, so the toast is shown again about every second for five seconds.
		new CountDownTimer(1000 * timeSecond, 1000){
			
			@Override
			public void onTick(long millisUntilFinished) {
				
				toast.show();
				
			}
			
			@Override
			public void onFinish() {
				
				toast.cancel();
				
			}
			
		}.start();
		
	}
	
	/** Save string attribute.*/
	
	public static void saveString(Context context, String key, String value) {
	    	// Strings are kept in their own preference file, separate from the integers in
	    	// km_config_int, so the same key can hold a string and an int without clashing.
	    	SharedPreferences settings = context.getSharedPreferences("km_config_string", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	
	    	editor.putString(key, value);
	    	// commit writes the change synchronously before returning.
	    	editor.commit();
	}
	
	/** Load string attribute.*/
	
	public static String loadString(Context context, String key) {
	    	SharedPreferences settings = context.getSharedPreferences("km_config_string", Context.MODE_PRIVATE);
	    	// Returns null when the key was never saved.
	    	String value = settings.getString(key, null); 
	        
	    	return value;
	}
	
	/** Save integer attribute.*/
	
	public static void saveInt(Context context, String key, int value) {
	    	SharedPreferences settings = context.getSharedPreferences("km_config_int", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	
	    	editor.putInt(key, value);
	    	editor.commit();
	}
	
	/** Load integer attribute.*/
	
	public static int loadInt(Context context, String key) {
	    	SharedPreferences settings = context.getSharedPreferences("km_config_int", Context.MODE_PRIVATE);
	    	// Returns 0 when the key was never saved, so callers cannot tell "never set" apart
	    	// from a stored 0.
	    	int value = settings.getInt(key, 0); 
            
	    	return value;
	}
	
	/** Save object (use to store arraylist object).*/
	
	public static void saveObject(Context context, Object object, String fileName) {
		
		try {
			
	    	  // MODE_PRIVATE replaces any existing file with this name, so each save overwrites
	    	  // the previous object.
	    	  FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
	    	  ObjectOutputStream os = new ObjectOutputStream(fos);
	    	  
	    	  // The object graph must be Serializable, otherwise writeObject throws an IOException
	    	  // subtype, which is caught and printed below.
	    	  os.writeObject(object);
	    	  os.close();
	    	  
        } catch (IOException e) {
        	
        	e.printStackTrace();
        	
        }
		
	}
	
	/** Load Object (use to load arraylist object).*/
	
	public static Object loadObject(Context context, String fileName) {
		
		Object object = null;

	    try {
	    	  // A missing file, a damaged stream or an unknown class throws an exception that is
	    	  // caught here, so the method returns null instead.
	    	  FileInputStream fis = context.openFileInput(fileName);
	    	  ObjectInputStream is = new ObjectInputStream(fis);
	    	  
	    	  object = is.readObject();
	    	  is.close();
	    	  
	    } catch (Exception e) {
	    		
	    		e.printStackTrace();
	    	
	    }
	    
	    return object;
		
	}
	
	/** Check network connection state.*/
	
	public static boolean isNetworkAvailable(Context context) {
		
	    ConnectivityManager connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Only checks that a default network exists, not that it is actually connected.
	    boolean isNetworkAvailable = (activeNetworkInfo != null);
	    
		return isNetworkAvailable;
		
	}
	
	/** Get a random integer in range.*/
	
	public static int randomInt(int min, int max) {
		
		Random random = new Random();
	    // Both ends are inclusive. For example, randomInt(0, 2) calls nextInt(3), which gives 0, 1
	    // or 2. If max is less than min, the bound is not positive and nextInt throws.
	    int randomInt = random.nextInt(max - min + 1) + min;
	    
		return randomInt;
		
	}
	
	/** Get a random integer in range except a integer value.*/
	
	public static int randomIntExcept(int min, int max, int exVal) {
		
		// Collects every value from min to max except exVal. For example, min 1, max 3 and exVal 2
		// give [1, 3]. If exVal is the only value in the range, the list is empty and nextInt(0)
		// throws.
		ArrayList<Integer> ar = new ArrayList<Integer>();
		
		for (int i = min; i <= max; i++) {
			
			if (i == exVal) {
				continue;
			}
			
			ar.add(i);
		}

		Random rand = new Random();
		int index = rand.nextInt(ar.size());
		
		return ar.get(index);
		
	}
	
	public static void showImage(Context context, ImageView imageView, String urlImage){
		
		// A new ImageLoader is created on each call.
		ImageLoader imageLoader = new ImageLoader(context);
		
		imageLoader.displayImage(urlImage, imageView);
	}

}
