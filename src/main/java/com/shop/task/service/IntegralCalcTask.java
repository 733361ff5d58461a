/*
 * Contract for a single calcTask operation that may throw any Exception.
 */
package com.shop.task.service;

public interface IntegralCalcTask {

    void calcTask() throws Exception;
}
