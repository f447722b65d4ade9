package evaluation;

// Stand-in for the expression engine's evaluator; not the real library.
public final class Evaluator {
    // Resolves a variable named in an expression to its value, or null.
    public interface VariableLookup {
        Object get(String variableName);
    }

    private Evaluator() {
    }
}
