/*
 * Contract for rate-limit checks by SDK name; each result carries a fixed int code, from 0 for
 * NONE to 3 for COMBINED.
 */
package app.limit;

public interface RateLimiter {

    public enum LimitResult {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        private LimitResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    LimitResult check(String sdkName);
}
