package app.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "zentetro/fast/secure/unlimited/vpn/vpnfree/network/RetrofitHelper", f = "RetrofitHelper.kt", l = {29,
        32}, m = "safeApiResult")
final class SafeApiResultContinuation extends ContinuationImpl {
    Object receiver;
    Object result; // Continuation field
    Object url;
    Object extra;
    int label; // Continuation state index
    final SafeApiCaller helper;

    SafeApiResultContinuation(SafeApiCaller helper, Continuation completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resume, so executeSafeCall continues from label using this
        // object's saved fields.
        this.label |= Integer.MIN_VALUE;
        return helper.executeSafeCall(null, null, this);
    }
}
