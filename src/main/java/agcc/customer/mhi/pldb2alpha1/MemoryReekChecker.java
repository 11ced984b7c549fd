/*
 * Declares an empty public class with no fields or methods.
 */
package agcc.customer.mhi.pldb2alpha1;

public class MemoryReekChecker {
}
