/*
 * A single row of a highscore list, built either locally for the player or from a server reply.
 * Server entries take their rank from list position, and an entry is flagged as the current user
 * when its name and score match the stored name and all-time best score. Dates are parsed from the
 * server's timestamp text and shown in the locale's short date style. Ordering uses score only,
 * highest first. Equality and hashing use name, score and location.
 */
package dk.lantevik.highscore;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HighscoreEntry implements Comparable
{
	/**
	 * The locale's short date style, shared by all entries and used only by getDateString.
	 */
	private static DateFormat DATE_FORMAT;
	
	static
	{
		DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
	}

    public int rank;
	public String name;
	public int score;
	public String location;
	/** date is not part of equals and hashCode. */
	private Date date;
	public boolean isCurrentUser;

	// higher scores sort first
	@Override
	public final int compareTo(Object o) {
		HighscoreEntry other = (HighscoreEntry)o;
		// Descending by score: with this.score 500 and other.score 300 the result is -1, so 500
		// sorts first. Entries with equal scores compare as 0 even when equals is false.
		return other.score < score ? -1 : (other.score > score ? 1 : 0);
	}
	
	/**
	 * Entries built locally are always flagged as the current user, and their rank stays 0.
	 */
	public HighscoreEntry(final String name, final int score, final String location, final Date date)
	{
		this.name = name;
		this.score = score;
		this.location = location;
		this.date = date;
		this.isCurrentUser = true;
	}
	
	/** Entry parsed from the server response */
	public HighscoreEntry(final String name, final int score, final String location, final String dateStr, int rank) {

        this.rank = rank;
		this.name = name;
		this.score = score;
		this.location = location;

		final String userName = HighscorePrefs.getHighscoreName("");
		final int myScore = HighscorePrefs.getAllTimeGreatestScore();
		// if the current score has server name and score => current user
		if (userName.length() > 0 && name.equals(userName) && score == myScore) {
			isCurrentUser = true;
		}
		else {
			isCurrentUser = false;
		}

		if (dateStr == null) {
			date = null;
		}
		else {
			try {
				// Matches the server's timestamp text. A null or unparsable date leaves date null,
				// and getDateString then returns "".
				SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				date = serverDateFormat.parse(dateStr);
			}
			catch (final IllegalArgumentException exc) {
				Log.e("GameScores", "DateFormatter does not accept server format!", exc);
				date = null;
			}
			catch (final ParseException exc) {
				Log.e("GameScores", "Unable to parse date from server!", exc);
				date = null;
			}
		}		
	}

    public final String getDateString() {
        return date != null ? DATE_FORMAT.format(date) : "";
    }
	
	@Override
	public final String toString() {
		// Pads name plus score to 25 columns. For example, name "Ann" (3) and score 1200 (4) give
		// 25 - 3 - 4 = 18 spaces. Location pads to 10 and the date to 15.
		final String delim1 = spaces(25 - name.length() - ("" + score).length());
		final String delim2 = spaces(10 - location.length());
		final String delim3 = spaces(15 - getDateString().length());
		
		return name + delim1 + score + delim2 + location + delim3 + getDateString();
	}
	
	private static String spaces(final int count) {
		// Fields longer than their column give a zero or negative count, so no padding is added
		// and the columns simply run together.
		if (count <= 0) {
			return "";
		}
		else {
			final StringBuffer buf = new StringBuffer(count);
			
			for (int i = 0; i < count; i++) {
				buf.append(" ");
			}
			
			return buf.toString();
		}
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + score;
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final HighscoreEntry other = (HighscoreEntry) obj;
		if (location == null) {
			if (other.location != null)
				return false;
		}
		else if (!location.equals(other.location))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		if (score != other.score)
			return false;
		return true;
	}
}
