package fj;

/**
 * Convenience versions of {@link F8} functions.
 */
public class F8Functions {

  /**
   * Binds the passed function with the passed argument.
   *
   * @param f The function to bind with an argument.
   * @param a The argument to bind to the function.
   * @return A new arity-7 function that when given a B, C, D, E, F, G, H will apply the passed function
   *         to the bound argument followed by those.
   */
  public static <A, B, C, D, E, F, G, H, I> F7<B, C, D, E, F, G, H, I> f(final F8<A, B, C, D, E, F, G, H, I> f, final A a) {
    // The name f$ avoids a clash with the captured function f. The argument a goes first, then the
    // rest in order.
    return (b, c, d, e, f$, g, h) -> f.f(a, b, c, d, e, f$, g, h);
  }
}
