package com.mellerix.tccstore.net;

/**
 * Three constants that select which query level createService builds.
 */
public enum Sell_Service {
	Level_01,
	Level_02,
	Level_03,
	;
}
