package app.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "zentetro/fast/secure/unlimited/vpn/vpnfree/network/GreatLadderApi", f = "GreatLadderApi.kt", l = {16,
        18}, m = "getVpnServer")
final class GetVpnServerContinuation extends ContinuationImpl {
    Object receiver;
    Object params;
    Object result; // Continuation field
    int label; // Continuation state index
    final GreatLadderApi api;

    GetVpnServerContinuation(GreatLadderApi api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resume, so fetchVpnServers continues from label using this
        // object's saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.api.fetchVpnServers(null, this);
    }
}
