package com.company.betswall.network;

/**
 * HTTP status codes used to bucket error responses in TGenericErrorListener.
 * The constants are kept in ascending order of their code. TGenericErrorListener compares value()
 * with the status code; a missing network response gives status code 0, which matches none.
 */
public enum HttpStatus {

    OK(200),
    MULTIPLE_CHOICES(300),
    BAD_REQUEST(400),
    METHOD_NOT_ALLOWED(405),
    INTERNAL_SERVER_ERROR(500);

    private final int value;

    HttpStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
