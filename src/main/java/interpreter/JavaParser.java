package interpreter;

import com.github.antlrjavaparser.Java7Parser;

import org.antlr.v4.runtime.TokenStream;

/**
 * The ANTLR Java parser whose tree VerifierListener walks.
 */
public class JavaParser extends Java7Parser {

    public JavaParser(TokenStream input) {
        super(input);
    }
}
