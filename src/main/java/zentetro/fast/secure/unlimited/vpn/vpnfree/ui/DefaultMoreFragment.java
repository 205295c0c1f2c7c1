package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import java.util.HashMap;

/**
 * Concrete MoreFragment with no extra views of its own. initViews is empty.
 */
public final class DefaultMoreFragment extends MoreFragment {
   private HashMap viewCache;

   @Override
   protected void initViews() {
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // This runs after MoreFragment.onDestroyView() has already cleared the cache, and clearing again changes
      // nothing.
      this.clearCachedViews();
   }

   @Override
   public void clearCachedViews() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }
}
