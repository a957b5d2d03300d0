/*
 * Declares two plain enum constants with no fields or behavior.
 */
package com.mellerix.tccstore.net;

public enum Base_Service {
	BaseSet_01,
	BaseSet_02,

	;
}
