/*
 * Declares an empty class with no fields or methods.
 */
package com.brareRex;

public class Logging {
}
