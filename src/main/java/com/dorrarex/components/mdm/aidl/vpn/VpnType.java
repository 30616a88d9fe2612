package com.dorrarex.components.mdm.aidl.vpn;

import com.dorrarex.components.dto.PersistById;

/**
 * VPN protocols, persisted by the ids of the platform's VPN profile types. The ids are stored in
 * transferred data and ordinals feed VpnData's hash.
 */
public enum VpnType {
    @PersistById(0) Pptp,
    @PersistById(1) L2tpIpSecPsk,
    @PersistById(2) L2tpIpSecRsa,
    @PersistById(3) IpSecXauthPsk,
    @PersistById(4) IpSecXauthRsa,
    @PersistById(5) IpSecHybridRsa
}
