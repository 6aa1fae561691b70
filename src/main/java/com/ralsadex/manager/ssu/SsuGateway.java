/*
 * Gives one shared holder of the OtaUpgradeManager instance, created on the first getInstance
 * call.
 */
package com.ralsadex.manager.ssu;

public class SsuGateway {
	private static SsuGateway instance;
	private com.ralsadex.tosapi.ssu.OtaUpgradeManager ssu = null;

	public SsuGateway() {
		ssu = com.ralsadex.tosapi.ssu.OtaUpgradeManager.getInstance();
	}

	public static final SsuGateway getInstance() {
		if (instance == null) {
			instance = new SsuGateway();
		}
		return instance;
	}
}
