/*
 * Starts the Spring Boot application with Eureka client registration, Feign clients and scheduled
 * tasks enabled, and scans entity classes from the shared core table package rather than from this
 * application's own packages.
 */
package com.shop.task;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableEurekaClient
@EnableFeignClients
@EnableScheduling
@SpringBootApplication
@EntityScan(value = "com.crm.rely.backend.core.pojo.table")
public class ComShopTaskApplication {
    public static void main(String[] args) {
        SpringApplication.run(ComShopTaskApplication.class,args);
    }
}
