/*
 * A process-wide set of LibraryInfo that readers copy under the same lock that guards writes; a
 * LibraryInfo equal to one already held is not added again and keeps its first place.
 */
package app.useragent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One store per process for libraries registered after the component runtime was built. Entries
 * keep their registration order.
 */
public final class UserAgentStore {
    private static final UserAgentStore INSTANCE = new UserAgentStore();

    private final Set<LibraryInfo> libraries = new LinkedHashSet<>();

    private UserAgentStore() {
    }

    public static UserAgentStore getInstance() {
        return INSTANCE;
    }

    public synchronized void registerLibrary(LibraryInfo library) {
        this.libraries.add(library);
    }

    synchronized Set<LibraryInfo> getLibraries() {
        // The copy is made inside the lock and then wrapped, so a caller neither sees later
        // registrations nor can change the store.
        return Collections.unmodifiableSet(new LinkedHashSet<>(this.libraries));
    }
}
