/*
 * Declares an empty public utility class with no members at all.
 */
package com.belvoria.utils;

public class DomainUtil {
}
