package app.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "zentetro/fast/secure/unlimited/vpn/vpnfree/network/GreatLadderApi", f = "GreatLadderApi.kt", l = {30,
        32}, m = "getBlackList")
final class GetBlackListContinuation extends ContinuationImpl {
    Object receiver;
    Object params;
    Object result; // Continuation field
    int label; // Continuation state index
    final GreatLadderApi api;

    GetBlackListContinuation(GreatLadderApi api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resume, so fetchBlackList continues from label using this
        // object's saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.api.fetchBlackList(null, this);
    }
}
