/*
 * Checks which operations VerifierListener reports by parsing small snippets with JavaLexer and
 * JavaParser, walking the tree and comparing each method's set with an exact EnumSet. Because the
 * sets must match exactly, a test also fails when an extra operation is reported, such as
 * Assignment from a declaration or Conditionals from a comparison.
 */
package interpreter;

import static interpreter.Restriction.AND;
import static interpreter.Restriction.Addition;
import static interpreter.Restriction.AdditionWithNumBesides1;
import static interpreter.Restriction.Assignment;
import static interpreter.Restriction.Casting;
import static interpreter.Restriction.Conditionals;
import static interpreter.Restriction.Division;
import static interpreter.Restriction.Iteration;
import static interpreter.Restriction.Logical;
import static interpreter.Restriction.Modulus;
import static interpreter.Restriction.Multiplication;
import static interpreter.Restriction.MultipleLines;
import static interpreter.Restriction.NOT;
import static interpreter.Restriction.OR;
import static interpreter.Restriction.Shift;
import static interpreter.Restriction.StringDeclaration;
import static interpreter.Restriction.Subtraction;
import static interpreter.Restriction.XOR;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.junit.jupiter.api.Test;

class VerifierListenerTest {

    /**
     * Wraps the members in class T so they parse as a compilation unit; the result maps each
     * method name to its reported set.
     */
    private static Map<String, Set<Restriction>> walk(String classBody) {
        JavaParser parser = new JavaParser(new CommonTokenStream(new JavaLexer(new ANTLRInputStream("class T { " + classBody + " }"))));
        VerifierListener listener = new VerifierListener(Paths.get("T.java"));
        new ParseTreeWalker().walk(listener, parser.compilationUnit());
        return listener.getPotentialRestrictions();
    }

    /**
     * @return what a method with this one-statement body uses
     */
    private static Set<Restriction> uses(String statement) {
        // The parameters give each snippet two ints and a String without declaring them, since an
        // initialised declaration would add Assignment.
        return walk("int m(int x, int y, String s) { " + statement + " }").get("m");
    }

    @Test
    void arithmetic() {
        assertEquals(EnumSet.of(Addition), uses("return x + 1;"));
        // The literal 2 sits right of the + operator, so checkAddedNumber reports
        // AdditionWithNumBesides1; with 1, as above, it does not.
        assertEquals(EnumSet.of(Addition, AdditionWithNumBesides1), uses("return x + 2;"));
        assertEquals(EnumSet.of(Addition, AdditionWithNumBesides1), uses("x += 10;"));
        assertEquals(EnumSet.of(Addition), uses("x++;"));
        // This + is not the first operator of its chain, so its left operand, the sum x - 2, goes
        // unchecked; its right operand is 1, and the 2 after - is never looked at.
        assertEquals(EnumSet.of(Addition, Subtraction), uses("return x - 2 + 1;"));
        // "0" is a string literal, which gives StringDeclaration, and not a number literal, so the
        // concatenation adds no AdditionWithNumBesides1.
        assertEquals(EnumSet.of(Addition, Assignment, StringDeclaration), uses("s = \"0\" + s;"));
        assertEquals(EnumSet.of(Subtraction), uses("return -x;"));
        assertEquals(EnumSet.of(Subtraction), uses("--x;"));
        assertEquals(EnumSet.of(Multiplication, Division, Modulus), uses("return x * y / 2 % 3;"));
        assertEquals(EnumSet.of(Multiplication, Division, Modulus), uses("x *= y /= x %= 2;"));
    }

    @Test
    void bitwiseAndLogical() {
        assertEquals(EnumSet.of(AND, OR, XOR, NOT), uses("return ~x & y | x ^ y;"));
        assertEquals(EnumSet.of(Shift), uses("return x << 1 >> y >>> 2;"));
        // |= is a single token, so it reports OR without Assignment; the 1 beside << is not
        // checked, since only + and += look at literals.
        assertEquals(EnumSet.of(OR, Shift), uses("x |= 1 << y;"));
        // >>>= is lexed as separate '>' tokens followed by '=', so enterAssignmentOperator reports
        // Shift.
        assertEquals(EnumSet.of(AND, XOR, Shift), uses("x &= y ^= x >>>= 1;"));
        assertEquals(EnumSet.of(Logical), uses("return !(x > 0 && y < 0 || x == y);"));
    }

    @Test
    void assignmentsStringsAndCasts() {
        assertEquals(EnumSet.of(Assignment), uses("x = y;"));
        assertEquals(EnumSet.of(Assignment), uses("int i = 0;"));
        assertEquals(EnumSet.noneOf(Restriction.class), uses("return s.length();"));
        assertEquals(EnumSet.of(StringDeclaration), uses("String t;"));
        assertEquals(EnumSet.of(Casting), uses("return (int) 'a';"));
    }

    @Test
    void controlFlow() {
        // An empty braced body is a statement that starts with a block and is not counted, so each
        // loop here counts as one statement and gives no MultipleLines.
        assertEquals(EnumSet.of(Iteration), uses("for (;;) { }"));
        assertEquals(EnumSet.of(Iteration), uses("for (char c : s.toCharArray()) { }"));
        assertEquals(EnumSet.of(Iteration), uses("while (x < y) { }"));
        assertEquals(EnumSet.of(Iteration), uses("do { } while (x < y);"));
        assertEquals(EnumSet.of(Conditionals), uses("if (x < y) { }"));
        assertEquals(EnumSet.of(Conditionals), uses("switch (x) { }"));
        assertEquals(EnumSet.of(Conditionals), uses("return x < y ? x : y;"));
        // An unbraced body is a statement of its own, so the if and its return count as two and
        // add MultipleLines.
        assertEquals(EnumSet.of(Conditionals, MultipleLines), uses("if (x < y) return x;"));
        assertEquals(EnumSet.of(Assignment, MultipleLines), uses("y = x; return y;"));
    }

    @Test
    void oneEntryPerMethodWithNothingFromFields() {
        // Field initialisers sit outside any method, so 1 + 2 and "g" report nothing; both
        // overloads of b share one set, filled by the - of -1, and a keeps an empty set.
        Map<String, Set<Restriction>> methods = walk("int f = 1 + 2; String g = \"g\"; void a() { } int b(int x) { return x; } int b() { return -1; }");
        assertEquals(Map.of("a", EnumSet.noneOf(Restriction.class), "b", EnumSet.of(Subtraction)), methods);
    }
}
