/*
 * Callback whose one method returns a yes-or-no answer when invoked.
 */
package com.company.betswall.interfaces;

public interface OnActivityControlListener {
    boolean onActivityControl();
}
