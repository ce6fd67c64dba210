/*
 * Stand-in for sun.tools.java.CompilerError, a class of the old JDK's tools.jar that Java 17 no
 * longer has. main.compilers.Compiler throws it with javac's messages when a file fails to
 * compile; TestCaseRunner catches it as an Exception, logs it and fails that file's tests.
 */
package sun.tools.java;

public class CompilerError extends RuntimeException {

    public CompilerError(String message) {
        super(message);
    }
}
