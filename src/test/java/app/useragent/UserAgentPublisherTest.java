/*
 * Builds a fresh component runtime per call with the publisher and the given LibraryInfo set
 * entries, then reads the provider's string. It expects an empty string when nothing is
 * registered, and otherwise set entries first and store entries after, joined by single spaces.
 */
package app.useragent;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgentPublisherTest {

    private static String userAgent(LibraryInfo... libraries) {
        ComponentRuntime.Builder builder = ComponentRuntime.builder(Runnable::run)
                .addComponent(UserAgentPublisher.createComponent());
        for (LibraryInfo library : libraries) {
            builder.addComponent(Component.intoSet(library, LibraryInfo.class));
        }
        return builder.build().get(UserAgentProvider.class).getUserAgent();
    }

    @Test
    public void joinsTheRegisteredAndThenTheStoredLibraries() {
        assertEquals("", userAgent());

        LibraryInfo a = new LibraryInfo("a", "1.0");
        String registered = userAgent(a, new LibraryInfo("b", "2"));
        // The runtime's set has no fixed order, so either order of a and b is accepted.
        assertEquals(registered.startsWith("a") ? "a/1.0 b/2" : "b/2 a/1.0", registered);

        // The store is one per process, so c stays in every user agent built after this.
        UserAgentStore.getInstance().registerLibrary(new LibraryInfo("c", "3"));
        assertEquals("a/1.0 c/3", userAgent(a));
    }
}
