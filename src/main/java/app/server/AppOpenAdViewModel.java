package app.server;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q;

import app.network.ConnectivityChecker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Exposes connectivity test results as observable state, starting at Idle.
 */
public final class AppOpenAdViewModel extends AndroidViewModel implements ConnectivityChecker.Listener {

    private final ConnectivityChecker manager;
    private final q<ConnectivityChecker.ConnectivityResult> statusLiveData;
    private final Context appContext;

    public AppOpenAdViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Application app = getApplication();
        Intrinsics.checkExpressionValueIsNotNull((Object) app, "getApplication<Application>()");
        // Keeps the application context, so the view model holds no activity reference.
        this.appContext = app.getApplicationContext();
        this.manager = new ConnectivityChecker();
        // Registers itself, so results arrive through onStatusChanged.
        this.manager.setListener(this);
        q<ConnectivityChecker.ConnectivityResult> liveData = new q<>();
        liveData.a(ConnectivityChecker.ConnectivityResult.Idle.INSTANCE);
        this.statusLiveData = liveData;
    }

    @Override
    public void onStatusChanged(ConnectivityChecker.ConnectivityResult connectivityResult) {
        Intrinsics.checkParameterIsNotNull(connectivityResult, "status");
        // Forwards each result unchanged. A null status throws first.
        this.statusLiveData.a(connectivityResult);
    }

    public final q<ConnectivityChecker.ConnectivityResult> getStatusLiveData() {
        return this.statusLiveData;
    }

    public final void refresh() {
        ConnectivityChecker checker = this.manager;
        Context context = this.appContext;
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
        // Each call starts a new test. Its result comes back through onStatusChanged.
        checker.testConnection(context);
    }
}
