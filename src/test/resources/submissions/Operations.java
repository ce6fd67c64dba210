/**
 * Sample bit-manipulation submission: shorts and bytes are addressed by index times 16 or 8,
 * written as index << 4 and << 3, and xor is built from |, & and ~, which CheckerTest swaps for ^
 * to cause a violation.
 */
public class Operations {

    public static int getShort(int value, int index) {
        return value >>> (index << 4) & 0xFFFF;
    }

    public static int setByte(int value, int b, int index) {
        return value & ~(0xFF << (index << 3)) | b << (index << 3);
    }

    public static int pack(int b3, int b2, int b1, int b0) {
        return b3 << 24 | b2 << 16 | b1 << 8 | b0;
    }

    public static int bitRange(int value, int start, int length) {
        return value >>> start & (1 << length) - 1;
    }

    public static int xor(int a, int b) {
        return (a | b) & ~(a & b);
    }

    public static boolean powerOf2(int n) {
        return n > 0 && (n & n - 1) == 0;
    }
}
