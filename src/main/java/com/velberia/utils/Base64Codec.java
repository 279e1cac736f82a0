/*
 * Base64 codec for the alphabet A–Z, a–z, 0–9, '+' and '/' with '=' padding, driven by two lookup
 * tables filled in the static block. encode turns each whole 3-byte group into 4 characters and
 * then pads a trailing 1 or 2 bytes. decode removes spaces, tabs, CR and LF and requires the rest
 * to be a multiple of 4 characters. It accepts padding only in the final group and returns null
 * for any character outside the alphabet or for non-zero leftover bits. Null input gives null in
 * both directions.
 */
package com.velberia.utils;

public final class Base64Codec {
    private static final int ASCII_LIMIT = 128;
    private static final int ALPHABET_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_TWO_BYTES = 16;
    private static final int BITS_PER_NIBBLE = 4;
    private static final int HIGH_BIT_MASK = -128;
    private static final char PAD_CHAR = '=';
    private static final boolean URL_SAFE = false;
    /**
     * Indexed by character code below 128. An entry of -1 marks a character outside the alphabet,
     * and that includes '='.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    /**
     * Maps each 6-bit value from 0 to 63 to its output character.
     */
    private static final char[] ENCODE_TABLE = new char[64];

    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPad(char ch) {
        return ch == '=';
    }

    private static boolean isBase64Char(char ch) {
        // The range check comes first so that the table is never indexed past 127. A character
        // such as 'é' simply returns false.
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        } else {
            int lengthInBits = data.length * 8;
            if (lengthInBits == 0) {
                return "";
            } else {
                // Example: 5 bytes make 40 bits, which gives one full group and 16 leftover bits,
                // so 2 output groups, or 8 characters, ending in one '='.
                int remainderBits = lengthInBits % 24;
                int groupCount = lengthInBits / 24;
                int encodedGroups = remainderBits != 0 ? groupCount + 1 : groupCount;
                char[] encoded = new char[encodedGroups * 4];
                int dataIndex = 0;
                int encodedIndex = 0;

                for (int group = 0; group < groupCount; ++group) {
                    byte b1 = data[dataIndex++];
                    byte b2 = data[dataIndex++];
                    byte b3 = data[dataIndex++];
                    byte low2 = (byte)(b2 & 15);
                    byte low1 = (byte)(b1 & 3);
                    // shift without sign extension
                    byte val1 = (b1 & -128) == 0?(byte)(b1 >> 2):(byte)(b1 >> 2 ^ 192);
                    // Example: (byte)0x80 is -128, and -128 >> 2 is -32. XOR 192 clears the two
                    // copied sign bits in the low byte and leaves 32, the unsigned result. The
                    // values 240 and 252 do the same for shifts of 4 and 6.
                    byte val2 = (b2 & -128) == 0?(byte)(b2 >> 4):(byte)(b2 >> 4 ^ 240);
                    byte val3 = (b3 & -128) == 0?(byte)(b3 >> 6):(byte)(b3 >> 6 ^ 252);
                    encoded[encodedIndex++] = ENCODE_TABLE[val1];
                    // The second character takes the low 2 bits of b1 above the top 4 bits of b2.
                    // The third takes the low 4 bits of b2 above the top 2 bits of b3, and the
                    // fourth is the low 6 bits of b3.
                    encoded[encodedIndex++] = ENCODE_TABLE[val2 | low1 << 4];
                    encoded[encodedIndex++] = ENCODE_TABLE[val3 | low2 << 2];
                    encoded[encodedIndex++] = ENCODE_TABLE[b3 & 63];
                }

                // One leftover byte gives two characters, the second holding only its low 2 bits
                // shifted up, followed by "==".
                if(remainderBits == 8) {
                    byte b1 = data[dataIndex];
                    byte low1 = (byte)(b1 & 3);
                    byte val1 = (b1 & -128) == 0?(byte)(b1 >> 2):(byte)(b1 >> 2 ^ 192);
                    encoded[encodedIndex++] = ENCODE_TABLE[val1];
                    encoded[encodedIndex++] = ENCODE_TABLE[low1 << 4];
                    encoded[encodedIndex++] = '=';
                    encoded[encodedIndex++] = '=';
                } else if(remainderBits == 16) {
                    byte b1 = data[dataIndex];
                    byte b2 = data[dataIndex + 1];
                    byte low2 = (byte)(b2 & 15);
                    byte low1 = (byte)(b1 & 3);
                    byte val1 = (b1 & -128) == 0?(byte)(b1 >> 2):(byte)(b1 >> 2 ^ 192);
                    byte val2 = (b2 & -128) == 0?(byte)(b2 >> 4):(byte)(b2 >> 4 ^ 240);
                    encoded[encodedIndex++] = ENCODE_TABLE[val1];
                    encoded[encodedIndex++] = ENCODE_TABLE[val2 | low1 << 4];
                    encoded[encodedIndex++] = ENCODE_TABLE[low2 << 2];
                    encoded[encodedIndex++] = '=';
                }

                return new String(encoded);
            }
        }
    }

    public static byte[] decode(String input) {
        if(input == null) {
            return null;
        } else {
            char[] chars = input.toCharArray();
            // Whitespace is compacted out of the array returned by toCharArray, so input itself is
            // unchanged. Only the returned count is read after this, so "QQ==\n" has length 4.
            int length = stripWhitespace(chars);
            if(length % 4 != 0) {
                return null;
            } else {
                int groupCount = length / 4;
                // Empty or whitespace-only input gives an empty array, not null.
                if(groupCount == 0) {
                    return new byte[0];
                } else {
                    // Sized for full groups. A padded final group is copied into a shorter array
                    // instead.
                    byte[] decoded = new byte[groupCount * 3];
                    int charIndex = 0;
                    int decodedIndex = 0;
                    int group;

                    // Handles every group but the last. Since '=' has a table entry of -1, padding
                    // before the final group makes the result null.
                    for(group = 0; group < groupCount - 1; ++group) {
                        char c1 = chars[charIndex++];
                        if(!isBase64Char(c1)) {
                            return null;
                        }

                        char c2 = chars[charIndex++];
                        if(!isBase64Char(c2)) {
                            return null;
                        }

                        char c3 = chars[charIndex++];
                        if(!isBase64Char(c3)) {
                            return null;
                        }

                        char c4 = chars[charIndex++];
                        if(!isBase64Char(c4)) {
                            return null;
                        }

                        byte b1 = DECODE_TABLE[c1];
                        byte b2 = DECODE_TABLE[c2];
                        byte b3 = DECODE_TABLE[c3];
                        byte b4 = DECODE_TABLE[c4];
                        // Rebuilds the 3 bytes from four 6-bit values. The casts to byte drop the
                        // bits shifted above bit 7.
                        decoded[decodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                        decoded[decodedIndex++] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                        decoded[decodedIndex++] = (byte)(b3 << 6 | b4);
                    }

                    // the last group may carry padding
                    char c1 = chars[charIndex++];
                    if(isBase64Char(c1)) {
                        char c2 = chars[charIndex++];
                        if(isBase64Char(c2)) {
                            byte b1 = DECODE_TABLE[c1];
                            byte b2 = DECODE_TABLE[c2];
                            char c3 = chars[charIndex++];
                            char c4 = chars[charIndex++];
                            if(isBase64Char(c3) && isBase64Char(c4)) {
                                byte b3 = DECODE_TABLE[c3];
                                byte b4 = DECODE_TABLE[c4];
                                decoded[decodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                                decoded[decodedIndex++] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                                decoded[decodedIndex++] = (byte)(b3 << 6 | b4);
                                return decoded;
                            } else if(isPad(c3) && isPad(c4)) {
                                // With "xx==" only 8 bits are real, so the low 4 bits of the
                                // second value must be zero. In "QQ==", Q is 16 and 16 & 15 is 0,
                                // giving (16 << 2) | (16 >> 4) = 65.
                                if((b2 & 15) != 0) {
                                    return null;
                                }

                                // After the loop, group equals groupCount - 1 and decodedIndex
                                // equals group * 3, so the last byte lands right after the copied
                                // groups.
                                byte[] result = new byte[group * 3 + 1];
                                System.arraycopy(decoded, 0, result, 0, group * 3);
                                result[decodedIndex] = (byte)(b1 << 2 | b2 >> 4);
                                return result;
                            } else {
                                // Reached when the last two characters are neither both in the
                                // alphabet nor both '='. Only the form "xxx=" goes on, and "xx=x"
                                // returns null.
                                if(isPad(c3) || !isPad(c4)) {
                                    return null;
                                }

                                byte b3 = DECODE_TABLE[c3];
                                // With "xxx=" only 16 bits are real, so the low 2 bits of the
                                // third value must be zero.
                                if((b3 & 3) != 0) {
                                    return null;
                                }

                                byte[] result = new byte[group * 3 + 2];
                                System.arraycopy(decoded, 0, result, 0, group * 3);
                                result[decodedIndex] = (byte)(b1 << 2 | b2 >> 4);
                                result[decodedIndex + 1] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                                return result;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    // moves all non-whitespace chars to the front and returns their count
    private static int stripWhitespace(char[] data) {
        int newSize = 0;
        // A null array counts as 0 characters.
        if(data != null) {
            int length = data.length;

            for(int i = 0; i < length; ++i) {
                if(!isWhitespace(data[i])) {
                    data[newSize++] = data[i];
                }
            }
        }

        return newSize;
    }

    static {
        // Fills DECODE_TABLE with -1 everywhere, then maps ASCII 'A'–'Z' to 0–25, 'a'–'z' to 26–51
        // and '0'–'9' to 52–61.
        int i;
        for(i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        for(i = 65; i <= 90; ++i) {
            DECODE_TABLE[i] = (byte)(i - 65);
        }

        for(i = 97; i <= 122; ++i) {
            DECODE_TABLE[i] = (byte)(i - 97 + 26);
        }

        for(i = 48; i <= 57; ++i) {
            DECODE_TABLE[i] = (byte)(i - 48 + 52);
        }

        // Maps '+' to 62 and '/' to 63, the last two alphabet entries.
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // Builds ENCODE_TABLE as the reverse of the ranges above.
        for(i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char)(i + 65);
        }

        int offset = 0;

        for(i = 26; i <= 51; ++i) {
            ENCODE_TABLE[i] = (char)(offset + 97);
            ++offset;
        }

        offset = 0;

        for(i = 52; i <= 61; ++i) {
            ENCODE_TABLE[i] = (char)(offset + 48);
            ++offset;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
