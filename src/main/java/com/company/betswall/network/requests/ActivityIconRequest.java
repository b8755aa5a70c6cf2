/*
 * Declares an empty request class with no fields or methods.
 */
package com.company.betswall.network.requests;

public class ActivityIconRequest {
}
