/*
 * Single-method callback that hands a changed boolean state to its listener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

public interface ConnectionStateListener {
    void onStateChanged(boolean state);
}
