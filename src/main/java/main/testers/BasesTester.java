/*
 * Grades the Bases conversions between strings and ints. Each method names one target method and
 * weight, then each test call runs that method of the compiled Bases.java on the given argument
 * and compares the result with the expected Integer or String by equals. The cases cover zero,
 * small values and the largest int.
 */
package main.testers;

import java.io.PrintWriter;

import main.MethodData;

/**
 * The test case runner to test the Bases class.
 *
 */
public class BasesTester extends TestCaseRunner {

	/**
	 * Creates a new testing instance for the Bases file and a custom error logger;
	 * @param errorLogger A custom error logger.
	 */
	public BasesTester(PrintWriter errorLogger) {
		// The relative path is resolved against the working directory of the running program.
		super("./Bases.java", errorLogger);
	}

	void testDecimalStringToInt() {
		setCurMethod(MethodData.decimalStringToInt);
		// Set again in every method, since a weight given for one method stays in the runner until
		// changed.
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		test(234, "234");
		test(Integer.MAX_VALUE, "2147483647");
		test(0, "0");
		test(101010101, "101010101");
	}

	void testBinaryStringToInt() {
		setCurMethod(MethodData.binaryStringToInt);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		test(0, "0");
		test(0b1100, "1100");
		test(0b10101, "10101");
		// Thirty-one ones equal Integer.MAX_VALUE, the largest int whose binary form has no sign
		// bit; expected values are boxed Integers, so a result of another type such as long fails
		// equals.
		test(0b111_1111_1111_1111_1111_1111_1111_1111, "1111111111111111111111111111111");
	}
	
	void testHexStringToInt() {
		setCurMethod(MethodData.hexStringToInt);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		test(0, "0");
		test(0x28, "28");
		test(0xFEDCBA, "FEDCBA");
		test(0x7FFF_FFFF, "7FFFFFFF");
	}
	
	void testIntToBinaryString() {
		setCurMethod(MethodData.intToBinaryString);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
				
		test("0", 0);
		test("1100", 0b1100);
		test("1000011100001", 0b1000011100001); // 4321
		test("1111111111111111111111111111111", 0b111_1111_1111_1111_1111_1111_1111_1111);
	}
	
	void testIntToHexString() {
		setCurMethod(MethodData.intToHexString);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		test("0", 0);
		test("B", 0xB);
		test("10E1", 0x10E1); // 4321
		test("7FFFFFFF", 0x7FFF_FFFF);
	}
}
