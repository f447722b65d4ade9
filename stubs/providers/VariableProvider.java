package providers;

// Stand-in for the expression engine's variable provider; not the real library.
public interface VariableProvider {
    Object get(String variableName);
}
