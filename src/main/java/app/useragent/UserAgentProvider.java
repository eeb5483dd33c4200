/*
 * The type the publisher test asks the component runtime for, to read the joined string.
 */
package app.useragent;

/**
 * Gives the user agent built from the registered libraries, as "name/version" entries.
 */
public interface UserAgentProvider {
    String getUserAgent();
}
