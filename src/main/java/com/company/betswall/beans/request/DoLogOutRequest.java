/*
 * Empty request class with no fields; an instance carries no data.
 */
package com.company.betswall.beans.request;

public class DoLogOutRequest {
}
