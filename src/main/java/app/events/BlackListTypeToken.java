/*
 * Gives Gson the List-of-String type it needs to parse the stored blacklist JSON.
 */
package app.events;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BlackListTypeToken extends TypeToken<List<? extends String>> {
    BlackListTypeToken() {
    }
}
