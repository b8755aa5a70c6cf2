/*
 * Request carrying a user id and the new profile photo as raw bytes.
 */
package com.company.betswall.beans.request;

public class PostProfilePhotoRequest {

    public String idUser;
    public byte[] newProfilePhotoByteArray;
}
