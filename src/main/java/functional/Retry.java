package functional;

public final class Retry {

  /**
   * Invokes the given function, then asks {@code newInput} for the input of the next call.
   * Calls are repeated while it returns a non-null input, at most {@code tries} times.
   *
   * @param tries The maximum number of calls. <br>
   *              If <code>tries</code> is smaller than {@code 1},
   *              {@code func} is invoked exactly once.
   * @param input Passed to func.
   * @param func  The function to invoke.
   * @param newInput Gives the next input from the last input and result, or null to stop.
   * @return The result of the last call.
   * @throws TException If {@code func} throws.
   */
  public static <TInput, TResult, TException extends Throwable> TResult
  retry(int tries, TInput input,
        ThrowingFunction<TInput, TResult, TException> func,
        Combiner<TInput, TResult> newInput) throws TException {

    TResult result;

    if (tries < 1) {
      return func.apply(input);
    }

    while (true) {
      result = func.apply(input);
      // Called after every call, including the last allowed one, whose returned input is then
      // ignored.
      final TInput in = newInput.combine(input, result);

      // tries is lowered only for a non-null input; with tries 3, func runs at most three times.
      if (in != null && --tries >= 1) {
        input = in;
      } else {
        break;
      }
    }

    return result;
  }

}
