/*
 * Gson type token that captures List of String, used to deserialize JSON string arrays.
 */
package app.network;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<? extends String>> {
    StringListTypeToken() {}
}
