/*
 * Builds the CRM connection pool from the spring.datasource.crm properties, a MyBatis session
 * factory over it that loads the mapper/crm XML files, and a transaction manager for it.
 * @MapperScan binds the mapper interfaces of the crm mapper package to that session factory rather
 * than to the primary shop one.
 */
package com.shop.task.config;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceBuilder;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * The CRM database, read for customers, trades, users, symbols and settings.
 */
@Configuration
@MapperScan(basePackages = "com.shop.task.dao.crm.mapper", sqlSessionFactoryRef = "crmSqlSessionFactory")
public class CrmDataSourceConfig {

    @Bean
    @ConfigurationProperties(prefix = "spring.datasource.crm")
    public DataSource crmDataSource() {
        return DataSourceBuilder.create().build();
    }

    @Bean
    public SqlSessionFactory crmSqlSessionFactory(@Qualifier("crmDataSource") DataSource dataSource) throws Exception {
        // Reuses the shop config's builder so both databases get the same underscore-to-camelCase
        // column mapping.
        return ShopDataSourceConfig.sqlSessionFactory(dataSource, "classpath:mapper/crm/*.xml");
    }

    @Bean
    public DataSourceTransactionManager crmTransactionManager(@Qualifier("crmDataSource") DataSource dataSource) {
        // Not primary: a @Transactional without a manager name uses the shop manager, so CRM
        // transactions need crmTransactionManager named explicitly.
        return new DataSourceTransactionManager(dataSource);
    }
}
