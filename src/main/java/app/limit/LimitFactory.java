/*
 * Stateless singleton factory passed to the component builder in LimitChecker.createComponent.
 * When the container creates the RateLimiter, it fetches the required Context and constructs a
 * LimitChecker with it.
 */
package app.limit;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LimitFactory implements ComponentFactory {
    private static final LimitFactory INSTANCE = new LimitFactory();

    private LimitFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        return new LimitChecker(container.get(Context.class));
    }
}
