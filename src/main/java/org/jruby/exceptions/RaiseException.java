package org.jruby.exceptions;

import org.jruby.RubyException;

/** The Java exception that carries a raised Ruby exception. */
public class RaiseException extends RuntimeException {
    private final RubyException exception;

    public RaiseException(RubyException exception) {
        // The Java message is the Ruby message plus the class, as in "boom (RuntimeError)".
        super(exception.getMessage() + " (" + exception.getType().getName() + ")");
        this.exception = exception;
    }

    public RubyException getException() {
        return exception;
    }
}
