/*
 * Adds the app version information, held in appInfo, to the shared BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.CheckVersion;

public class CheckVersionResponse extends BaseResponse {
    public CheckVersion appInfo;
}
