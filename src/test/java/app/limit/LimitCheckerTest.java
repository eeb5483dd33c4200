/*
 * Gets a RateLimiter from a component runtime that holds the application Context and
 * LimitChecker's component, then checks which limit each request meets. Instead of waiting, it
 * moves every stored pass back in time through the same preferences file LimitStore uses. The last
 * step builds a second runtime to show that the stored passes still hold for it.
 */
package app.limit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LimitCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private RateLimiter rateLimiter() {
        // Runnable::run as the executor runs any work the runtime hands it on the calling thread.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(LimitChecker.createComponent())
                .build();
        return runtime.get(RateLimiter.class);
    }

    /** Moves every stored pass the given time into the past, as if that time had gone by. */
    private void passTime(long millis) {
        SharedPreferences store = context.getSharedPreferences(LimitStore.PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, ?> pass : store.getAll().entrySet()) {
            // Every value LimitStore writes is a long, so the cast holds; subtracting makes each
            // pass look older by millis.
            editor.putLong(pass.getKey(), (Long) pass.getValue() - millis);
        }
        // commit writes before it returns, so the next check reads the shifted times.
        editor.commit();
    }

    @Test
    public void checkTellsWhichLimitsHoldAndTheyOutlastTheStore() {
        RateLimiter limiter = rateLimiter();

        assertEquals(RateLimiter.LimitResult.NONE, limiter.check("ads"));
        // A repeat of ads is expected to meet both limits, and maps, with no pass of its own, only
        // the global one.
        assertEquals(RateLimiter.LimitResult.COMBINED, limiter.check("ads"));
        assertEquals(RateLimiter.LimitResult.GLOBAL, limiter.check("maps"));

        // 3,600,001 ms is one past the global window, while ads stays inside its day.
        passTime(60 * 60 * 1000L + 1);
        assertEquals(RateLimiter.LimitResult.SDK, limiter.check("ads"));

        passTime(24 * 60 * 60 * 1000L);
        // Another 86,400,000 ms puts the ads pass past its day as well; the check from a fresh
        // runtime right after is expected to meet both limits again.
        assertEquals(RateLimiter.LimitResult.NONE, limiter.check("ads"));
        assertEquals(RateLimiter.LimitResult.COMBINED, rateLimiter().check("ads"));
    }
}
