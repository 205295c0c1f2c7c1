package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the state of getBlackList in VpnServerRepository.kt across its suspension points. The
 * saved fields keep locals alive between resumptions.
 */
@DebugMetadata(c = "zentetro/fast/secure/unlimited/vpn/vpnfree/repository/Repository", f = "Repository.kt", l = {63, 69}, m = "getBlackList")
final class BlackListContinuation extends ContinuationImpl {
    Object result;
    int resultLabel;
    Object savedThis;
    Object savedArgument;
    Object savedLocal;
    final VpnServerRepository repository;

    BlackListContinuation(VpnServerRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumption of the suspended call
        this.resultLabel |= Integer.MIN_VALUE;
        // Passing this object back lets getBlackList resume from resultLabel, and result holds
        // the value the suspended call produced.
        return this.repository.getBlackList(null, this);
    }
}
