/*
 * Runs main.Checker in its own JVM inside a fresh temporary folder, after copying sample
 * submissions there, some with text swapped to break a method. Each test reads what the checker
 * printed on stdout and stderr, and sometimes its gradeLog.txt or errorLog.txt, and looks for the
 * expected scores, violations or errors. No flag or -g grades, -t runs the tests, -v lists
 * violations, and any other flag prints usage.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs main.Checker as a user does: in its own JVM, in a folder that holds the submissions.
 */
class CheckerTest {
    /**
     * Replacements that make Operations.java still pass its tests while xor uses ^ and pack uses *.
     */
    private static final String[] XOR_WITH_CARET_AND_PACK_WITH_STAR = {"(a | b) & ~(a & b)", "a ^ b", "b3 << 24", "b3 * 0x1000000"};

    @TempDir
    Path folder;

    /**
     * Copies the correct sample submission of this name into the folder, with each pair of
     * arguments after it replacing a piece of its text.
     */
    private void submit(String name, String... replacements) throws IOException {
        String source;
        try (InputStream in = CheckerTest.class.getResourceAsStream("/submissions/" + name)) {
            source = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < replacements.length; i += 2) {
            // A replacement whose text is missing fails here, rather than submitting the unchanged
            // and still correct sample.
            assertTrue(source.contains(replacements[i]), replacements[i]);
            source = source.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(folder.resolve(name), source);
    }

    private void submitAll() throws IOException {
        submit("BitVector.java");
        submit("Bases.java");
        submit("Operations.java");
    }

    /**
     * @return what the checker printed: stdout, then stderr
     */
    private String[] check(String... args) throws IOException, InterruptedException {
        // Uses the running JVM's java binary and class path, so the child loads main.Checker and
        // its libraries as this test does.
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "main.Checker"));
        command.addAll(Arrays.asList(args));
        Path out = folder.resolve("stdout.txt");
        Path err = folder.resolve("stderr.txt");
        // The checker works in its current directory, so it finds the submissions and writes its
        // logs in the folder; output goes to files, so a full pipe cannot stall the child while
        // waitFor waits.
        Process process = new ProcessBuilder(command).directory(folder.toFile())
                .redirectOutput(out.toFile()).redirectError(err.toFile()).start();
        // A hanging checker fails the test after 60 seconds instead of hanging the build.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the checker did not end");
        return new String[] {Files.readString(out), Files.readString(err)};
    }

    @Test
    void testJobScoresEachMethod() throws Exception {
        submitAll();
        assertTrue(check("-t")[0].contains("Points: 100.0/100.0"));

        // pack loses its | b0 term: for 0x12, 0x34, 0x56 and 0x78 it returns 0x12345600 =
        // 305419776 instead of 0x12345678 = 305419896, costing its 5 points.
        submit("Operations.java", "| b0;", ";");
        String out = check("-t")[0];
        assertTrue(out.contains("pack: 0.0/5.0"), out);
        assertTrue(out.contains("Failed test for method pack with arguments [18, 52, 86, 120]. Expected: 305419896, Actual: 305419776"), out);
        assertTrue(out.contains("Points: 95.0/100.0"), out);
    }

    @Test
    void gradeJobWithNoArgumentGradesTheFolder() throws Exception {
        submitAll();
        String out = check()[0];
        assertTrue(out.contains("Final Grade: 100.0/100.0"), out);
        assertTrue(Files.readString(folder.resolve("gradeLog.txt")).contains("Final Grade: 100.0/100.0"));

        // After the rename hexStringToInt is not found; that violation itself costs 0.0, yet the
        // grade still drops by the method's 5 points.
        submit("Bases.java", "public static int hexStringToInt(", "public static int hexToInt(");
        out = check()[0];
        assertTrue(out.contains("\t\t(-0.0) Violations:\n\t\t\tMethod not found: hexStringToInt"), out);
        assertTrue(out.contains("Final Grade: 95.0/100.0"), out);
    }

    @Test
    void anyOtherFlagPrintsUsage() throws Exception {
        assertTrue(check("-h")[0].startsWith("Usage: java -jar checker.jar [-g | -v | -t] [files...]"));
    }

    @Test
    void verifyJobListsViolationsPerMethod() throws Exception {
        submitAll();
        assertEquals("No violations!\n", check("-v")[0]);

        // Multiplying by 0x1000000, which is 2 to the 24th, wraps in int the same way as << 24, so
        // the tests still pass and only the rules are broken.
        submit("Operations.java", XOR_WITH_CARET_AND_PACK_WITH_STAR);
        String out = check("-v")[0];
        assertTrue(out.startsWith("Violations in Operations.java:\n"), out);
        assertTrue(out.contains("\tIn function xor: \n\t\tXOR\n"), out);
        assertTrue(out.contains("\tIn function pack: \n\t\tMultiplication\n"), out);
        assertFalse(out.contains("BitVector") || out.contains("Bases"), out);
    }

    @Test
    void gradeJobZeroesMethodsThatBreakARule() throws Exception {
        submitAll();
        submit("Operations.java", XOR_WITH_CARET_AND_PACK_WITH_STAR);
        // Only the named files are graded: the 11 methods of Operations and Bases at 5 points each
        // give 55, and the two zeroed methods lose 10.
        String out = check("-g", "Operations.java", "Bases.java")[0];
        assertTrue(out.contains("\txor: 0.0/5.0\n\t\t(-5.0) Violations:\n\t\t\tXOR\n"), out);
        assertTrue(out.contains("\tpack: 0.0/5.0\n\t\t(-5.0) Violations:\n\t\t\tMultiplication\n"), out);
        assertTrue(out.contains("Final Grade: 45.0/55.0"), out);
        assertFalse(out.contains("BitVector"), out);
    }

    @Test
    void brokenSubmissionsFailOnlyTheirOwnTests() throws Exception {
        submitAll();
        submit("Bases.java", "return result;\n    }\n\n    public static int hexStringToInt", "return result\n    }\n\n    public static int hexStringToInt");
        // zerosCount now never returns, which the checker reports on stderr while the other
        // BitVector methods still pass.
        submit("BitVector.java", "return 32 - onesCount();", "while (true) { }");
        // A file with no sample tests is reported, not scored.
        Files.writeString(folder.resolve("Notes.java"), "class Notes { }");
        String[] printed = check("-t");

        assertTrue(printed[1].contains("Bases.java:8: error: ';' expected"), printed[1]);
        assertTrue(Files.readString(folder.resolve("errorLog.txt")).contains("Bases.java:8: error: ';' expected"));
        assertTrue(printed[0].contains("decimalStringToInt: 0.0/5.0"), printed[0]);
        assertTrue(printed[1].contains("Infinite loop or slow computer detected"), printed[1]);
        assertTrue(printed[0].contains("zerosCount: 0.0/5.0"), printed[0]);
        assertTrue(printed[0].contains("No test cases found for Notes.java"), printed[0]);
        // every Bases test and the zerosCount tests fail; the other 14 methods still pass
        assertTrue(printed[0].contains("Points: 70.0/100.0"), printed[0]);
    }
}
