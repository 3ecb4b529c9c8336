/*
 * Single callback a fragment uses to report an operation, giving its tag and a Bundle describing
 * it.
 */
package com.gallerix.app.fragments;

import android.os.Bundle;

public interface OperationListener {
	void onOperation(String tag, Bundle msg);
}
