/*
 * Entry point that picks a mode from its first argument: "-g" grades, "-v" checks for restricted
 * operations, "-t" runs the tests, and any other flag prints a usage text; with no arguments it
 * grades. Each mode writes into two log files, one for grades and one for errors. Once both
 * writers are closed, the logs are read back and echoed to the console, errors first.
 */
package main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class Checker {

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void main(String[] args) {
        // Both logs sit in the working directory. Files.newBufferedWriter truncates an existing
        // file, so each run starts with empty logs.
        Path gradeLog = Paths.get("./gradeLog.txt");
        Path errorLog = Paths.get("./errorLog.txt");
        if (Files.notExists(gradeLog)) {
            try {
                Files.createFile(gradeLog);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        if (Files.notExists(errorLog)) {
            try {
                Files.createFile(errorLog);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        // The try-with-resources closes, and so flushes, both writers before the logs are read
        // back below. Reading them inside this block could show partial content.
        try (PrintWriter gradeLogger = new PrintWriter(Files.newBufferedWriter(gradeLog)); PrintWriter errorLogger = new PrintWriter(Files.newBufferedWriter(errorLog))) {
            if (args.length > 0) {
                // Everything after the flag is treated as a file path. For args {"-v",
                // "Bases.java"} this gives {"Bases.java"}. A lone flag gives an empty array, and
                // each mode then scans the current directory.
                String[] nonFlagArgs = Arrays.copyOfRange(args, 1, args.length);
                switch (args[0]) {
                    case "-g":
                        new Grader(gradeLogger, errorLogger, nonFlagArgs).grade();
                        break;
                    case "-v":
                        new Verifier(gradeLogger, errorLogger, nonFlagArgs).verify();
                        break;
                    case "-t":
                        new Tester(gradeLogger, errorLogger, nonFlagArgs).test();
                        break;
                    default:
                        // The usage text comes from a classpath resource and is written to the
                        // grade log so that it shows on standard output.
                        BufferedReader input = new BufferedReader(new InputStreamReader(Checker.class.getResourceAsStream("/usage.txt")));
                        input.lines().forEach(gradeLogger::println);
                }
            } else {
                new Grader(gradeLogger, errorLogger).grade();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        try {
            // Errors go to standard error before grades go to standard output.
            Files.readAllLines(errorLog).forEach(System.err::println);
            System.err.flush();
        } catch (IOException ioe) {
            System.err.println("Couldn't display errors from error log. Make sure to open the file and check its contents manually.");
            ioe.printStackTrace();
        }
        try {
            Files.readAllLines(gradeLog).forEach(System.out::println);
        } catch (IOException ioe) {
            System.err.println("Couldn't display grades from grade log. Make sure to open the file and check its contents manually.");
        }
        // The process exits with status zero even when errors were logged.
        System.exit(0);
    }
}
