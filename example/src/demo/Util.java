/*
 * Gives a fixed size of one through a package-private static method.
 */
package demo;

public class Util {
  static int size() {
    return 1;
  }
}
