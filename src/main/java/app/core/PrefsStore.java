/*
 * Static wrapper over the app's default SharedPreferences. setContext must be called first, or
 * every read and write throws IllegalStateException. Keys are passed either as strings or as
 * string resource ids resolved through AppGlobals.resources. Each put opens an editor and commits
 * it. Verified ints also store an MD5 signature under a companion key, and reads return 0 when the
 * value and its signature disagree.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PrefsStore  {
	private static Context context = null;

	public static SharedPreferences prefs(){
		if (context==null){ throw new IllegalStateException("context was null"); }
		// Looked up on every call instead of being cached.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs;
	}	

	/**
	 * Writes the value only when the resolved key is absent, so an existing stored value is kept.
	 */
	public static void initBooleanIfMissing(int key, boolean value){
		String keyStr = AppGlobals.resources.getString(key);
		if (!prefs().contains(keyStr)){
			putBooleanByRes(key, value);
		}
	}
	
	public static void putString(String key, String value) {
		Editor editor = prefs().edit();
		editor.putString(key, value);
		// commit writes to storage before returning.
		editor.commit();		
	}	
	public static void putIntByRes(int key, int value){		
		putInt(AppGlobals.resources.getString(key), value);
	}

	public static void putInt(String key, int value){
		Editor editor = prefs().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * A missing key reads as 0, so the first increment stores 1.
	 */
	public static int incrementInt(String key){
		int value = getInt(key) + 1;
		putInt(key, value);
		return value;
	}
	
	public static void putBooleanByRes(int key, boolean value){
		putBoolean(AppGlobals.resources.getString(key), value);
	}
	
	public static void putBoolean(String keyStr, boolean value){
		Editor editor = prefs().edit();
		editor.putBoolean(keyStr, value);
		editor.commit();
	}
	
	public static String getString(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}	
	/**
	 * A missing key reads as 0.
	 */
	public static int getIntByRes(int key){
		String keyStr = AppGlobals.resources.getString(key);
		return prefs().getInt(keyStr, 0);
	}	
	public static int getInt(String key){
		return prefs().getInt(key, 0);
	}
	/**
	 * A missing key reads as false.
	 */
	public static boolean getBooleanByRes(int key){
		String keyStr = AppGlobals.resources.getString(key);
		return prefs().getBoolean(keyStr,false);
	}	
	public static boolean getBoolean(String key) {
		return prefs().getBoolean(key,false);
	}
	
	public static void setContext(Context appContext) {
		context = appContext;
		
	}
	
	



	/**
	 * Appends HashUtil2's signature to the text, hashes its UTF-8 bytes with MD5, and returns 32
	 * lowercase hex characters. The error marker string is returned only if UTF-8 encoding fails.
	 * HashUtil2.key must already be set.
	 */
	private static String computeSignature(String clearText) {
		String returnValue="&error=UTF8_Not_Available";
		clearText+=HashUtil2.sign("");
		byte[] clearBytes=null;
		try{clearBytes=clearText.getBytes("UTF-8");}
		catch (UnsupportedEncodingException e){Log.e("GameApp", "UTF-8 encoding not supported on this platform",e); return returnValue;}
		byte[] hashedClearTextBytes=null;
		try {
			MessageDigest digestBuilder = MessageDigest.getInstance("MD5");
			digestBuilder.reset();
			digestBuilder.update(clearBytes);
			hashedClearTextBytes = digestBuilder.digest();
		} catch (NoSuchAlgorithmException e) {e.printStackTrace();}
		String hashStr=toHex(hashedClearTextBytes);
		// MD5 yields 16 bytes, so there are 32 hex digits.
		if (hashStr.length()!=32) throw new RuntimeException("computation, l=" + hashStr.length());
		returnValue=hashStr;
		return returnValue;		
	}

	
	/**
	 * Writes two lowercase hex digits per byte, high nibble first. Returns null for null or empty
	 * input.
	 */
	private static String toHex(byte[] bytes){
		String returnValue=null;
		if (bytes != null && bytes.length>0){
			final String[] hex={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};			
			StringBuffer strBuff=new StringBuffer(2*bytes.length);
			for (int i=0;i<bytes.length;i++){					
				strBuff.append(hex[ (bytes[i] & 0xf0) >>> (byte)4   ]);
				strBuff.append(hex[  bytes[i] & 0x0f        ]);						
			}	
			returnValue=new String(strBuff);}
		return returnValue;		
	}	
	
	
	
	/**
	 * Returns the stored int only when key + "_signaturePostFix" holds the signature recomputed
	 * from that value. Any mismatch, including a missing signature, yields 0.
	 */
	public static int getVerifiedInt(String key) {
		int value = getInt(key);
		String storedSignature = getString(key+"_signaturePostFix", "");
		return storedSignature.equals(PrefsStore.computeSignature(value+"")) ? value : 0;
	}

	/**
	 * Writes the value and then its signature as two separate commits. Reads must use the same key
	 * string.
	 */
	public static void putVerifiedInt(String key, int value) {
		putInt(key, value);
		String signature = computeSignature(value+"");
		putString(key+"_signaturePostFix", signature);
	}

}
