package com.biz.ui.scan;

import com.biz.base.BaseViewModel;

/**
 * Second view model of the scan screen; the scan result itself is handled by the subclass's own
 * view model, so this one holds nothing yet.
 */
public class ScanViewModel extends BaseViewModel {
}
