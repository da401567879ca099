/*
 * Stand-in for the vendor's REST server: (to be filled by its issue).
 */
package stub;

final class PayslipRoutes {
    private PayslipRoutes() {
    }

    static void register(final StubServer stub) {
    }
}
