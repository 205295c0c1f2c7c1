/*
 * The companion's show builds a new instance per call and shows its dialog; the instance is the
 * CountryAdapter's selection listener, and keeps the AlertDialog so onCountrySelected can dismiss
 * it. The search field hands each edit to the adapter's Filter.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.dialog

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.CFEvents
import java.util.Locale
import zentetro.fast.secure.unlimited.vpn.vpnfree.R
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter.CountryAdapter
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.callback.CountrySelectListener

/**
 * "Add server" dialog of the server list: every country by its English name, a search field that
 * narrows the list through CountryAdapter's filter, and a tap that reports the wanted country
 * (CFEvents.reportAddCountry) and closes the dialog.
 */
class AddServerDialog private constructor(private val activity: Activity) : CountrySelectListener {

    /**
     * Null until show(); onCountrySelected uses ?. so it does nothing before then.
     */
    private var dialog: AlertDialog? = null

    private fun show() {
        // Inflated with no parent; setView below attaches it to the dialog.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_server, null)
        val adapter = CountryAdapter(activity, this, countryNames())
        val countryList = view.findViewById<RecyclerView>(R.id.rvCountries)
        countryList.layoutManager = LinearLayoutManager(activity)
        countryList.adapter = adapter
        view.findViewById<EditText>(R.id.etCountrySearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty query gives the full list back.
                adapter.filter.filter(s?.toString() ?: "")
            }
        })
        // Builder.show() creates and shows the dialog in one call and returns it for dismiss.
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.add_server_title)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onCountrySelected(country: String) {
        CFEvents.reportAddCountry(activity, country)
        dialog?.dismiss()
    }

    companion object {

        /**
         * English names keep the reported event names the same whatever the app's language, e.g.
         * "United States" is reported as add_UnitedStates.
         */
        private fun countryNames(): ArrayList<String> {
            val names = ArrayList<String>()
            for (code in Locale.getISOCountries()) {
                // Locale with only a country code; its name is asked for in English, whatever the
                // default locale.
                val name = Locale("", code).getDisplayCountry(Locale.ENGLISH)
                // Codes with no English name give a blank string and are left out.
                if (name.isNotBlank()) names.add(name)
            }
            // Natural String order, e.g. "Austria" before "Belgium".
            names.sort()
            return names
        }

        fun show(activity: Activity) {
            AddServerDialog(activity).show()
        }
    }
}
