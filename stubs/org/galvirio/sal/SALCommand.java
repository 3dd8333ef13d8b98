/*
 * Stand-in for SAL, the observatory's messaging layer, which can't be had here.
 */
package org.galvirio.sal;

/**
 * Stand-in: base type of the commands issued to a SAL component, with the
 * command's one argument, if any.
 */
public abstract class SALCommand {

    private final Object argument;

    protected SALCommand() {
        this(null);
    }

    protected SALCommand(Object argument) {
        this.argument = argument;
    }

    /**
     * The command's argument, null if it has none.
     */
    public Object getArgument() {
        return argument;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (argument == null ? "" : "(" + argument + ")");
    }
}
