/*
 * Gives the next input from the last input and its result.
 */
package functional;

public interface Combiner<TInput, TResult> {

  TInput combine(TInput lastInput, TResult lastResult);

}
