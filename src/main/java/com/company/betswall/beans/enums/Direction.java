/*
 * Up or Down; used as a field type by both coupon list requests.
 */
package com.company.betswall.beans.enums;

public enum Direction {
    Up,
    Down
}
