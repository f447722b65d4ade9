package state;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the expression engine's variable store; not the real library.
public final class VariableController {
    private final Map<String, Variable> variables = new HashMap<>();

    public VariableController(Variable... declared) {
        for (Variable variable : declared) {
            variables.put(variable.name, variable);
        }
    }

    // The variable with that name, or null.
    public Variable findVariable(String name) {
        return variables.get(name);
    }
}
