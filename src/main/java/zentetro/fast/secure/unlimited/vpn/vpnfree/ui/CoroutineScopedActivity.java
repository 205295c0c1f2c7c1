package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.os.Bundle;

import kotlinx.coroutines.oa;
import kotlinx.coroutines.sa;

/**
 * The job is created in onCreate and cancelled in onDestroy, which also cancels every coroutine
 * started in this scope.
 */
public abstract class CoroutineScopedActivity extends androidx.appcompat.app.n implements kotlinx.coroutines.G {
   private oa job;

   @Override
   public f.c.g_2 e() {
      // Valid only after onCreate. Before that, job is null.
      f.c.g_2 context = this.job;
      return context.plus(kotlinx.coroutines.Y.c());
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.job = sa.a(null, 1, null);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      oa job = this.job;
      oa.a_2.a(job, null, 1, null);
   }
}
