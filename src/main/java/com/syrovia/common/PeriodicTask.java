/*
 * Each run calls DzApplication.scheduleInit(100) and reposts itself one second later on the main
 * handler.
 */
package com.syrovia.common;

import com.syrovia.view.MainHandler;

/**
 * 定时调用的任务，每秒重新投递自身。
 */
class PeriodicTask implements Runnable {

	@Override
	public void run() {
		DzApplication.scheduleInit(100L);
		MainHandler.getInstance().postDelayed(this, 1000L);
	}

}
