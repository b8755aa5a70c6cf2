/*
 * Request carrying a user id and the new cover photo as raw bytes.
 */
package com.company.betswall.beans.request;

public class PostCoverPhotoRequest {

    public String idUser;
    public byte[] newCoverPhotoByteArray;
}
