package app.server;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.network.ConnectivityChecker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Exposes connectivity test results as observable state, starting at Idle.
 */
public final class ConnectionTestViewModel extends AndroidViewModel implements ConnectivityChecker.Listener {

    private final ConnectivityChecker manager;
    private final MutableLiveData<ConnectivityChecker.ConnectivityResult> statusLiveData;
    private final Context appContext;

    public ConnectionTestViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Application app = getApplication();
        Intrinsics.checkExpressionValueIsNotNull((Object) app, "getApplication<Application>()");
        // Keeps the application context, so the view model holds no activity reference.
        this.appContext = app.getApplicationContext();
        this.manager = new ConnectivityChecker();
        // Registers itself, so results arrive through onResult.
        this.manager.setListener(this);
        MutableLiveData<ConnectivityChecker.ConnectivityResult> liveData = new MutableLiveData<>();
        liveData.setValue(ConnectivityChecker.ConnectivityResult.Idle.INSTANCE);
        this.statusLiveData = liveData;
    }

    @Override
    public void onResult(ConnectivityChecker.ConnectivityResult connectivityResult) {
        Intrinsics.checkParameterIsNotNull(connectivityResult, "status");
        // Forwards each result unchanged. A null status throws first.
        this.statusLiveData.setValue(connectivityResult);
    }

    public final MutableLiveData<ConnectivityChecker.ConnectivityResult> getStatusLiveData() {
        return this.statusLiveData;
    }

    public final void refresh() {
        ConnectivityChecker checker = this.manager;
        Context context = this.appContext;
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
        // Each call starts a new test. Its result comes back through onResult.
        checker.testConnection(context);
    }
}
