/*
 * Checks the XOR encoding of the backend's server list body and the server cache file. encode
 * mirrors the backend's scheme so that XorStringDecoder.xorDecode can be shown to invert it. parse
 * chains the decoding with Gson into ServerInfo objects. The cache test saves, reloads, empties
 * and corrupts the file whose path NetUtils.getCachePath gives.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.server.ServerInfo;
import app.server.ServerListResponse;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server list cache file (NetUtils, ObjectFileStore) and the XOR-encoded backend body. */
@RunWith(RobolectricTestRunner.class)
public class ServerCacheTest {
    /**
     * The key repeats every six characters, which is why encode indexes it with i % 6.
     */
    private static final char[] KEY = {'K', 'E', 'Y', 'K', 'E', 'Y'};
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The same path the cache code writes to, so the test can corrupt that file directly.
     */
    private final File cache = new File(NetUtils.getCachePath(context, "cached_server"));

    /** Encodes as the backend (and its stand-in) does: the first length/2 even slots XORed with "KEYKEY". */
    private static String encode(String text) {
        char[] s = text.toCharArray();
        // For "abcd", i runs 0 and 1, changing indexes 0 and 2 with 'K' and 'E' while 1 and 3 stay
        // as they were. XORing twice restores a character, so decoding undoes it.
        for (int i = 0; i < s.length / 2; i++) s[i * 2] ^= KEY[i % 6];
        return new String(s);
    }

    private static List<ServerInfo> parse(String body) {
        return new Gson().fromJson(XorStringDecoder.xorDecode(body), ServerListResponse.class).getServers();
    }

    @Test
    public void encodedBodyRoundTripsThroughTheParser() {
        String json = "{\"servers\":[{\"region\":\"Zürich\",\"ip\":\"127.0.0.1\",\"area\":\"CH\",\"load\":42,"
                + "\"proxy_dns\":\"netflix.com,nflxvideo.net\",\"proxy_main\":0,"
                + "\"ss\":{\"password\":\"pw\",\"encrypt\":\"aes-256-cfb\",\"port\":20001}}]}";
        String body = encode(json);
        // At least one character changes, so the body is not the plain JSON.
        assertFalse(body.equals(json));
        assertEquals(json, XorStringDecoder.xorDecode(body));
        ServerInfo s = parse(body).get(0);
        assertEquals("Zürich", s.getRegion());
        assertEquals(0, s.getProxyMain());
        // The comma-separated proxy_dns string becomes a list.
        assertEquals(List.of("netflix.com", "nflxvideo.net"), s.getProxyDnsList());
        assertEquals("ss://aes-256-cfb:pw@127.0.0.1:20001", s.toSsUrl());
        // A server that has not been pinged reports -1.
        assertEquals(-1, s.getPing());
        // odd length: the last char is outside the encoded half
        assertEquals("[\"CN\",\"IR\"]x", XorStringDecoder.xorDecode(encode("[\"CN\",\"IR\"]x")));
    }

    @Test
    public void cacheIsKeptForAListAndDeletedWhenEmptyOrUnreadable() throws Exception {
        // Parsed from an encoded body, so the entries match what a backend reply would give.
        List<ServerInfo> servers = parse(encode("{\"servers\":[{\"region\":\"A\",\"ss\":{\"port\":1}},"
                + "{\"region\":\"B\",\"ss\":{\"port\":2}}]}"));
        NetUtils.saveCachedServers(context, servers);
        assertTrue(CachedServerChecker.hasCachedServer(context));
        List<ServerInfo> loaded = NetUtils.loadCachedServers(context);
        assertEquals(2, loaded.size());
        assertEquals("B", loaded.get(1).getRegion());
        assertEquals(2, loaded.get(1).getShadowsocks().getPort());

        // an empty list removes the file
        NetUtils.saveCachedServers(context, new ArrayList<>());
        assertFalse(CachedServerChecker.hasCachedServer(context));
        assertTrue(NetUtils.loadCachedServers(context).isEmpty());

        // an unreadable file loads as empty and is deleted
        Files.write(cache.toPath(), new byte[] {1, 2, 3});
        assertTrue(NetUtils.loadCachedServers(context).isEmpty());
        // A failed read deletes the file, so the next launch does not read the same bytes again.
        assertFalse(cache.exists());
    }
}
