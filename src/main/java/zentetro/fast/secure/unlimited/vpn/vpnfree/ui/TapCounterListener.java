package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.view.View;

final class TapCounterListener implements View.OnClickListener {
 final MoreFragment owner;

 // nine quick taps in a row trigger initViews
 @Override
 public final void onClick(View view) {
  long now = System.currentTimeMillis();
  // Only taps under 500 ms after the previous one add to the count. A slower tap adds nothing and
  // does not reset it.
  if (now - MoreFragment.getSelectedId(this.owner) < 500) {
    MoreFragment.setSelectedPosition(this.owner, MoreFragment.getSelectedPosition(this.owner) + 1);
    if (MoreFragment.getSelectedPosition(this.owner) == 9) {
      this.owner.initViews();
      MoreFragment.setSelectedPosition(this.owner, 0);
    }
  }

  // The time is stored on every tap, so each gap is measured from the tap just before.
  MoreFragment.setSelectedId(this.owner, now);
 }

 TapCounterListener(MoreFragment owner) {
  this.owner = owner;
 }
}
