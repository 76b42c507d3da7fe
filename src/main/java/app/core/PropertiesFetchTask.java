/*
 * Downloads a properties file in the background for OnlinePropertyManager. doInBackground loads
 * the first URL argument and returns null on any failure. onPostExecute then applies and caches a
 * successful result, or marks the load as failed. In every case it marks the fetch as done, so
 * waitForFetch stops waiting.
 */
package app.core;

import android.os.AsyncTask;
import android.util.Log;

import com.mklife.fly.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

final class PropertiesFetchTask extends AsyncTask<String, Void, Properties> {
    final OnlinePropertyManager owner;

    PropertiesFetchTask(OnlinePropertyManager pm) {
        this.owner = pm;
    }

    @Override
    protected final Properties doInBackground(String... params) {
        return fetchPropertiesSafely(params);
    }

    @Override
    protected final void onPostExecute(Properties result) {
        if (result != null) {
            // success

            owner.applyProperties(result);

            // This is set before caching, so a failed cache write still counts as a successful
            // load.
            owner.setLoaded(true);

            // Cache the properties for later
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                // OnlinePropertyManager's constructor reads this stored text back on the next
                // start.
                result.store(outputStream, null);
                outputStream.flush();
                String propertyString = outputStream.toString();
                String key = AppGlobals.resources.getString(R.string.prefKeyLastCachedOnlineProperties);
                PrefsStore.putString(key, propertyString);
            } catch (IOException e) {
                Log.e("GameCore", "failed loading cached properties", e);
            }

        } else {
            owner.setLoaded(false);
        }

        owner.setFetchDone(true);
    }

    private static Properties fetchProperties(String urlString) throws IOException {
        URL url = new URL(urlString);
        Properties props = new Properties();
        InputStream is = url.openStream();
        try {
            props.load(is);
        } finally {
            // Closing in finally releases the connection stream even when parsing fails.
            is.close();
        }
        return props;
    }

    /** Safe version that catches all exceptions and logs the unexpected ones. */
    private static Properties fetchPropertiesSafely(String... urls) {
        Properties properties = null;
        try {
            // Only the first URL is used; IOExceptions such as network failures stay silent, while
            // other exceptions are logged.
            properties = fetchProperties(urls[0]);
        } catch (IOException e) {
            // ignore
        } catch (Exception e) {
            Log.e("GameCore", "Error ocurred fetching online-property file", e);
        }
        return properties;
    }
}
