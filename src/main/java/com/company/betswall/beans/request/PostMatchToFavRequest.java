/*
 * Request naming a user and a match by capitalized String ids.
 */
package com.company.betswall.beans.request;

public class PostMatchToFavRequest {

    public String IdUser;
    public String IdMatch;
}
