/*
 * Keeps the last time each SDK name, and any name at all, got through the limiter, and answers
 * whether a new request falls inside a window. Each check also records: a request outside its
 * window is stored as the new pass, so asking is itself the pass. Both public checks lock the same
 * instance, so one check's read and write never interleave with another check in the process.
 */
package app.limit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when each SDK, and when any SDK, last passed the limiter. The times are kept in
 * SharedPreferences of their own, so the limits outlast the process.
 */
class LimitStore {
    /**
     * Package-visible so the test can open the same preferences file and shift the stored times.
     */
    static final String PREFERENCES_NAME = "app.limit.LimitStore";
    private static final String GLOBAL_KEY = "global";
    private static final String SDK_KEY_PREFIX = "sdk:";
    /**
     * 24 * 60 * 60 is the int 86,400 before the long factor joins, so the product of 86,400,000 ms
     * never overflows.
     */
    private static final long SDK_WINDOW_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long GLOBAL_WINDOW_MILLIS = 60 * 60 * 1000L;

    private final SharedPreferences preferences;

    private LimitStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    static LimitStore create(Context context) {
        return new LimitStore(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    /**
     * An SDK is limited for one day after its own last pass.
     */
    synchronized boolean isSdkLimited(String sdkName, long now) {
        return isLimited(SDK_KEY_PREFIX + sdkName, SDK_WINDOW_MILLIS, now);
    }

    /**
     * All SDKs are limited for one hour after the last pass of any SDK.
     */
    synchronized boolean isGlobalLimited(long now) {
        // Example: with the last pass at 0, a check at 3,599,999 is limited, while one at
        // 3,600,000 passes and becomes the new pass.
        return isLimited(GLOBAL_KEY, GLOBAL_WINDOW_MILLIS, now);
    }

    /**
     * Inside the window the answer is true and nothing is recorded; otherwise now becomes the new
     * last pass.
     */
    private boolean isLimited(String key, long windowMillis, long now) {
        // Without the contains test a missing key would read as 0 and, for a small now such as
        // 1,000, would count as a pass inside the window; with it a first request always passes. A
        // now earlier than the stored time gives a negative difference, which also counts as
        // limited.
        if (preferences.contains(key) && now - preferences.getLong(key, 0L) < windowMillis) {
            return true;
        }
        preferences.edit().putLong(key, now).apply();
        return false;
    }
}
