/*
 * Saves the suspended state of SafeApiCaller.safeApiCall between its suspension points.
 * invokeSuspend stores the resumed value and calls safeApiCall again with null for both arguments,
 * so the call continues from label using this object's saved fields.
 */
package app.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "zentetro/fast/secure/unlimited/vpn/vpnfree/network/RetrofitHelper", f = "RetrofitHelper.kt", l = {12,
        15}, m = "safeApiCall")
final class SafeApiCallContinuation extends ContinuationImpl {
    Object receiver;
    Object result; // Continuation field
    Object url;
    Object extra;
    int label; // Continuation state index
    final SafeApiCaller helper;

    SafeApiCallContinuation(SafeApiCaller helper, Continuation completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resume rather than a new call.
        this.label |= Integer.MIN_VALUE;
        return helper.safeApiCall(null, null, this);
    }
}
