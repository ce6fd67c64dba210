package interpreter;

import com.github.antlrjavaparser.Java7Lexer;

import org.antlr.v4.runtime.CharStream;

/**
 * The ANTLR Java lexer that Verifier tokenizes each checked file with.
 */
public class JavaLexer extends Java7Lexer {

    public JavaLexer(CharStream input) {
        super(input);
    }
}
