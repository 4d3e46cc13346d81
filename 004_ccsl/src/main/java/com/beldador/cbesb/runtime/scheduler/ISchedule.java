/*
 * One schedule of a component's job: a StandardSchedule or an AutoRetrySchedule.
 */
package com.beldador.cbesb.runtime.scheduler;

public interface ISchedule {
}
