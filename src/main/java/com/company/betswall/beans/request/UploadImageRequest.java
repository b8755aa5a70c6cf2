/*
 * Unlike the photo requests, the image data here is a String, not bytes.
 */
package com.company.betswall.beans.request;

public class UploadImageRequest {

    public String userId;
    public String imageData;
}
