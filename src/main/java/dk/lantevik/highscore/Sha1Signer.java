/*
 * Signs a string for the request checksum in three steps. sign() XORs the input with a fixed
 * string and takes the SHA-1 hex digest of the result. It then XORs that digest with secretKey and
 * returns the hex of the UTF-8 bytes. secretKey is written by KeyDerivation.init and read here, so
 * init must run first; HighscoreClient.checksum appends this output to each URL before hashing.
 */
package dk.lantevik.highscore;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Signer
{
    /**
     * volatile so a value written by KeyDerivation.init is seen by whichever thread builds a
     * request. A null value makes xor throw NullPointerException.
     */
    public static volatile String secretKey;

    public static String sign(final String urlString) {
        final String mixedStart = xor("", urlString);

		byte[] byte1=null;

				try {
					byte1 = mixedStart.getBytes("UTF-8");
				} catch (UnsupportedEncodingException exc) {
					throw new RuntimeException("No UTF8 available");
				}

				byte[] byte2 = null;
				try {
					//apply algorithm

					MessageDigest md = MessageDigest.getInstance("SHA");
					md.reset();
					md.update(byte1);
					byte2= md.digest();


				} catch (NoSuchAlgorithmException e) {

					throw new RuntimeException("No SHA algorithm");
				}

				String answer= toHex(byte2);
				// A SHA-1 digest is 20 bytes, which gives 40 hex digits; any other length throws.
				if (answer.length() != 40) {
					throw new RuntimeException("bad computation!!"+ answer.length());
				}
				
				// Characters beyond the shorter of digest and key are copied unchanged, so the
				// result's length is the longer of the two.
				final String mixedEnd = xor(answer, secretKey);
		
				byte[] bytes;
				try {
					bytes = mixedEnd.getBytes("UTF-8");
				}
				catch (UnsupportedEncodingException e) {
					throw new RuntimeException("No UTF8 available");
				}
				
				// Characters above U+007F encode to several UTF-8 bytes, and each byte gives two
				// hex digits, so the output is twice the encoded byte count.
				return toHex(bytes);
	}

	/**
	 * Same pairwise XOR as in KeyDerivation: XOR up to the shorter length, then the tail of the
	 * longer string.
	 */
	private static String xor(String a, String b) {
		StringBuilder builder = new StringBuilder();
		
		final int min = Math.min(a.length(), b.length());
		for (int i = 0; i < min; i++) {
			int aint = a.charAt(i);
			int bint = b.charAt(i);
			char c = (char)(aint ^ bint);
			builder.append(c);
		}
		
		// append the longer string as-is
		for (int i = min; i < a.length(); i++) {
			builder.append(a.charAt(i));
		}
		
		for (int i = min; i < b.length(); i++) {
			builder.append(b.charAt(i));
		}
		
		return builder.toString();
	}

	private static String toHex(byte[] byte1) {
		String answer=null;
		if((byte1 == null)||(byte1.length<=0)){
			return answer;
		}

		String[] hex={"0","1","2","3","4","5","6","7","8","9",
				"a","b",
				"c","d", 
				"e","f"};

		StringBuffer buf=new StringBuffer(byte1.length*2);
		byte nib= 0;
		for(int i=0;i<byte1.length;i++){
			//high
			nib = (byte)(byte1[i] & 0x0F0);
			nib = (byte)(nib>>>4 & 0x0F);//logical shift

			buf.append(hex[nib]);
			//low
			nib = (byte)(byte1[i] & 0x0F);
			buf.append(hex[nib]);

		}
		answer=new String(buf);

		return answer;
	}
}
