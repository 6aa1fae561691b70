/*
 * Builds one SSU manager on the first getInstance call. The constructor fetches the
 * OtaUpgradeManager, adds an SsuListener to it, keeps the context and takes the shared SsuGateway.
 */
package com.ralsadex.manager.ssu;

import android.content.Context;

import com.ralsadex.manager.BaseManager;
import com.ralsadex.manager.Listener;

import tvos.tv.TvLog;

/**
 * SSU manager implementation backed by the platform SSU API.
 */
public class SsuManagerImpl extends BaseManager {

	/**
	 * volatile pairs with the double-checked lock in getInstance; any context passed after the
	 * first creation is ignored.
	 */
	private static volatile SsuManagerImpl instance;
	private SsuGateway gateway = null;
	private com.ralsadex.tosapi.ssu.OtaUpgradeManager ssu = null;

	private Context context;

	private SsuManagerImpl(Context context) {
		TvLog.d("SSUManagerImp", "SSUManagerImp start");
		ssu = com.ralsadex.tosapi.ssu.OtaUpgradeManager.getInstance();
		ssu.addListener(new SsuListener());
		this.context = context;
		gateway = SsuGateway.getInstance();
		TvLog.d("SSUManagerImp", "SSUManagerImp end");
	}

	public static SsuManagerImpl getInstance(Context context) {
		if (instance == null) {
			synchronized (SsuManagerImpl.class) {
				if (instance == null) {
					instance = new SsuManagerImpl(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Implements this package's Listener interface, which declares nothing, so it adds no
	 * callbacks of its own.
	 */
	private class SsuListener implements Listener {
	}
}
