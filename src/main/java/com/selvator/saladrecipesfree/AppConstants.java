/*
 * Declares an empty class with no fields or methods.
 */
package com.selvator.saladrecipesfree;

public class AppConstants {
}
