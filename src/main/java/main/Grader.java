/*
 * Merges test scores with restricted-operation checks for the same files. A test result loses all
 * its points when its method has leftover restrictions, or when the verifier has no entry for it.
 * Every test still adds its full possible points to the total. Scores are printed per file,
 * followed by a final grade.
 */
package main;

import interpreter.Restriction;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import main.testers.TestResult;

class Grader {
    private final List<Path> files;
    private final Verifier verifier;
    private final Tester tester;
    private final PrintWriter gradeLogger;


    /**
     * @param fileNames what files this grader should grade (defaults to all that can be found)
     */
    Grader(PrintWriter gradeLogger, PrintWriter errorLogger, String... fileNames) {
        this.gradeLogger = gradeLogger;
        // File names given explicitly are used as they are. Without names, every ".java" entry in
        // the working directory is taken. A failed directory read leaves the list empty and logs
        // the stack trace.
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
        // The tester and verifier receive the raw fileNames, not the files list, so each one does
        // its own directory scan when no names are given.
        tester = new Tester(gradeLogger, errorLogger, fileNames);
        verifier = new Verifier(gradeLogger, errorLogger, fileNames);
    }

    void grade() {
        // Map lookups below depend on the verifier and tester producing equal Path keys. They do
        // when both build their paths from the same names or the same directory listing.
        Map<Path, Map<String, Set<Restriction>>> violations = verifier.getViolations();
        Map<Path, Collection<TestResult>> results = tester.getTestResults();
        double score = 0.0;
        double possible = 0.0;
        for (Path path : results.keySet()) {
            gradeLogger.println(path.getFileName());
            for (TestResult tr : results.get(path)) {
                // A null set means the verifier recorded no entry under this method name, which is
                // reported as the method being missing. The sign is flipped for display, so a test
                // worth 4.0 prints "(-4.0)".
                if (violations.get(path).get(tr.getMethod().name()) == null) {
                    double lost = -tr.getScore();
                    tr.clearScore();
                    gradeLogger.println("\t" + tr.toString().replace("\n", "\n\t"));
                    gradeLogger.println("\t\t(" + lost + ") Violations:");
                    gradeLogger.println("\t\t\tMethod not found: " + tr.getMethod());
                } else if (!violations.get(path).get(tr.getMethod().name()).isEmpty()) {
                    double lost = -tr.getScore();
                    tr.clearScore();
                    gradeLogger.println("\t" + tr.toString().replace("\n", "\n\t"));
                    gradeLogger.println("\t\t(" + lost + ") Violations:");
                    violations.get(path).get(tr.getMethod().name())
                            .forEach(v -> gradeLogger.println("\t\t\t" + v));
                } else {
                    gradeLogger.println("\t" + tr.toString().replace("\n", "\n\t"));
                }
                // This runs after clearScore, so a penalized test adds 0 to score but its full
                // value to possible.
                score += tr.getScore();
                possible += tr.getPossible();
            }
        }
        gradeLogger.println("Final Grade: " + score + "/" + possible);
    }
}
