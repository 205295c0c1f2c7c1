package app.events;

public class XorStringDecoder {
    // XORs the chars in the first half's count of even slots with a repeating six-char key;
    // a zero result leaves the original char in place
    public static String xorDecode(String input) {
        char[] s1 = input.toCharArray();
        // Only length/2 slots are touched, rounded down. A 7-char input changes indices 0, 2 and 4
        // only.
        final int size = s1.length / 2;
        final char[] key = new char[]{'K', 'E', 'Y', 'K', 'E', 'Y'};
        for (int i = 0; i < size; i++) {
            // result put in index * 2 slot
            int slotNumber = i * 2;
            // The key is "KEY" twice, so slot i uses the same key char as slot i+3.
            char xorChar = (char) (s1[slotNumber] ^ key[i % 6]);
            if (xorChar != ((char) 0))
                s1[slotNumber] = xorChar;
            else
                s1[slotNumber] = s1[slotNumber];
        }
        return new String(s1);
    }
}
