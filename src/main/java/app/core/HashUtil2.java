/*
 * Turns an input string into a hex signature in three steps. The input is hashed with SHA-1. The
 * 40-character hex digest is XORed character by character with the static key. The UTF-8 bytes of
 * that result are hex-encoded again. key must be set before sign is called, because xorStrings
 * reads its length.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil2 {


	// XOR mask applied to the hex digest in sign()
	public static volatile String key;


	public static String sign(String firstLevelHashStr){
		// XOR with an empty string copies the input unchanged.
		firstLevelHashStr=xorStrings("",firstLevelHashStr);
		byte[] firstLevelHashBytes;		
		try{firstLevelHashBytes=firstLevelHashStr.getBytes("UTF-8");}
		catch (UnsupportedEncodingException e1){throw new RuntimeException("No UTF8 available");}
		byte[] hashedClearTextBytes=null;
		try {
			MessageDigest digestBuilder = MessageDigest.getInstance("SHA");
			digestBuilder.reset();
			digestBuilder.update(firstLevelHashBytes);
			hashedClearTextBytes = digestBuilder.digest();
		} catch (NoSuchAlgorithmException e) {throw new RuntimeException("No SHA algorithm");}
		// SHA-1 yields 20 bytes, so the hex form has 40 characters.
		String hashStr=toHex(hashedClearTextBytes);
		if (hashStr.length()!=40) throw new RuntimeException("bad computation!!" + hashStr.length());
		// Characters past the shorter string are copied unchanged, so the key and digest need not
		// be the same length.
		hashStr=xorStrings(hashStr,key);
		try{firstLevelHashBytes=hashStr.getBytes("UTF-8");}
		catch (UnsupportedEncodingException e1){throw new RuntimeException("No UTF8 available");}
		// The output length is twice the UTF-8 byte count, for example 80 characters when every
		// character is below 128.
		hashStr=toHex(firstLevelHashBytes);

		return hashStr;
	}	

	/**
	 * XORs characters pairwise up to the shorter length, then appends the rest of the longer
	 * string. For example, "ab" with "A" gives a space ('a'^'A') followed by 'b'.
	 */
	private static String xorStrings(String str1, String str2) {
		StringBuilder subRegionResult=new StringBuilder();
		int min = Math.min(str1.length(), str2.length());
		for (int i = 0; i < min; i++) {
			subRegionResult.append((char)(str1.charAt(i) ^ str2.charAt(i)));
		}
		for (int i = min; i < str1.length(); i++) {
			subRegionResult.append(str1.charAt(i));
		}
		for (int i = min; i < str2.length(); i++) {
			subRegionResult.append(str2.charAt(i));
		}
		return subRegionResult.toString();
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




}
