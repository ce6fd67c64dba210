/**
 * Keeps 32 flags in one int, set, cleared and toggled through masks made with 1 << index. Since 1
 * << 32 equals 1 in Java, isSet's index < 32 check stops bit 0 from answering for index 32. The
 * counts and padded string read each bit with >>> and & 1, and size drops leading zero bits but
 * never goes below 1.
 */
public class BitVector {
    private int bits;

    public void set(int index) {
        bits |= 1 << index;
    }

    public void clear(int index) {
        bits &= ~(1 << index);
    }

    public void toggle(int index) {
        bits ^= 1 << index;
    }

    public boolean isSet(int index) {
        return index < 32 && (bits & 1 << index) != 0;
    }

    public boolean isClear(int index) {
        return !isSet(index);
    }

    public String toPaddedBinaryString() {
        String result = "";
        for (int i = 0; i < 32; i++) {
            result = (bits >>> i & 1) + result;
        }
        return result;
    }

    public int onesCount() {
        int count = 0;
        for (int i = 0; i < 32; i++) {
            count += bits >>> i & 1;
        }
        return count;
    }

    public int zerosCount() {
        return 32 - onesCount();
    }

    public int size() {
        int size = 32;
        while (size > 1 && (bits >>> size - 1 & 1) == 0) {
            size--;
        }
        return size;
    }
}
