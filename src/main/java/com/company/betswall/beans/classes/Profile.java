/*
 * Serializable holder of a user's account and profile text, including a token string; every field
 * is public and null until set.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class Profile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String token;
    public String mail;
    public String lastName;
    public String firstName;
    public String middleName;
    public String picture;
    public String gender;
    public String cover;
    public String homeTown;
    public String birthday;

}
