/*
 * Click handler that counts rapid taps on a MoreFragment view and calls its initViews once a
 * streak is long enough. The tap count and the last-tap time are kept in the fragment.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.view.View;

final class TapCounterListener implements View.OnClickListener {
 final MoreFragment owner;

 // nine quick taps in a row trigger initViews
 @Override
 public final void onClick(View view) {
  long now = System.currentTimeMillis();
  // Only a tap less than 500 ms after the previous one adds to the count. Starting from zero, ten
  // taps with nine short gaps reach 9. A slower tap leaves the count unchanged.
  if (now - MoreFragment.getLastTapTime(this.owner) < 500) {
    MoreFragment.setTapCount(this.owner, MoreFragment.getTapCount(this.owner) + 1);
    if (MoreFragment.getTapCount(this.owner) == 9) {
      this.owner.initViews();
      MoreFragment.setTapCount(this.owner, 0);
    }
  }

  MoreFragment.setLastTapTime(this.owner, now);
 }

 TapCounterListener(MoreFragment owner) {
  this.owner = owner;
 }
}
