/*
 * Connects a ConnectivityChecker to the UI. The view model owns one checker, registers itself as
 * its listener and copies every result into one LiveData that starts at Idle. refresh starts a
 * test, and the outcome reaches observers through onResult. The checker and the LiveData both live
 * exactly as long as the view model, and one LiveData instance serves every test.
 */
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

    private final ConnectivityChecker checker;
    /**
     * Observers that subscribe before the first refresh receive Idle, because the initial value is
     * set in the constructor.
     */
    private final MutableLiveData<ConnectivityChecker.ConnectivityResult> statusLiveData;
    private final Context appContext;

    public ConnectionTestViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Application app = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(app, "getApplication<Application>()");
        // Keeps the application context, so the view model holds no activity reference.
        this.appContext = app.getApplicationContext();
        this.checker = new ConnectivityChecker();
        // Registers itself, so results arrive through onResult.
        this.checker.setListener(this);
        this.statusLiveData = new MutableLiveData<>();
        this.statusLiveData.setValue(ConnectivityChecker.ConnectivityResult.Idle.INSTANCE);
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
        Intrinsics.checkExpressionValueIsNotNull(this.appContext, "context");
        // Each call starts a new test. Its result comes back through onResult.
        this.checker.testConnection(this.appContext);
    }
}
