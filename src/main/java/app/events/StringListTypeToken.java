/*
 * Gives Gson the List-of-String type it needs to write the blacklist as JSON.
 */
package app.events;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<? extends String>> {
    StringListTypeToken() {
    }
}
