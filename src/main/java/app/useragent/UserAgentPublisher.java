/*
 * Produces a user agent of name/version tokens separated by spaces. The LibraryInfo set injected
 * into the component is formatted once and cached, while UserAgentStore's libraries are formatted
 * and appended on every getUserAgent call, so later store additions appear. createComponent
 * registers UserAgentFactory to build instances.
 */
package app.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements UserAgentProvider {
    private final String userAgent;
    private final UserAgentStore store;

    UserAgentPublisher(Set<LibraryInfo> libraries, UserAgentStore store) {
        this.userAgent = buildUserAgentString(libraries);
        this.store = store;
    }

    public static Component<UserAgentProvider> createComponent() {
        Component.Builder builder = Component.builder(UserAgentProvider.class);
        builder.add(Dependency.setOf(LibraryInfo.class));
        builder.factory(UserAgentFactory.getInstance());
        return builder.build();
    }

    /**
     * Joins the libraries in the set's iteration order: {a 1.0, b 2.0} gives "a/1.0 b/2.0", and an
     * empty set gives "".
     */
    private static String buildUserAgentString(Set<LibraryInfo> libraries) {
        StringBuilder userAgentBuilder = new StringBuilder();
        Iterator<LibraryInfo> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryInfo library = iterator.next();
            userAgentBuilder.append(library.getName());
            userAgentBuilder.append('/');
            userAgentBuilder.append(library.getVersion());
            // The space goes only between entries, so the string never ends with a separator.
            if (iterator.hasNext()) {
                userAgentBuilder.append(' ');
            }
        }
        return userAgentBuilder.toString();
    }

    @Override
    public String getUserAgent() {
        if (this.store.getLibraries().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + ' ' + buildUserAgentString(this.store.getLibraries());
    }
}
