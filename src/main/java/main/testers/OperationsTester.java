/*
 * Grades the Operations byte and bit routines of the compiled Operations.java, passing each case's
 * arguments to the method and comparing the returned int or boolean with the expected value by
 * equals.
 */
package main.testers;

import java.io.PrintWriter;

import main.MethodData;

public class OperationsTester extends TestCaseRunner {

	public OperationsTester(PrintWriter errorLogger) {
		super("./Operations.java", errorLogger);
	}

	void testGetShort() {
		setCurMethod(MethodData.getShort);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);

		test(0x4321, 0x8765_4321, 0);
		test(0x5C, 0x005C_4B00, 1);
		test(0x3857, 0x192A_3857, 0);
		// 0xFFCA is the positive int 65482, so a result sign-extended to a negative short fails.
		test(0xFFCA, 0xFFCA_DEA0, 1);
	}
	
	void testSetByte() {
		setCurMethod(MethodData.setByte);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		test(0x23AB, 0x2345, 0xAB, 0);
		test(0x2345_6700, 0x2345_0000, 0x67, 1);
		test(0xDECA_BEEF, 0xDEAD_BEEF, 0xCA, 2);
		test(0xD0FE_D00F, 0xCAFE_D00F, 0xD0, 3);
 	}

	void testPack() {
		setCurMethod(MethodData.pack);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		// The first argument becomes the most significant byte.
		test(0x12345678, 0x12, 0x34, 0x56, 0x78); // 305419896
		test(0xCACEBEEF, 0xCA, 0xCE, 0xBE, 0xEF);
		test(0x4499FF, 0, 0x44, 0x99, 0xFF); 
		test(0xFEDBAC23, 0xFE, 0xDB, 0xAC, 0x23);
	}

	void testBitRange() {
		setCurMethod(MethodData.bitRange);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		test(0x78, 0x5678, 0, 8);
		test(0x67, 0x456789, 8, 8);
		test(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 31);
		// Taking 9 bits from bit 7 of 0xAAAA_AAAA gives 0b1_0101_0101.
		test(0x155, 0xAAAA_AAAA, 7, 9); // 341
	}
	
	void testXOR() {
		setCurMethod(MethodData.xor);
		setCurPointWeight(DEFAULT_POINT_WEIGHT);
		
		test(0xFFFF_FFFF, 0xFF00_FF, 0xFF00_FF00);
		test(0x9551_1559, 0x87654321, 0x12345678);
		test(0x04511453, 0xBEEFDEAD, 0xBABECAFE); 
		test(0x6666_6666, 0x3333_3333, 0x5555_5555);
	}
	
	void testPowerOf2() {
		setCurMethod(MethodData.powerOf2);
		// Half weight over eight cases gives 5.0 points, the same total as four cases at the
		// default 1.25.
		setCurPointWeight(DEFAULT_POINT_WEIGHT / 2);
		
		test(true, 16777216); // 1 << 24
		test(false, 24576);
		test(true, 128);
		// 0x8000_0000 is Integer.MIN_VALUE, a negative int, so it is expected false like 0.
		test(false, 0x8000_0000);
		test(true, 0x01);
		test(false, 0x12344321);
		test(true, 2097152);
		test(false, 0);
	}
}
