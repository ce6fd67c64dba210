/*
 * Runs Verifier on an Operations.java whose pack and xor share one body using ~, &, |, ^, <<, >>
 * and >>>, so only each method's allowances differ. pack must be left with no violation, while xor
 * is left with XOR and Shift.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import interpreter.Restriction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VerifierTest {

    @Test
    void bitwiseAllowsEveryBitwiseOperationButXorsListDoesNot(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("Operations.java");
        String body = "{ return ~a & b | a ^ b << 1 >> 2 >>> 3; }";
        Files.writeString(file, "class Operations { int pack(int a, int b) " + body + " int xor(int a, int b) " + body + " }");
        // Both log writers discard into a StringWriter; only the returned violations are checked.
        PrintWriter log = new PrintWriter(new StringWriter());

        Map<String, Set<Restriction>> violations = new Verifier(log, log, file.toString()).getViolations().get(file);

        assertEquals(EnumSet.noneOf(Restriction.class), violations.get("pack"));
        assertEquals(EnumSet.of(Restriction.XOR, Restriction.Shift), violations.get("xor"));
    }
}
