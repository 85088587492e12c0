/*
 * Encodes bytes to Base64 text using the standard alphabet built into ENCODE_TABLE, with '='
 * padding. Each 3 input bytes become 4 output bytes, and 1 or 2 leftover bytes become a final
 * padded group of 4. A null input returns null.
 */
package app.download;

public final class Base64 {
    private static byte[] DECODE_TABLE;
    private static byte[] ENCODE_TABLE;

    static {
        "\r\n".getBytes();
        DECODE_TABLE = new byte[255];
        ENCODE_TABLE = new byte[64];
        for (int i = 0; i < 255; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        // ENCODE_TABLE maps 0–25 to 'A'–'Z', 26–51 to 'a'–'z', 52–61 to '0'–'9', then 62 to '+'
        // and 63 to '/'.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (byte) (i + 65);
        }
        int letter = 0;
        for (int i = 26; i <= 51; i++) {
            ENCODE_TABLE[i] = (byte) (letter + 97);
            letter++;
        }
        int digit = 0;
        for (int i = 52; i <= 61; i++) {
            ENCODE_TABLE[i] = (byte) (digit + 48);
            digit++;
        }
        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    public static byte[] encode(byte[] data) {
        byte left6Bit;
        int j = 0;
        if (data == null) {
            return null;
        }
        // modulus is the leftover bit count (0, 8 or 16) and n the number of full 3-byte groups;
        // e.g. 4 input bytes give n=1 and modulus 8, so the output is (1+1)*4 = 8 bytes. Empty
        // input yields an empty array.
        int modulus = (data.length * 8) % 24;
        int n = (data.length * 8) / 24;
        byte[] encodedData = new byte[(modulus != 0 ? (n + 1) * 4 : n * 4)];
        int i = 0;
        int index = 0;
        while (i < n) {
            byte b1 = data[index];
            byte b2 = data[index + 1];
            byte b3 = data[index + 2];
            byte l1 = (byte) (b2 & 15);
            byte l2 = (byte) (b1 & 3);
            int b1_2 = b1 >> 2;
            // Java bytes are signed, so shifting a negative byte fills the top with ones; the XOR
            // clears the filled bits in the low byte and the byte cast drops the rest, e.g. 0xFF
            // >> 2 has low byte 0xFF, XOR 192 gives 0x3F = 63.
            if ((b1 & -128) != 0) {
                b1_2 ^= 192;
            }
            byte b1_6 = (byte) b1_2;
            int b2_4 = b2 >> 4;
            if ((b2 & -128) != 0) {
                b2_4 ^= 240;
            }
            byte b2_6 = (byte) b2_4;
            if ((b3 & -128) != 0) {
                left6Bit = (byte) ((b3 >> 6) ^ 252);
            } else {
                left6Bit = (byte) (b3 >> 6);
            }
            // Worked example: "Man" (77, 97, 110) gives indexes 77>>2=19, (97>>4)|((77&3)<<4)=22,
            // ((97&15)<<2)|(110>>6)=5 and 110&63=46, which encode as "TWFu".
            encodedData[j] = ENCODE_TABLE[b1_6];
            encodedData[j + 1] = ENCODE_TABLE[b2_6 | (l2 << 4)];
            encodedData[j + 2] = ENCODE_TABLE[l1 << 2 | left6Bit];
            encodedData[j + 3] = ENCODE_TABLE[b3 & 63];
            index += 3;
            j += 4;
            i++;
        }
        // One leftover byte gives two indexes, its top 6 bits and its low 2 bits shifted up,
        // followed by two '=' (61) pad characters.
        if (modulus == 8) {
            byte b1 = data[index];
            byte l2 = (byte) (b1 & 3);
            int b1_2 = b1 >> 2;
            if ((b1 & -128) != 0) {
                b1_2 ^= 192;
            }
            byte b1_6 = (byte) b1_2;
            int next = j + 1;
            encodedData[j] = ENCODE_TABLE[b1_6];
            encodedData[next] = ENCODE_TABLE[l2 << 4];
            encodedData[next + 1] = 61;
            encodedData[next + 2] = 61;
        } else if (modulus == 16) {
            byte b1 = data[index];
            byte b2 = data[index + 1];
            byte l1 = (byte) (b2 & 15);
            byte l2 = (byte) (b1 & 3);
            int b1_2 = b1 >> 2;
            if ((b1 & -128) != 0) {
                b1_2 ^= 192;
            }
            byte b1_6 = (byte) b1_2;
            int b2_4 = b2 >> 4;
            if ((b2 & -128) != 0) {
                b2_4 ^= 240;
            }
            byte b2_6 = (byte) b2_4;
            int next = j + 1;
            encodedData[j] = ENCODE_TABLE[b1_6];
            encodedData[next] = ENCODE_TABLE[b2_6 | (l2 << 4)];
            encodedData[next + 1] = ENCODE_TABLE[l1 << 2];
            encodedData[next + 2] = 61;
        }
        return encodedData;
    }
}
