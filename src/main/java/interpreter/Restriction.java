package interpreter;

import java.util.Arrays;
import java.util.List;

/**
 * Operations VerifierListener reports per method. MethodData lists the ones each graded method may
 * use; Verifier and Grader print the rest by name.
 */
public enum Restriction {
    Addition, Subtraction, Multiplication, Division, Modulus, Logical,
    /**
     * Never reported. In MethodData it stands for every operation in getBitwiseOperations().
     */
    Bitwise,
    AND, OR, XOR, NOT, Shift,
    Assignment, StringDeclaration, Iteration, Conditionals, Casting, MultipleLines, AdditionWithNumBesides1;

    /**
     * @return the operations a Bitwise allowance stands for
     */
    public static List<Restriction> getBitwiseOperations() {
        return Arrays.asList(AND, OR, XOR, NOT, Shift);
    }
}
