/*
 * Holds one result string, HelloWorldResult, with a fixed serialization version.
 */
package com.company.betswall.beans.response;

import java.io.Serializable;

public class HelloWorldResponse implements Serializable {


    private static final long serialVersionUID = 826746392673973320L;

    public String HelloWorldResult;

}
