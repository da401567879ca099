/*
 * Stand-in for the vendor's REST server: (to be filled by its issue).
 */
package stub;

final class TimeRoutes {
    private TimeRoutes() {
    }

    static void register(final StubServer stub) {
    }
}
