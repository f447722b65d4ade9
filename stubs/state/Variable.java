package state;

// Stand-in for the expression engine's variable; not the real library.
public final class Variable {
    public final String name;
    private final Object value;

    public Variable(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
