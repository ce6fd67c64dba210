/*
 * Lists each graded method by name with the restrictions it is allowed to use. The verifier
 * subtracts these allowances from the restrictions it finds in a method, and whatever remains
 * counts as a violation. Constants are grouped into three lists that the verifier picks by file
 * name. The verifier looks methods up by constant name, so each name has to match the method name
 * in the submitted source exactly.
 */
package main;

import interpreter.Restriction;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Lookups use name(), so renaming a constant stops its method from being matched and changes
 * grading.
 */
public enum MethodData {
    set(Restriction.Logical, Restriction.Bitwise),
    clear(Restriction.Logical, Restriction.Bitwise),
    toggle(Restriction.Logical, Restriction.Bitwise),
    isSet(Restriction.Logical, Restriction.Bitwise),
    isClear(Restriction.Logical, Restriction.Bitwise),
    /**
     * This method is granted a much wider set, including iteration, conditionals, string
     * declaration and multiple lines.
     */
    toPaddedBinaryString(Restriction.Addition, Restriction.Logical, Restriction.Assignment, Restriction.Bitwise, Restriction.StringDeclaration, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),
    onesCount(Restriction.Addition, Restriction.Subtraction, Restriction.Logical, Restriction.Assignment, Restriction.Bitwise, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),
    zerosCount(Restriction.Addition, Restriction.Subtraction, Restriction.Logical, Restriction.Assignment, Restriction.Bitwise, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),
    size(Restriction.Addition, Restriction.Subtraction, Restriction.Logical, Restriction.Assignment, Restriction.Bitwise, Restriction.Iteration, Restriction.Conditionals, Restriction.MultipleLines),



    /**
     * These conversion methods are also given AdditionWithNumBesides1, on top of plain Addition.
     */
    binaryStringToInt(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical, Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.Casting, Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),
    hexStringToInt(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical, Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.Casting, Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),
    /**
     * Only decimalStringToInt is additionally allowed multiplication, division and modulus.
     */
    decimalStringToInt(Restriction.Addition, Restriction.Subtraction, Restriction.Multiplication, Restriction.Division, Restriction.Modulus, Restriction.Bitwise, Restriction.Logical, Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.Casting, Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),
    intToBinaryString(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical, Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.StringDeclaration, Restriction.Casting, Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),
    intToHexString(Restriction.Addition, Restriction.Subtraction, Restriction.Bitwise, Restriction.Logical, Restriction.Assignment, Restriction.Conditionals, Restriction.Iteration, Restriction.StringDeclaration, Restriction.Casting, Restriction.MultipleLines, Restriction.AdditionWithNumBesides1),



    setByte(Restriction.Logical, Restriction.Bitwise),
    getShort(Restriction.Logical, Restriction.Bitwise),
    pack(Restriction.Logical, Restriction.Bitwise),
    bitRange(Restriction.Logical, Restriction.Bitwise, Restriction.Addition, Restriction.Subtraction),
    /**
     * xor lists AND, NOT and OR individually and omits Bitwise, so the constructor adds no group
     * expansion for it. Only these three are permitted alongside Logical.
     */
    xor(Restriction.Logical, Restriction.AND, Restriction.NOT, Restriction.OR),
    powerOf2(Restriction.Logical, Restriction.Bitwise, Restriction.Addition, Restriction.Subtraction);

    /**
     * Built once per constant. getAllowances returns this same list, so every caller shares it.
     */
    private final List<Restriction> allowances;
    /**
     * These static lists are initialized after the enum constants, so referencing the constants
     * here is valid. The verifier assigns one list per file by name suffix.
     */
    static final List<MethodData> BIT_VECTOR_METHODS = Stream.of(
            set, clear, toggle, isSet, isClear,
            toPaddedBinaryString, onesCount, zerosCount, size
    ).collect(Collectors.toList());
    @SuppressWarnings("WeakerAccess")
    static final List<MethodData> BASES_METHODS = Stream.of(
            binaryStringToInt, hexStringToInt, decimalStringToInt, intToBinaryString, intToHexString
    ).collect(Collectors.toList());
    static final List<MethodData> OPERATIONS_METHODS = Stream.of(
            setByte, getShort, pack, bitRange, xor, powerOf2
    ).collect(Collectors.toList());

    MethodData(Restriction... allowances) {
        this.allowances = Arrays.stream(allowances)
                .collect(Collectors.toList());
        // Bitwise acts as a group: if it is listed, every operation from
        // Restriction.getBitwiseOperations is added too. This means each specific bitwise operator
        // found in the code is also allowed.
        if (this.allowances.contains(Restriction.Bitwise)) {
            this.allowances.addAll(Restriction.getBitwiseOperations());
        }
    }

    public List<Restriction> getAllowances() {
        return allowances;
    }
}
