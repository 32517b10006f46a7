package fj;

/**
 * Convenience versions of {@link F7} functions.
 */
public class F7Functions {

  /**
   * Binds the passed function with the passed argument.
   *
   * @param f The function to bind with an argument.
   * @param a The argument to bind to the function.
   * @return A new arity-6 function that when given a B, C, D, E, F, G will apply the passed function
   *         to the bound argument followed by those.
   */
  public static <A, B, C, D, E, F, G, H> F6<B, C, D, E, F, G, H> f(final F7<A, B, C, D, E, F, G, H> f, final A a) {
    // The name f$ avoids a clash with the captured function f. The argument a goes first, then the
    // rest in order.
    return (b, c, d, e, f$, g) -> f.f(a, b, c, d, e, f$, g);
  }
}
