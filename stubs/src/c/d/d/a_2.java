// Stand-in for the consent library's provider interface, under the short name the app's providers implement
// (c.d.d.a_2.a_3; AlwaysTrueProvider, FixedBooleanProvider): a() is the boolean the provider answers to
// lib.consent.cmp.Cmp.
package c.d.d;

public final class a_2 {
    private a_2() {
    }

    public interface a_3 {
        boolean a();
    }
}
