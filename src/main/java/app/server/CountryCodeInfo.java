/*
 * Gson model for a payload holding one countryCode string, which stays "" if the JSON omits it.
 */
package app.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CountryCodeInfo {
    @Expose
    @SerializedName("countryCode")
    private String countryCode = "";

    public final String getCountryCode() {
        return this.countryCode;
    }


    public final String toJson() {
        // A default Gson instance ignores @Expose, so every non-transient field is written.
        String json = new Gson().toJson(this);
        Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(this)");
        return json;
    }
}
