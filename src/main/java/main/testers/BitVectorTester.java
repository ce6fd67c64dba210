/*
 * Grades the BitVector operations on its bits field. Mutating methods go through testWithField,
 * which writes the initial value into bits, invokes the method with the index and compares the
 * field's final value. Query methods use testWithFieldCheckReturn, which sets bits the same way
 * but compares the return value.
 */
package main.testers;

import java.io.PrintWriter;

import main.MethodData;

/**
 * The tester class for the {@link BitVector} class.
 */
public class BitVectorTester extends TestCaseRunner {

public BitVectorTester(PrintWriter errorLogger) {
    super("./BitVector.java", errorLogger);
  }

  void testSet() {
    setCurMethod(MethodData.set);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    // Setting bit 7 of 0x7F gives 0xFF; the last case sets a bit that is already set, so 256 must
    // come back unchanged.
    testWithField("bits", 0b0111_1111, 0b1111_1111, 0b111);
    testWithField("bits", 0b1111_1111_1111, 0b1_1111_1111_1111, 12);
    testWithField("bits", Integer.MAX_VALUE, 0xFFFF_FFFF, 0x1F);
    testWithField("bits", 256, 256, 8);
  }

  void testClear() {
    setCurMethod(MethodData.clear);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    testWithField("bits", 0b1111_1111, 0b0111_1111, 0b111);
    testWithField("bits", 0b1_1111_1111, 0b1111_1111, 8);
    // Clearing bit 31, the sign bit, of -1 leaves Integer.MAX_VALUE.
    testWithField("bits", 0xFFFF_FFFF, Integer.MAX_VALUE, 0x1F);
    testWithField("bits", 256, 0, 8);
  }

  void testToggle() {
    setCurMethod(MethodData.toggle);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    testWithField("bits", 0xFFFF_FFF1, 0xFFFF_FFF0, 0b0000);
    testWithField("bits", 0xFFFF_FF0F, 0xFFFF_FF1F, 0b100);
    // Bit 11 lies in the low half: 0xFFFF with 0x0800 flipped is 0xF7FF.
    testWithField("bits", 0xABCD_FFFF, 0xABCD_F7FF, 0b1011);
    testWithField("bits", 0x3BCD_EFFF, 0xBBCD_EFFF, 0b1_1111);
  }

  void testIsSet() {
    setCurMethod(MethodData.isSet);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    testWithFieldCheckReturn("bits", 0x753A_96CB, true, 0b1100);
    testWithFieldCheckReturn("bits", 0x753A_96CB, true, 1);
    testWithFieldCheckReturn("bits", 0x753A_96CB, false, 0b1_1111);
    // 0x753A_96CB has bit 0 set, and Java masks int shift counts to five bits, so 1 << 32 equals
    // 1; index 32 must still report false here and true for isClear.
    testWithFieldCheckReturn("bits", 0x753A_96CB, false, 32);
  }

  void testIsClear() {
    setCurMethod(MethodData.isClear);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    testWithFieldCheckReturn("bits", 0x753A_96CB, false, 0b1100);
    testWithFieldCheckReturn("bits", 0x753A_96CB, false, 1);
    testWithFieldCheckReturn("bits", 0x753A_96CB, true, 0b1_1111);
    testWithFieldCheckReturn("bits", 0x753A_96CB, true, 32);
  }

  void testToPaddedBinaryString() {
    setCurMethod(MethodData.toPaddedBinaryString);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    testWithFieldCheckReturn("bits", 0, "00000000000000000000000000000000");
    testWithFieldCheckReturn("bits", 0x753A_96CB, "01110101001110101001011011001011");
    testWithFieldCheckReturn("bits", 0xF569, "00000000000000001111010101101001");
    testWithFieldCheckReturn("bits", 0xFFAF_7FFF, "11111111101011110111111111111111");
  }

  void testOnesCount() {
    setCurMethod(MethodData.onesCount);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    // 0xFFFF_8888 has 16 ones in its upper half plus one per 8 nibble, 20 in all; zerosCount
    // expects 32 minus each of these counts.
    testWithFieldCheckReturn("bits", 0xFFFF_FFFF, 32);
    testWithFieldCheckReturn("bits", 0, 0);
    testWithFieldCheckReturn("bits", 0xFFFF_8888, 20);
    testWithFieldCheckReturn("bits", 0x4765_4321, 13);
  }

  void testZerosCount() {
    setCurMethod(MethodData.zerosCount);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    testWithFieldCheckReturn("bits", 0xFFFF_FFFF, 0);
    testWithFieldCheckReturn("bits", 0x0000_0000, 32);
    testWithFieldCheckReturn("bits", 0xFFFF_8888, 12);
    testWithFieldCheckReturn("bits", 0x4765_4321, 19);
  }

  void testSize() {
    setCurMethod(MethodData.size);
    setCurPointWeight(DEFAULT_POINT_WEIGHT);

    // Size is one more than the index of the highest set bit: 0x0FF569 tops out at bit 19, giving
    // 20, while zero is expected to give 1.
    testWithFieldCheckReturn("bits", 0xFFFF_FFF0, 32);
    testWithFieldCheckReturn("bits", 0x753A_96CB, 31);
    testWithFieldCheckReturn("bits", 0, 1);
    testWithFieldCheckReturn("bits", 0x0FF569, 20);
  }
}
