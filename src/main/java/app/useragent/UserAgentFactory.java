/*
 * Component factory that builds a user agent publisher from every LibraryInfo the component
 * runtime collected into its set, together with the process-wide store.
 */
package app.useragent;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class UserAgentFactory implements ComponentFactory {
    /**
     * The factory holds no state, so one shared instance serves every registration.
     */
    private static final UserAgentFactory INSTANCE = new UserAgentFactory();

    private UserAgentFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        // A new publisher on every call; setOf gathers each LibraryInfo contributed with
        // Component.intoSet.
        return new UserAgentPublisher(container.setOf(LibraryInfo.class), UserAgentStore.getInstance());
    }
}
