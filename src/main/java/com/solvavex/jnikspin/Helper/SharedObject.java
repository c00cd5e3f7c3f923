/*
 * Holds a private Context field and declares no methods.
 */
package com.solvavex.jnikspin.Helper;

import android.content.Context;

public class SharedObject {

	private Context context;
	
}
