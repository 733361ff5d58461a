package com.shop.task;

import com.shop.task.dao.crm.mapper.SysConfigDao;
import com.shop.task.dao.shop.mapper.CustomInfoDao;

import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mybatis.spring.mapper.MapperFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(SpringRunner.class)
@SpringBootTest(properties = "eureka.client.enabled=false")
public class ComShopTaskApplicationTests {
    @Autowired
    private ApplicationContext context;
    @Autowired
    private SysConfigDao sysConfigDao;
    @Autowired
    private CustomInfoDao customInfoDao;

    @Test
    public void startsWithBothDataSourcesAndEveryMapper() {
        assertEquals(2, context.getBeanNamesForType(DataSource.class).length);
        assertEquals(13, context.getBeanNamesForType(MapperFactoryBean.class).length);
        sysConfigDao.getValueByCode("COMPANY_ACCOUNT_SUPER");
        assertNotNull(customInfoDao.getAllCId());
    }
}
