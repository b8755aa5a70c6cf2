/*
 * Four search scopes; the ordinals follow the order All, Countries, Teams, Users.
 */
package com.company.betswall.beans.enums;

public enum SearchType {
    All,
    Countries,
    Teams,
    Users
}
