package app.events;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class CrashLogDirectory {
    public static final CrashLogDirectory instance = new CrashLogDirectory();

    private CrashLogDirectory() {
    }

    /**
     * Uses VpnTemp/crash on external storage when WRITE_EXTERNAL_STORAGE is granted and
     * storage is mounted, otherwise the cache dir. The path is returned even if mkdirs fails.
     */
    public static final String getCrashLogDir(Context context) {
        File file;
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && "mounted".equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory().toString() + "/VpnTemp/" + "crash" + '/');
        } else {
            file = new File(context.getCacheDir().getAbsolutePath() + "/" + "crash" + '/');
        }

        if (!file.exists()) {
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }

        return file.getAbsolutePath();
    }
}
