/*
 * Detects restricted constructs per method in submitted source files. Each file is parsed with an
 * ANTLR-generated Java lexer and parser. A listener then walks the parse tree and records the
 * restrictions used by each method. Each method's allowances from MethodData are removed, leaving
 * its violations. verify() prints these grouped by file, and the grader consumes getViolations to
 * zero out scores.
 */
package main;

import interpreter.JavaLexer;
import interpreter.JavaParser;
import interpreter.Restriction;
import interpreter.VerifierListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.ANTLRFileStream;
import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

class Verifier {
    private final List<Path> files;
    private final Map<Path, List<MethodData>> fileRestrictions;
    private final PrintWriter gradeLogger;
    private final PrintWriter errorLogger;

    /**
     * @param fileNames what files this verifier should verify (defaults to all that can be found)
     */
    Verifier(PrintWriter gradeLogger, PrintWriter errorLogger, String... fileNames) {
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
        // Only files ending in "BitVector.java", "Bases.java" or "Operations.java" get an entry
        // here. Any other file ends up with an empty violation map.
        fileRestrictions = new HashMap<>();
        files.forEach(file -> {
            if (file.toString().endsWith("BitVector.java")) {
                fileRestrictions.put(file, MethodData.BIT_VECTOR_METHODS);
            } else if (file.toString().endsWith("Bases.java")) {
                fileRestrictions.put(file, MethodData.BASES_METHODS);
            } else if (file.toString().endsWith("Operations.java")) {
                fileRestrictions.put(file, MethodData.OPERATIONS_METHODS);
            }
        });

    }

    void verify() {
        Map<Path, Map<String, Set<Restriction>>> violations = getViolations();

        StringBuilder output = new StringBuilder();
        // A file is printed only if at least one of its methods has a non-empty set. "No
        // violations!" appears only when no file has any.
        violations.forEach((file, mapping) -> {
            StringBuilder fileString = new StringBuilder();
            mapping.forEach((s, r) -> {
                if (!mapping.get(s).isEmpty()) {
                    fileString.append("\tIn function ").append(s).append(": ");
                    for (Restriction v : mapping.get(s)) {
                        fileString.append("\n\t\t").append(v);
                    }
                    fileString.append("\n");
                }
            });
            if (fileString.length() > 0) {
                output.append("Violations in ");
                output.append(file.getFileName());
                output.append(":\n");
                output.append(fileString);
            }
        });
        if (output.length() > 0) {
            gradeLogger.println(output);
        } else {
            gradeLogger.println("No violations!");
        }
    }

    Map<Path, Map<String, Set<Restriction>>> getViolations() {
        Map<Path, Map<String, Set<Restriction>>> violations = new HashMap<>();
        files.forEach(file -> violations.put(file, getViolations(file)));
        return violations;
    }

    private Map<String, Set<Restriction>> getViolations(Path file) {
        // Parsing runs before the null check below, so even files without method data are lexed
        // and parsed.
        Map<String, Set<Restriction>> violations = getPotentialViolations(file);

        List<MethodData> methodRestrictions = fileRestrictions.get(file);
        if (methodRestrictions == null) {
            // files without known method data are not checked
            return new HashMap<>();
        }
        // removeAll changes the listener's sets in place. If "set" was recorded with {Logical,
        // Addition}, Logical is removed and {Addition} remains as a violation. Methods absent from
        // the list keep everything recorded for them.
        methodRestrictions.forEach(md -> {
            if (violations.containsKey(md.name())) {
                violations.get(md.name()).removeAll(md.getAllowances());
            }
        });
        return violations;
    }

    private Map<String, Set<Restriction>> getPotentialViolations(Path file) {
        ANTLRInputStream input = null;
        try {
            // The whole file is read at once. On failure an empty map is returned, which the
            // grader then reports as "Method not found" for every test of that file.
            input = new ANTLRFileStream(file.toString());
        } catch (IOException e) {
            e.printStackTrace(errorLogger);
            return new HashMap<>();
        }
        JavaLexer lexer = new JavaLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        JavaParser parser = new JavaParser(tokens);
        ParserRuleContext tree = parser.compilationUnit();
        ParseTreeWalker walker = new ParseTreeWalker();
        // The listener receives the file path. Its collected per-method sets are returned directly
        // as potential violations.
        VerifierListener listener = new VerifierListener(file);
        walker.walk(listener, tree);
        return listener.getPotentialRestrictions();
    }
}
