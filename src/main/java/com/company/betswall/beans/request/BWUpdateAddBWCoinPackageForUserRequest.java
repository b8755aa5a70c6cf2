/*
 * Request body naming a user, a coin package, a receipt and a language.
 */
package com.company.betswall.beans.request;

public class BWUpdateAddBWCoinPackageForUserRequest {

    public String userId;
    public String packageId;
    public String reciept;
    public String language;
}
