/*
 * Records every builder call as a text line in the static log, for tests to search, while passing
 * address, route and DNS calls on to the real builder.
 */
package testsupport;

// The host's VPN interface under Robolectric: forwards the String forms of VpnService.Builder to the
// InetAddress ones, checks packages through the PackageManager and hands back one end of a pipe.
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /**
     * When set, establish returns null and creates no pipe.
     */
    public static boolean establishNull;
    /**
     * Static and shared by all tests, which clear it in setUp. Entries read "allow <package>",
     * "session <name>" and so on.
     */
    public static List<String> log = new ArrayList<>();
    /**
     * Both ends of the last pipe are kept. The service gets index 0, the read end, and index 1 is
     * the write end.
     */
    public static ParcelFileDescriptor[] lastPipe;
    @RealObject VpnService.Builder real;
    @Implementation protected VpnService.Builder addAddress(String a, int p) throws Exception { log.add("addr " + a + "/" + p); return real.addAddress(InetAddress.getByName(a), p); }
    @Implementation protected VpnService.Builder addRoute(String a, int p) throws Exception { log.add("route " + a + "/" + p); return real.addRoute(InetAddress.getByName(a), p); }
    @Implementation protected VpnService.Builder addDnsServer(String a) throws Exception { log.add("dns " + a); return real.addDnsServer(InetAddress.getByName(a)); }
    @Implementation protected VpnService.Builder addAllowedApplication(String pkg) throws PackageManager.NameNotFoundException {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, before
        // anything is logged, so only installed packages reach the log.
        RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, 0); log.add("allow " + pkg); return real; }
    @Implementation protected VpnService.Builder setSession(String s) { log.add("session " + s); return real; }
    @Implementation protected ParcelFileDescriptor establish() throws Exception { if (establishNull) return null; lastPipe = ParcelFileDescriptor.createPipe(); return lastPipe[0]; }
}
