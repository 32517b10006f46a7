/*
 * Base for feed entries: each reports a timestamp and a pick position stored zero-based.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import org.joda.time.DateTime;

public abstract class GameFeedItemVM {

	public int footballerPickPosition;

	abstract public DateTime getCreated();

	/**
	 * Converts back to one-based, e.g. stored 0 gives card 1.
	 */
	public int getCardPosition() {
		return footballerPickPosition + 1;
	}
}
