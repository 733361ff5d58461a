/*
 * Sets up the shop database the same way as the CRM one, reading the spring.datasource.shop
 * properties and the mapper/shop XML files. Its pool, session factory and transaction manager are
 * all @Primary, so any injection of those types without a qualifier receives the shop beans. It
 * also holds the session factory builder that both configs call.
 */
package com.shop.task.config;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceBuilder;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * The shop database: primary, since the @Transactional services write it.
 */
@Configuration
@MapperScan(basePackages = "com.shop.task.dao.shop.mapper", sqlSessionFactoryRef = "shopSqlSessionFactory")
public class ShopDataSourceConfig {

    @Bean
    @Primary
    @ConfigurationProperties(prefix = "spring.datasource.shop")
    public DataSource shopDataSource() {
        return DataSourceBuilder.create().build();
    }

    @Bean
    @Primary
    public SqlSessionFactory shopSqlSessionFactory(@Qualifier("shopDataSource") DataSource dataSource) throws Exception {
        return sqlSessionFactory(dataSource, "classpath:mapper/shop/*.xml");
    }

    @Bean
    @Primary
    public DataSourceTransactionManager shopTransactionManager(@Qualifier("shopDataSource") DataSource dataSource) {
        return new DataSourceTransactionManager(dataSource);
    }

    /**
     * Package-private and static so the CRM config can call it without a shop config instance;
     * mapperLocations is an Ant-style pattern resolved to the matching XML resources.
     */
    static SqlSessionFactory sqlSessionFactory(DataSource dataSource, String mapperLocations) throws Exception {
        SqlSessionFactoryBean bean = new SqlSessionFactoryBean();
        bean.setDataSource(dataSource);
        bean.setMapperLocations(new PathMatchingResourcePatternResolver().getResources(mapperLocations));
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        // Lets column c_id fill field cId and agent_id fill agentId, so the table and view classes
        // receive snake_case columns without explicit mapping.
        configuration.setMapUnderscoreToCamelCase(true);
        bean.setConfiguration(configuration);
        // getObject builds the factory on this first call, since this SqlSessionFactoryBean is
        // created by hand rather than managed by the container.
        return bean.getObject();
    }
}
