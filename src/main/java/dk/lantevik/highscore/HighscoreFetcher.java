/*
 * A thread that downloads one highscore reply and stores the parsed list in its HighscoreClient.
 * The request type, checked in the constructor, picks which of the client's three lists receives
 * the result. The reply is read as lines, every four lines form one entry, and rank is the entry's
 * position starting at 1. Any reply containing "Error", an I/O failure or a parse exception marks
 * the client failed, and no list is stored. readUrl is also used by SubmitEventThread, which sends
 * a request and ignores the reply.
 */
package dk.lantevik.highscore;

import android.util.Log;

import app.core.CompletableThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public final class HighscoreFetcher extends CompletableThread
{
	private final HighscoreClient highscoreClient;
	private final URL url;
	private final int requestType;
	
	public HighscoreFetcher(HighscoreClient client, URL url, int type)
	{
		// Only the three type constants are accepted, so the dispatch at the end always has a
		// target.
		if (type != HighscoreClient.TYPE_CACHED_SCORES && type != HighscoreClient.TYPE_DAILY_SCORES && type != HighscoreClient.TYPE_OWN_SCORES)
		{
			throw new IllegalArgumentException("received type: "+type);
		}
		
		highscoreClient = client;
		this.url = url;
		requestType = type;
	}
	
	@Override
	public final void runTask()
	{
        try
		{
        	String html = readUrl(url).toString();
        	// The text "Error" anywhere in the reply, even inside a player name, is treated as a
        	// server failure.
        	if (!html.contains("Error"))
        	{
				ArrayList<HighscoreEntry> highscores = new ArrayList<HighscoreEntry>();

				int rank = 1;

				// four lines per entry: name, score, location, date
				String[] data = html.split("\n");
				// The bound is data.length - 1, and each step reads four lines. For example, an
				// 8-line reply gives blocks at i = 0 and i = 4, with ranks 1 and 2.
				for (int i = 0; i < data.length - 1; i += 4, rank++)
				{
					int scoreIndex = i + 1;
					int locationIndex = scoreIndex + 1;
					int dateIndex = locationIndex + 1;

					// A non-numeric score line throws NumberFormatException. The general catch
					// below handles it, so nothing is stored for a malformed reply.
					HighscoreEntry highscoreEntry = new HighscoreEntry(data[i], Integer.parseInt(data[scoreIndex]), data[locationIndex], data[dateIndex], rank);

					highscores.add(highscoreEntry);
				}

				if (requestType == HighscoreClient.TYPE_CACHED_SCORES)
				{
					highscoreClient.setCachedScores(highscores);
				}
				else if (requestType == HighscoreClient.TYPE_OWN_SCORES)
				{
					highscoreClient.setOwnScores(highscores);
				}
				else
				{
					highscoreClient.setDailyScores(highscores);
				}
			}
        	else
        	{
				highscoreClient.markFailed();
			}
        } catch (IOException e)
		{
			// Network failures mark the client failed without logging, while other exceptions are
			// also logged with the URL.
			highscoreClient.markFailed();
		}
		catch (Exception e)
		{
			highscoreClient.markFailed();
			Log.e("GameScores", "Url: "+url, e);
		}
	}
	
	public static StringBuffer readUrl(final URL url) throws IOException
	{
		// The buffer size is 1024 characters. Every line is rejoined with "\n" whatever line
		// ending the server sent, and the stream is closed in finally even when reading fails.
		final BufferedReader in = new BufferedReader(
		new InputStreamReader(url.openStream()), 1024);
    	StringBuffer allIn = new StringBuffer();
    	try
		{
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			{
				allIn.append(inputLine);
				allIn.append("\n");
			}
		}
		finally
		{
			in.close();
		}
    	
    	return allIn;
	}		

}
