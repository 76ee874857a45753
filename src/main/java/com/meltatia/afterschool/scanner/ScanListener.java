/*
 * Callback receiving a scanned name pair and a parsed age, which may be null.
 */
package com.meltatia.afterschool.scanner;

import com.meltatia.afterschool.core.utils.model.ParsedAge;
import com.meltatia.afterschool.core.utils.model.StringPair;

public interface ScanListener {
    void onScanResult(StringPair driversLicenseInfo, ParsedAge age);
}
