/*
 * Maps the integer type tags of a tagged binary encoding to their names, and holds a two-char
 * signature.
 */
package codec;

public class TypeTags {
    public static String getTypeName(int i) {
        switch (i) {
            case 65:
                return "NULL";
            case 66:
                return "TRUE";
            case 68:
                return "BYTE";
            case 69:
                return "CHAR";
            case 70:
                return "INT";
            case 71:
                return "FLOAT";
            case 72:
                return "LONG";
            case 73:
                return "DOUBLE";
            case 74:
                return "STRING";
            case 75:
                return "STRING_REF_INDEX_TABLE";
            case 76:
                return "STRING_REF";
            case 77:
                return "LIST";
            case 78:
                return "MAP";
            case 79:
                return "STRING_POOL";
            case 81:
                return "END";
            case 82:
                return "SHORT";
            // Unlisted tags, including 67 and 80, which fall between named ones, come back as
            // lowercase hex; for example, 200 gives "c8".
            default:
                return Integer.toHexString(i);
        }
    }

    public static final char[] signature = new char[]{'B', 'J'};
}
