/**
 * Converts between ints and binary, hex and decimal strings, as the correct sample that the
 * checker tests copy. Parsing walks the string left to right, shifting or multiplying the running
 * result by one digit and adding the next; hex treats any character above '9' as an uppercase
 * letter. Formatting prepends the lowest digit and shifts with >>>, so negative values end and
 * zero gives "0".
 */
public class Bases {

    public static int binaryStringToInt(String binary) {
        int result = 0;
        for (int i = 0; i < binary.length(); i++) {
            result = result << 1 | binary.charAt(i) - '0';
        }
        return result;
    }

    public static int hexStringToInt(String hex) {
        int result = 0;
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            result = result << 4 | (c <= '9' ? c - '0' : c - 'A' + 10);
        }
        return result;
    }

    public static int decimalStringToInt(String decimal) {
        int result = 0;
        for (int i = 0; i < decimal.length(); i++) {
            result = result * 10 + decimal.charAt(i) - '0';
        }
        return result;
    }

    public static String intToBinaryString(int value) {
        String result = "";
        do {
            result = (value & 1) + result;
            value >>>= 1;
        } while (value != 0);
        return result;
    }

    public static String intToHexString(int value) {
        String digits = "0123456789ABCDEF";
        String result = "";
        do {
            result = digits.charAt(value & 0xF) + result;
            value >>>= 4;
        } while (value != 0);
        return result;
    }
}
