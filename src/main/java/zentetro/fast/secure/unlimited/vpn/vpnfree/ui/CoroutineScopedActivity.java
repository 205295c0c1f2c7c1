/*
 * Ties a coroutine scope to the activity lifecycle: onCreate creates a fresh Job, coroutines in
 * the scope run on the main dispatcher, and onDestroy cancels the Job and with it every child
 * coroutine.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.os.Bundle;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class CoroutineScopedActivity extends androidx.appcompat.app.AppCompatActivity implements kotlinx.coroutines.CoroutineScope {
   private Job job;

   @Override
   public kotlin.coroutines.CoroutineContext getCoroutineContext() {
      // job is null until onCreate runs, so the scope must not be used before then.
      return this.job.plus(kotlinx.coroutines.Dispatchers.getMain());
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.job = JobKt.Job(null);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.job.cancel(null);
   }
}
