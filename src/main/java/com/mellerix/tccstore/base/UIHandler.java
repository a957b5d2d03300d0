/*
 * Single shared UICommand handler, built when the class loads; the private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.mellerix.tccstore.base;

import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.content.BaseUIHandler;

public class UIHandler extends BaseUIHandler<UICommand> {
	private static final UIHandler mHandler = new UIHandler();
	
	public static UIHandler getInstance() {
		return mHandler;
	}
	
	private UIHandler() {
		
	}
	
}
