package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the state of loadServers in VpnServerRepository.kt across its suspension points.
 * usePrefetch and the saved fields survive between resumptions.
 */
@DebugMetadata(c = "zentetro/fast/secure/unlimited/vpn/vpnfree/repository/Repository", f = "Repository.kt", l = {34, 40}, m = "getVpnServers")
final class VpnServersContinuation extends ContinuationImpl {
    boolean usePrefetch;
    Object result;
    int resultLabel;
    Object savedThis;
    Object savedArgument;
    Object savedLocal;
    Object savedResult;
    final VpnServerRepository repository;

    VpnServersContinuation(VpnServerRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumption of the suspended call
        this.resultLabel |= Integer.MIN_VALUE;
        // Passing this object back lets loadServers resume from resultLabel, and result holds the
        // value the suspended call produced.
        return this.repository.loadServers(null, false, this);
    }
}
