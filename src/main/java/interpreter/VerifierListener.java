package interpreter;

import com.github.antlrjavaparser.Java7Parser;
import com.github.antlrjavaparser.Java7ParserBaseListener;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Walks the parse tree of one file and collects, per declared method, every restricted operation
 * its body uses. Verifier removes the method's allowances from these sets afterwards.
 */
public class VerifierListener extends Java7ParserBaseListener {
    private final Map<String, Set<Restriction>> potentialRestrictions = new HashMap<>();
    /**
     * The sets of the methods being walked, innermost first. Empty outside method declarations, so
     * fields and their initialisers are not reported.
     */
    private final Deque<Set<Restriction>> methods = new ArrayDeque<>();

    /**
     * @param file the file the walked tree was parsed from
     */
    public VerifierListener(Path file) {
    }

    /**
     * @return one set per declared method name (overloads share one), empty when the method uses
     * no restricted operation
     */
    public Map<String, Set<Restriction>> getPotentialRestrictions() {
        return potentialRestrictions;
    }

    @Override
    public void enterMethodDeclaration(Java7Parser.MethodDeclarationContext ctx) {
        methods.push(potentialRestrictions.computeIfAbsent(ctx.Identifier().getText(), name -> EnumSet.noneOf(Restriction.class)));
        if (ctx.block() != null && countStatements(ctx.block()) > 1) {
            report(Restriction.MultipleLines);
        }
    }

    @Override
    public void exitMethodDeclaration(Java7Parser.MethodDeclarationContext ctx) {
        methods.pop();
    }

    @Override
    public void visitTerminal(TerminalNode node) {
        switch (node.getSymbol().getType()) {
            case Java7Parser.PLUS:
            case Java7Parser.PLUSPLUS:
            case Java7Parser.PLUSEQ:
                report(Restriction.Addition);
                break;
            case Java7Parser.SUB:
            case Java7Parser.SUBSUB:
            case Java7Parser.SUBEQ:
                report(Restriction.Subtraction);
                break;
            case Java7Parser.STAR:
            case Java7Parser.STAREQ:
                report(Restriction.Multiplication);
                break;
            case Java7Parser.SLASH:
            case Java7Parser.SLASHEQ:
                report(Restriction.Division);
                break;
            case Java7Parser.PERCENT:
            case Java7Parser.PERCENTEQ:
                report(Restriction.Modulus);
                break;
            case Java7Parser.AMP:
            case Java7Parser.AMPEQ:
                report(Restriction.AND);
                break;
            case Java7Parser.BAR:
            case Java7Parser.BAREQ:
                report(Restriction.OR);
                break;
            case Java7Parser.CARET:
            case Java7Parser.CARETEQ:
                report(Restriction.XOR);
                break;
            case Java7Parser.TILDE:
                report(Restriction.NOT);
                break;
            case Java7Parser.AMPAMP:
            case Java7Parser.BARBAR:
            case Java7Parser.BANG:
                report(Restriction.Logical);
                break;
            case Java7Parser.FOR:
            case Java7Parser.WHILE:
            case Java7Parser.DO:
                report(Restriction.Iteration);
                break;
            case Java7Parser.IF:
            case Java7Parser.SWITCH:
                report(Restriction.Conditionals);
                break;
            case Java7Parser.StringLiteral:
                report(Restriction.StringDeclaration);
                break;
        }
    }

    @Override
    public void enterAdditiveOp(Java7Parser.AdditiveOpContext ctx) {
        if (ctx.PLUS() != null) {
            checkAddedNumber(ctx);
        }
    }

    /**
     * A compound assignment counts only as its operator, which visitTerminal reports; the shift
     * forms are lexed as separate '<' or '>' tokens followed by '='.
     */
    @Override
    public void enterAssignmentOperator(Java7Parser.AssignmentOperatorContext ctx) {
        if (!ctx.LT().isEmpty() || !ctx.GT().isEmpty()) {
            report(Restriction.Shift);
        } else if (ctx.EQ() != null) {
            report(Restriction.Assignment);
        } else if (ctx.PLUSEQ() != null) {
            checkAddedNumber(ctx);
        }
    }

    @Override
    public void enterShiftOp(Java7Parser.ShiftOpContext ctx) {
        report(Restriction.Shift);
    }

    @Override
    public void enterVariableDeclarator(Java7Parser.VariableDeclaratorContext ctx) {
        if (ctx.EQ() != null) {
            report(Restriction.Assignment);
        }
    }

    @Override
    public void enterLocalVariableDeclaration(Java7Parser.LocalVariableDeclarationContext ctx) {
        if (ctx.type().getText().equals("String")) {
            report(Restriction.StringDeclaration);
        }
    }

    @Override
    public void enterConditionalExpression(Java7Parser.ConditionalExpressionContext ctx) {
        if (ctx.QUES() != null) {
            report(Restriction.Conditionals);
        }
    }

    @Override
    public void enterCastExpression(Java7Parser.CastExpressionContext ctx) {
        report(Restriction.Casting);
    }

    private void report(Restriction restriction) {
        if (!methods.isEmpty()) {
            methods.peek().add(restriction);
        }
    }

    /**
     * Reports AdditionWithNumBesides1 when an operand of this + or += is a number literal other
     * than 1. Only the first operator of a chain looks left, since a later one's left operand is
     * the whole sum before it.
     */
    private void checkAddedNumber(ParserRuleContext operator) {
        ParserRuleContext parent = operator.getParent();
        int index = parent.children.indexOf(operator);
        if ((index == 1 && isNumberBesides1(parent.getChild(0))) || isNumberBesides1(parent.getChild(index + 1))) {
            report(Restriction.AdditionWithNumBesides1);
        }
    }

    private static boolean isNumberBesides1(ParseTree operand) {
        while (operand.getChildCount() == 1) {
            operand = operand.getChild(0);
        }
        if (!(operand instanceof TerminalNode)) {
            return false;
        }
        int type = ((TerminalNode) operand).getSymbol().getType();
        return (type == Java7Parser.IntegerLiteral || type == Java7Parser.FloatingPointLiteral) && !operand.getText().equals("1");
    }

    /**
     * Counts the statements under a method body, nested ones included. A block is only the braces
     * around its statements and is not counted itself.
     */
    private static int countStatements(ParseTree tree) {
        int count = 0;
        for (int i = 0; i < tree.getChildCount(); i++) {
            ParseTree child = tree.getChild(i);
            if (child instanceof Java7Parser.LocalVariableDeclarationStatementContext
                    || (child instanceof Java7Parser.StatementContext && !(child.getChild(0) instanceof Java7Parser.BlockContext))) {
                count++;
            }
            count += countStatements(child);
        }
        return count;
    }
}
