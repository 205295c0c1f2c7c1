/*
 * A single shared Instance; its one field starts false until set.
 */
package com.ss.vpn.core;

/**
 * VPN settings shared by the app. vpnPrepared is set once VpnService.prepare has returned.
 */
public class VpnConfig {

    public static final VpnConfig Instance = new VpnConfig();

    public boolean vpnPrepared;
}
