/*
 * AddServerDialog implements it to report the country and close.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.callback;

/**
 * Told the country name of the row tapped in CountryAdapter's list.
 */
public interface CountrySelectListener {

    void onCountrySelected(String country);
}
