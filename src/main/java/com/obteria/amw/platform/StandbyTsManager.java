/*
 * Process-wide holder for a StandbyTsManager that sets a standby locator from two integers;
 * getInstance throws until instance is assigned.
 */
package com.obteria.amw.platform;

public abstract class StandbyTsManager {
	abstract public void setStandbyTsLocator(int key, int id);

	// singleton
	public static StandbyTsManager instance;

	public static StandbyTsManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(
					"StandbyTSManager not yet initialized, check IMWManager is initialized");
		}
		return instance;
	}
}
