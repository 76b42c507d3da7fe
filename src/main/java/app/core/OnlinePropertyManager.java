/*
 * Holds remotely configured properties, with a locally cached fallback. The single instance starts
 * from the copy cached in preferences, or from the bundled resource string if that copy is empty.
 * It applies those properties and starts a PropertiesFetchTask, whose result replaces and caches
 * them. applyProperties turns the raw properties into message and expiry fields, choosing keys by
 * full or trial version and by the current version code. Readers and the task's setters share the
 * instance lock, and waitForFetch lets a caller block briefly for the download.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.mklife.fly.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class OnlinePropertyManager {
    /**
     * Null until init runs; getInstance returns it as it is.
     */
    private static volatile OnlinePropertyManager instance;

    private Properties properties;
    private long lastFetchTime;
    private PropertiesFetchTask fetchTask;
    private boolean fetchDone;
    private boolean loaded;
    /**
     * These defaults match the values applyProperties uses when a key is missing or unparseable.
     */
    private int expiredVersionCode = -1;
    private int expiredVersionCodeWarning = -1;
    private String message;
    private int messageNumber = -1;
    private boolean messageGoToMarket = false;
    private int messageMinVersionCode = -1;
    private int messageMaxVersionCode = Integer.MAX_VALUE;

    private OnlinePropertyManager(Context context) {
        String key = AppGlobals.resources.getString(R.string.prefKeyLastCachedOnlineProperties);
        // The key name comes from a string resource, and the task stores under the same key, so
        // this reads the last successful download.
        properties = loadProperties(PrefsStore.prefs().getString(key, ""));

        if (properties.isEmpty()) {
            properties = loadProperties(context.getResources().getString(R.string.onlinePropertyCache));
        }
        applyProperties(properties);
        fetchIfStale(true);
    }

    /**
     * The first call builds the instance, which always fetches; later calls only refetch when the
     * data is stale.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new OnlinePropertyManager(context);
        }
        else {
            // already initialized, fetch from Internet if it has passed too long
            instance.fetchIfStale(false);
        }
    }

    private void fetchIfStale(boolean initialize) {
        // fetch from Internet if more than a day has passed
        long time = SystemClock.uptimeMillis();
        // 86,400,000 ms is 24 hours of uptime since the last fetch started; lastFetchTime is
        // recorded right after execute, not when the fetch completes.
        boolean requestDownload = initialize || (time - lastFetchTime > 86400000L);
        if (!requestDownload)
            return;

        // Both flags are cleared before the task starts, so waitForFetch blocks and reports false
        // until onPostExecute sets them.
        setFetchDone(false);

        setLoaded(false);
        fetchTask = new PropertiesFetchTask(this);
        // The setting slideandfly.config points the fetch at another server, such as a local one.
        fetchTask.execute(System.getProperty("slideandfly.config", "https://config-server.example/") + AppGlobals.onlinePropertiesPath);
        lastFetchTime = SystemClock.uptimeMillis();
    }

    public static OnlinePropertyManager getInstance() {
        return instance;
    }

    private static Properties loadProperties(String propertyString) {
        Properties properties = new Properties();

        InputStream inputStream = new ByteArrayInputStream(propertyString.getBytes());

        try {
            properties.load(inputStream);

        } catch (IOException e) {
            Log.e("GameCore", "failed loading cached properties", e);
            // A parse failure yields empty Properties, which the constructor treats like a missing
            // cache.
            properties = new Properties();
        }
        return properties;
    }

    /**
     * Waits at most 5000 ms for the task, ignoring timeout, interruption and task failure, then
     * reports whether the latest fetch succeeded; if the fetch has already finished, it returns at
     * once.
     */
    public synchronized boolean waitForFetch() {
        if (!fetchDone) {
            try {
                fetchTask.get(5000, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // ignore
            } catch (InterruptedException e) {
                // ignore
            } catch (ExecutionException e) {
                // ignore
            }
        }
        return loaded;
    }

    public synchronized String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public synchronized String getMessage() {
        return message;
    }

    public synchronized int getMessageNumber() {
        return messageNumber;
    }

    public synchronized boolean isMessageGoToMarket() {
        return messageGoToMarket;
    }

    public synchronized int getExpiredVersionCode() {
        return expiredVersionCode;
    }

    public synchronized int getExpiredVersionCodeWarning() {
        return expiredVersionCodeWarning;
    }

    synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    synchronized void setFetchDone(boolean fetchDone) {
        this.fetchDone = fetchDone;
    }

    private static String trimOrNull(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * AdChooser is configured before the lock is taken; the rest of the update is atomic with
     * respect to the synchronized getters.
     */
    void applyProperties(Properties aProps) {
        // Configure the AdChooser system right away with values from the
        // properties file.
        dk.lantevik.ads.AdChooser.getInstance().loadConfig(aProps);

        synchronized (this) {
            this.properties = aProps;

            // Load some specific values from the property files that are
            // related to
            // the game. We prefix them with either ".full" or ".trial"
            // depending on
            // whether this is the full version or not.
            String key;
            if (AppGlobals.fullVersion) {
                key = ".full";
            }
            else {
                key = ".trial";
            }

            message = trimOrNull(properties.getProperty("message" + key));
            messageNumber = parseIntProperty(properties, "messageNumber" + key, -1);
            messageGoToMarket = Boolean.parseBoolean(trimOrNull(properties.getProperty("messageGoToMarket" + key)));
            messageMinVersionCode = parseIntProperty(properties, "messageMinVersionCode" + key, -1);
            messageMaxVersionCode = parseIntProperty(properties, "messageMaxVersionCode" + key, Integer.MAX_VALUE);
            // A message is shown only within its version range. Example: versionCode 12 with
            // messageMinVersionCode.trial 10 and messageMaxVersionCode.trial 11 fails the maximum,
            // so message becomes empty and messageNumber becomes -1.
            if (message == null || "".equals(message) || messageMinVersionCode > AppGlobals.versionCode
                    || messageMaxVersionCode < AppGlobals.versionCode) {
                messageNumber = -1;
                message = "";
            }

            // Expired versions are set independent of full/trial.
            expiredVersionCode = parseIntProperty(properties, "expiredVersionCode", -1);
            expiredVersionCodeWarning = parseIntProperty(properties, "expiredVersionCodeWarning", -1);
        }
    }

    public int getIntProperty(String key) {
        // Unlike the message fields, this falls back to 100 for a missing or unparseable key.
        return parseIntProperty(properties, key, 100);
    }

    private static int parseIntProperty(Properties properties, String key, int defaultValue) {
        String value = properties.getProperty(key);
        // The empty check runs before trimming, so a blank value such as "  " reaches parseInt as
        // an empty string, fails and still returns the default.
        if (value == null || "".equals(value)) {
            return defaultValue;
        } else {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
}
