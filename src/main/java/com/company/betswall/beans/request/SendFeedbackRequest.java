/*
 * Request with user id, name, email and message text.
 */
package com.company.betswall.beans.request;

public class SendFeedbackRequest {

    public String userId;
    public String name;
    public String email;
    public String message;
}
