/*
 * Declares a final class with no members, so it holds no state.
 */
package com.caldaza.hunter;

public final class EmptyStub {

}
