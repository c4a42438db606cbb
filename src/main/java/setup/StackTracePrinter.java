package setup;

import functions.UnaryFunction;

import kotlin.Unit;

import runtime.FunctionBase;

/**
 * Shared, stateless error callback. It prints to standard error and returns Unit to fit
 * UnaryFunction. Input that is not a Throwable fails the cast.
 */
public final class StackTracePrinter extends FunctionBase implements UnaryFunction {
    public static final StackTracePrinter instance = new StackTracePrinter();

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }
}
