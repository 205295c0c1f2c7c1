/*
 * Shared singleton implementing a_2.a_3 whose a() returns true on every call, so a single INSTANCE
 * is enough.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import c.d.d.a_2;

final class AlwaysTrueProvider implements a_2.a_3 {
 public static final AlwaysTrueProvider INSTANCE;

 @Override
 public final boolean a() {
  return true;
 }

 static {
  INSTANCE = new AlwaysTrueProvider();
 }
}
