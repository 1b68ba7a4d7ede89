/*
 * Declares the show and hide hooks implemented by the pop-up filter list views.
 */
package com.ub.popview;

public interface ViewBaseAction {
	void hide();
	void show();
}
