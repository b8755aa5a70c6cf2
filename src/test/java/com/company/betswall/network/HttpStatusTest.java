package com.company.betswall.network;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * HttpStatus as TGenericErrorListener uses it: value() bounds the status classes, and ordinal() is
 * compared with the status code, which is 0 when there was no network response.
 */
public class HttpStatusTest {

    @Test
    public void codesFallInTheirBuckets() {
        // 404 is a client error: at least BAD_REQUEST and below INTERNAL_SERVER_ERROR
        assertTrue(404 >= HttpStatus.BAD_REQUEST.value() && 404 < HttpStatus.INTERNAL_SERVER_ERROR.value());
        // 302 is a redirection: at least MULTIPLE_CHOICES and below BAD_REQUEST
        assertTrue(302 >= HttpStatus.MULTIPLE_CHOICES.value() && 302 < HttpStatus.BAD_REQUEST.value());
        // 503 is a server error
        assertTrue(503 >= HttpStatus.INTERNAL_SERVER_ERROR.value());
        // 204 is a success
        assertTrue(204 >= HttpStatus.OK.value() && 204 < HttpStatus.MULTIPLE_CHOICES.value());
    }

    @Test
    public void missingResponseCodeMatchesNoServerErrorOrdinal() {
        int noResponse = 0;
        assertNotEquals(noResponse, HttpStatus.METHOD_NOT_ALLOWED.ordinal());
        assertNotEquals(noResponse, HttpStatus.INTERNAL_SERVER_ERROR.ordinal());
    }
}
