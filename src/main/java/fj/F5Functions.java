package fj;

/**
 * Convenience versions of {@link F5} functions.
 */
public class F5Functions {

  /**
   * Binds the passed function with the passed argument.
   *
   * @param f The function to bind with an argument.
   * @param a The argument to bind to the function.
   * @return A new arity-4 function that when given a B, C, D, E will apply the passed function
   *         to the bound argument followed by those.
   */
  public static <A, B, C, D, E, F> F4<B, C, D, E, F> f(final F5<A, B, C, D, E, F> f, final A a) {
    // The value a is fixed now. f runs only when the returned function is applied.
    return (b, c, d, e) -> f.f(a, b, c, d, e);
  }
}
