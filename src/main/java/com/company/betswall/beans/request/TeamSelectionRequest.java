/*
 * Empty request class; an instance carries no fields at all.
 */
package com.company.betswall.beans.request;

public class TeamSelectionRequest {
}
