/*
 * a_2.a_3 implementation whose a() returns the boolean fixed at construction.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import c.d.d.a_2;

final class FixedBooleanProvider implements a_2.a_3 {
 final boolean value;

 @Override
 public final boolean a() {
  return this.value;
 }

 FixedBooleanProvider(boolean value) {
  super();
  this.value = value;
 }
}
