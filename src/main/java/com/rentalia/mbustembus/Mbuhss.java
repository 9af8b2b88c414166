/*
 * Declares an empty public class with no fields or methods.
 */
package com.rentalia.mbustembus;

public class Mbuhss {
}
