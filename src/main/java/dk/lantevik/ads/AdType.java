/*
 * Ad sources AdChooser picks between: admob banner or own ad.
 */
package dk.lantevik.ads;

public enum AdType {
	ADMOB, OWN
}
