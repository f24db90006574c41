/*
 * A one-argument function whose call may throw the checked type TException.
 */
package functional;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {

  TResult apply(TInput input) throws TException;

}
