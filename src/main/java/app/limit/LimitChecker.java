/*
 * Reports whether calls for an SDK are rate limited by asking LimitStore about the SDK's own limit
 * and the global limit at one shared timestamp. createComponent registers it as a Firebase
 * component that requires a Context, and LimitFactory builds it from that Context.
 */
package app.limit;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LimitChecker implements RateLimiter {
    private LimitStore store;

    LimitChecker(Context context) {
        this.store = LimitStore.create(context);
    }

    public static Component<RateLimiter> createComponent() {
        Component.Builder builder = Component.builder(RateLimiter.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(LimitFactory.getInstance());
        return builder.build();
    }

    @Override
    public LimitResult check(String sdkName) {
        long now = System.currentTimeMillis();
        boolean isSdkLimited = this.store.isSdkLimited(sdkName, now);
        boolean isGlobalLimited = this.store.isGlobalLimited(now);
        // Both limits active give COMBINED. With only one active, GLOBAL is tested before SDK, and
        // with neither the result is NONE.
        if (isSdkLimited && isGlobalLimited) {
            return LimitResult.COMBINED;
        }
        if (isGlobalLimited) {
            return LimitResult.GLOBAL;
        }
        if (isSdkLimited) {
            return LimitResult.SDK;
        }
        return LimitResult.NONE;
    }
}
