/*
 * Runs test-case classes against submitted files, chosen by the file name's suffix. Every method
 * declared on the chosen tester is invoked reflectively, and the tester's current result is
 * collected after each call. test() prints each file's results with a points total. The grader
 * calls getTestResults directly and applies verifier penalties.
 */
package main;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import main.testers.BasesTester;
import main.testers.BitVectorTester;
import main.testers.OperationsTester;
import main.testers.TestCaseRunner;
import main.testers.TestResult;

class Tester {
    private final List<Path> files;
    private final PrintWriter gradeLogger;
    private final PrintWriter errorLogger;

    /**
     * @param fileNames what files this tester should test (defaults to all that can be found)
     */
    Tester(PrintWriter gradeLogger, PrintWriter errorLogger, String... fileNames) {
        // With no names given, every ".java" entry in the working directory is tested. A failed
        // directory read leaves the list empty and writes the trace to the error log.
        if (fileNames.length > 0) {
            files = Arrays.stream(fileNames)
                    .map(Paths::get)
                    .collect(Collectors.toList());
        } else {
            files = new ArrayList<>();
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get("."))) {
                dir.forEach(f -> {
                    if (f.toString().endsWith(".java")) files.add(f);
                });
            } catch (IOException exception) {
                exception.printStackTrace(errorLogger);
            }
        }
        this.gradeLogger = gradeLogger;
        this.errorLogger = errorLogger;
    }

    void test() {
        Map<Path, Collection<TestResult>> results = getTestResults();
        double score = 0.0;
        double possible = 0.0;
        for (Path file : results.keySet()) {
            gradeLogger.println(file.getFileName() + ":");
            for (TestResult r : results.get(file)) {
                gradeLogger.println("\t" + r.toString().replace("\n", "\n\t"));
                score += r.getScore();
                possible += r.getPossible();
            }
        }
        gradeLogger.println("Points: " + score + "/" + possible);
        gradeLogger.println("NOTE: This is not your final score. Make sure to run the verifier or the grader \n" +
                "to check if you are using any restricted operations.");
    }

    Map<Path, Collection<TestResult>> getTestResults() {
        Map<Path, Collection<TestResult>> points = new HashMap<>();
        // A HashMap is used, so files print in no fixed order.
        files.forEach(file -> points.put(file, getTestResults(file)));
        return points;
    }

    private Collection<TestResult> getTestResults(Path file) {
        Collection<TestResult> results = new ArrayList<>();

        TestCaseRunner tester;
        // Matching is by suffix, so "MyBitVector.java" also gets the bit-vector tests.
        if (file.toString().endsWith("BitVector.java")) {
            tester = new BitVectorTester(errorLogger);
        } else if (file.toString().endsWith("Bases.java")) {
            tester = new BasesTester(errorLogger);
        } else if (file.toString().endsWith("Operations.java")) {
            tester = new OperationsTester(errorLogger);
        } else {
            // An unmatched file gets a message and an empty collection, which adds nothing to
            // score or possible.
            gradeLogger.println("No test cases found for " + file.getFileName());
            return results;
        }

        // Every method declared on the concrete tester class is treated as a test case and invoked
        // with no arguments. getDeclaredMethods returns them in no guaranteed order.
        for (Method m : tester.getClass().getDeclaredMethods()) {
            try {
                // This lets private test methods be invoked.
                m.setAccessible(true);
                // The assert only runs when assertions are enabled with -ea.
                assert m.isAccessible();
                m.invoke(tester);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace(errorLogger);
            }
            // Runs even after a caught invocation failure, so a test that threw still contributes
            // whatever getCurResults holds.
            results.add(tester.getCurResults());
        }

        return results;
    }
}
