/*
 * Payment option details: type, display name, bank account fields and an installment count kept as
 * an int.
 */
package com.company.betswall.beans.response;

import java.io.Serializable;

public class Payment implements Serializable {

    private static final long serialVersionUID = -7581597812313154680L;
    public String type, displayName, bankCode, branch, accountNumber, iban;
    public int installment;


}
