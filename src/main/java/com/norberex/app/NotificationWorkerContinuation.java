/*
 * Holds the suspended state of a NotificationWorker's doWork so that it can be resumed: the
 * worker, a label and the last result.
 */
package com.norberex.app;

import continuation.ContinuationBase;

// Continuation de NotificationWorker.doWork
public final class NotificationWorkerContinuation extends ContinuationBase {
 	public final MainActivity.NotificationWorker worker;
 	
 	public NotificationWorkerContinuation(MainActivity.NotificationWorker worker, ContinuationBase completion) {
 		super(completion);
 		this.worker = worker;
 	}
 	
 	public int label;
 	
 	public Object result;
 	
 	@Override
 	public final Object invokeSuspend(Object value) {
 		this.result = value;
 		// Sets the top bit of label, then re-enters doWork with this same object.
 		this.label |= Integer.MIN_VALUE;
 		return this.worker.doWork(this);
 	}
}
