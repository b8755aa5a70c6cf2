/*
 * A product category as id and name strings, Java-serializable with a fixed version id.
 */
package com.company.betswall.beans.response;

import java.io.Serializable;

public class ProductCategoryItem implements Serializable {
    private static final long serialVersionUID = -4035100949556097109L;

    public String id, name;
}
