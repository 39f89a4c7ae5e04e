/*
 * Declares an empty abstract class in the package; it has no members.
 */
package com.ixlanor.ruby;

public abstract class PlaceholderE {
}
