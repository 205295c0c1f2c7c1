// Stand-in for the ad SDK's app.sdk.loader.AdSourceParser (the ad SDK can't be had here): reads the
// source codes out of a config JSON array such as ["a-i-h", "a-i-r"].
package app.sdk.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdSourceParser {

    /**
     * An empty or unparsable config gives an empty list.
     */
    public static List<String> parse(Context context, String json) {
        List<String> sources = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return sources;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                sources.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sources;
    }
}
