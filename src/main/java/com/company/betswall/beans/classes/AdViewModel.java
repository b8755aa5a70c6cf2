/*
 * Declares an empty model class with no fields or methods.
 */
package com.company.betswall.beans.classes;

public class AdViewModel {
}
