/*
 * Holds the suspended state of IpInfoApi.getIpInfo. invokeSuspend stores the resumed value in
 * result and calls getIpInfo again with this object, which continues from the saved label.
 */
package app.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "zentetro/fast/secure/unlimited/vpn/vpnfree/network/IpInfoApi", f = "IpInfoApi.kt", l = {14, 16}, m = "getIpInfo")
final class GetIpInfoContinuation extends ContinuationImpl {
    Object result; // Continuation field
    Object state;
    int label; // Continuation state index
    final IpInfoApi api;

    GetIpInfoContinuation(IpInfoApi api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells getIpInfo that this is a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.api.getIpInfo(this);
    }
}
