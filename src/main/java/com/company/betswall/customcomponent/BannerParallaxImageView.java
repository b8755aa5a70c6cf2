/*
 * Declares an empty class with no fields or methods.
 */
package com.company.betswall.customcomponent;

public class BannerParallaxImageView {
}
