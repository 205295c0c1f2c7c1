/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

class Placeholder {
    Placeholder() {
    }
}
