/*
 * Holds a service's name, provider and id, starting empty or zero.
 */
package com.ralsadex.tosapi.model;

public class ServiceInfo {
    private String serviceName = "";
    private String serviceProvider = "";
    private long serviceId = 0;
}
