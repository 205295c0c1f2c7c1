/*
 * Gives the tests a shared host side. It starts a backend stub process once per JVM, listening on
 * local ports 443 and 80, and copies stubs/data into a working directory before each start. It
 * also resets the app's singletons to their new-process state, launches the manifest's launcher
 * activity, and polls a condition while advancing the Robolectric main looper. Anything that talks
 * to the backend needs startBackend to run first; freshProcess calls it itself. The one backend
 * Process is static and shared by every test in the JVM, and a shutdown hook ends it.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.appopen.SplashAdConfig;
import app.events.AppPrefs;
import app.server.DebugFlag;
import app.server.ServerManager;
import io.fabric.sdk.android.Fabric;

/** The host's part for tests: the backend stand-in (stubs/server) as its own process, the launch, waiting. */
public final class Host {
    /**
     * This is the working copy that the backend process reads and that writeData overwrites. The
     * path is relative, so the tests must run from the project root.
     */
    public static final Path DATA = Paths.get("target/stub-data");
    /**
     * Set only when this JVM spawned the process; it stays null if something already listened on
     * 443.
     */
    private static Process backend;

    private Host() {
    }

    /** Starts the backend stand-in once per JVM on fresh copies of stubs/data. */
    public static synchronized void startBackend() throws Exception {
        // Runs on every call, even when the backend is already up, so each test starts from the
        // stubs/data files in the directory the running process reads.
        resetData();
        // Any listener on 443, from this JVM or another, counts as a running backend, so no second
        // process is started.
        if (accepts(443)) return;
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The java launcher runs the .java source file directly, with the keystore file, its
        // password and the data directory as arguments. Its output and errors both go to
        // target/backend-stub.log.
        backend = new ProcessBuilder(java, "stubs/server/BackendStub.java", "target/stub-tls.p12", "changeit",
                DATA.toString()).redirectErrorStream(true).redirectOutput(new File("target/backend-stub.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        // Polls every 100 ms for up to 60 s until both ports accept. It fails at once if the child
        // has exited, for example when the source does not compile; the log then shows why.
        long end = System.currentTimeMillis() + 60_000;
        while (!(accepts(443) && accepts(80))) {
            if (System.currentTimeMillis() > end || !backend.isAlive()) throw new IOException("backend stand-in did not start");
            Thread.sleep(100);
        }
    }

    /**
     * Gives the statics a new process has fresh: fresh instances, not null, so a server load still running
     * from an earlier test lands in these instead of making its own; no splash config read yet.
     */
    public static Context freshProcess() throws Exception {
        startBackend();
        Context app = RuntimeEnvironment.getApplication();
        // Uses the same preferences file name that LaunchTest writes into, so values a test puts
        // there are seen by this AppPrefs.
        AppPrefs.setInstance(new AppPrefs(app.getSharedPreferences("great_ladder", Context.MODE_PRIVATE)));
        ServerManager.setInstance(new ServerManager(app));
        DebugFlag.setEnabled(false);
        resetSplashAdConfig();
        // Clearing Fabric's private static field makes Fabric.isInitialized false again, which
        // LaunchTest relies on. This depends on the field being named "singleton".
        Field fabric = Fabric.class.getDeclaredField("singleton");
        fabric.setAccessible(true);
        fabric.set(null, null);
        return app;
    }

    /**
     * Clearing the cached instance makes the next splash read its config again. LaunchTest calls
     * this between launches that use different saved configs.
     */
    public static void resetSplashAdConfig() throws Exception {
        Field instance = SplashAdConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Puts the stand-in's data files back to those in stubs/data. */
    public static void resetData() throws IOException {
        Files.createDirectories(DATA);
        // listFiles returns null when stubs/data is missing, which throws here. Files in DATA that
        // stubs/data lacks are left in place.
        for (File f : new File("stubs/data").listFiles()) {
            Files.copy(f.toPath(), DATA.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Creates or overwrites one file as UTF-8. A later resetData puts back only the names that
     * exist in stubs/data.
     */
    public static void writeData(String name, String text) throws IOException {
        Files.write(DATA.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Uses a 200 ms connect timeout. A refusal, a timeout or any other IOException all count as
     * not listening.
     */
    private static boolean accepts(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the app as a user does: the launcher activity from the manifest. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        // Looks up the MAIN/LAUNCHER activity declared in the manifest. If none is declared the
        // intent is null and the next lines throw.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible();
    }

    /** Runs the main looper, its clock 100 ms on for every 20 ms of background work, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The wait is bounded by wall time, while the looper's clock moves 100 ms per round. With
        // a 20 ms sleep per round, 20,000 ms of real time can advance it by many simulated
        // seconds.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The condition is checked before the deadline, so a condition that becomes true in
            // the last round still returns true.
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }
}
