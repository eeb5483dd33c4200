/*
 * An immutable name and version pair; the user agent lists each one as name/version, as the
 * publisher test expects "a/1.0" for name a and version 1.0.
 */
package app.useragent;

/**
 * A library's name and version, registered as a set entry of the component runtime or into
 * UserAgentStore.
 */
public final class LibraryInfo {
    private final String name;
    private final String version;

    public LibraryInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }
}
