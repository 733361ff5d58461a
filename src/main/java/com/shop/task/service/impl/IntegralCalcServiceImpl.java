/*
 * Computes loyalty integral for closed MT4 and MT5 trades in the date window carried by the
 * entity. calc reads the trades and several lookup maps: users by id, the company account id,
 * symbol settings, rules grouped by symbol type and belong type, and customer records. Trades open
 * for less than three minutes are dropped, and each remaining trade gets one rule and one detail
 * row for its customer. Detail rows are batch-inserted, then summed per customer id and sent as
 * batch updates. calc sets the instance fields now and timesCalcEntityMap before its loop, and
 * getBaseTable reads now, so rows should only be built during calc.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.entity.activity.integral.ActivityIntegralTimesCalcEntity;
import com.crm.rely.backend.core.entity.integral.trade.TradeIntegralEntity;
import com.crm.rely.backend.core.pojo.table.CustomInfoTable;
import com.crm.rely.backend.core.pojo.table.CustomIntegralTable;
import com.crm.rely.backend.core.pojo.table.SysIntegralRuleTable;
import com.crm.rely.backend.core.pojo.view.CustomInfoIntegralView;
import com.crm.rely.backend.core.pojo.view.SymbolIntegralView;
import com.crm.rely.backend.core.pojo.view.TradeIntegralView;
import com.crm.rely.backend.core.pojo.view.UserIntegralView;
import com.crm.rely.backend.exception.ServiceException;
import com.crm.rely.backend.util.ListSplitUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.shop.task.dao.crm.mapper.TradeIntegralDao;
import com.shop.task.dao.shop.mapper.CustomInfoDao;
import com.shop.task.dao.shop.mapper.CustomIntegralDao;
import com.shop.task.dao.shop.mapper.CustomIntegralTempDao;
import com.shop.task.service.ActivityIntegralTimesService;
import com.shop.task.service.CustomInfoService;
import com.shop.task.service.IntegralCalcService;
import com.shop.task.service.SymbolIntegralService;
import com.shop.task.service.SysConfigService;
import com.shop.task.service.SysIntegralRuleService;
import com.shop.task.service.UserIntegralService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class IntegralCalcServiceImpl implements IntegralCalcService {
    private final Logger logger = LoggerFactory.getLogger(IntegralCalcServiceImpl.class);


    /**
     * Symbol type 3 keeps its own rule group; any other symbol type, including a missing one, is
     * looked up under OTHER_SYMBOL_TYPE.
     */
    private final int INDEX_SYMBOL_TYPE = 3;
    private final int OTHER_SYMBOL_TYPE = 99;


    /**
     * getBelongType compares these codes to the agent's level and role codes without regard to
     * case, giving belong types 3 to 6 and 2.
     */
    private final String LEVEL_PRIMARY = "LEVEL_PRIMARY";
    private final String LEVEL_SECONDARY = "LEVEL_SECONDARY";
    private final String LEVEL_THIRD = "LEVEL_THIRD";
    private final String LEVEL_FOURTH = "LEVEL_FOURTH";
    private final String ROLE_SALE = "ROLE_SALE";

    /**
     * calc replaces this on each run, and it is shared state on this singleton bean.
     */
    private Map<Integer, ActivityIntegralTimesCalcEntity> timesCalcEntityMap;
    /**
     * calc sets this once per run, so every detail row built in one run carries the same add time.
     */
    private Date now;
    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000; the trailing 1000L keeps the
     * product in long arithmetic.
     */
    private final Long regRange = 7 * 24 * 60 * 60 * 1000L;


    @Autowired
    private SysConfigService sysConfigService;

    @Autowired
    private TradeIntegralDao tradeIntegralDao;

    @Autowired
    private UserIntegralService userIntegralService;

    @Autowired
    private SymbolIntegralService symbolIntegralService;

    @Autowired
    private SysIntegralRuleService sysIntegralRuleService;

    @Autowired
    private CustomInfoService customInfoService;

    @Autowired
    private CustomIntegralDao customIntegralDao;

    @Autowired
    private CustomInfoDao customInfoDao;

    @Autowired
    private ActivityIntegralTimesService activityIntegralTimesService;

    @Autowired
    private CustomIntegralTempDao customIntegralTempDao;


    /**
     * Any exception rolls back the whole run, including detail rows that batchSaveIntegralDetail
     * has already written, because the batch methods are called on this instance and run inside
     * this transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void calc(TradeIntegralEntity entity) throws Exception {
        try {
            // check get basic data
            //get trades integrals
            List<TradeIntegralView> integralViews = Lists.newArrayList();
            //mt4
            entity.setPlatform("MT4");
            // The same entity is queried twice with only the platform changed, and both results go
            // into one list; the entity still holds MT5 afterwards.
            integralViews.addAll(tradeIntegralDao.getTradeIntegral(entity));
            logger.error("integralViewsSize1:" + integralViews.size());
            //mt5
            entity.setPlatform("MT5");
            integralViews.addAll(tradeIntegralDao.getTradeIntegral(entity));
            logger.error("integralViewsSize2:" + integralViews.size());
            // If the window has no trades, the run ends without touching any table.
            if (CollectionUtils.isEmpty(integralViews)) {
                return;
            }

            //get user Integral Infos
            Map<Long, UserIntegralView> userIntegralViewMap = userIntegralService.getAllMap();
            // Each lookup below ends the run quietly when it returns null, so a missing reference
            // set means nothing is written rather than a partial result.
            if (userIntegralViewMap == null) {
                return;
            }
            logger.error("userIntegralViewMap:" + userIntegralViewMap.values().size());
            //get company account

            Long companySaleId = sysConfigService.getCompanySaleId();
            // getCompanySaleId returns 0 when the config value is blank, so an unconfigured
            // company account stops the run.
            if (companySaleId == 0) {
                return;
            }
            logger.error("companySaleId:" + companySaleId);
            //get symbol integral map

            Map<String, SymbolIntegralView> symbolIntegralViewMap = symbolIntegralService.getAllMap();
            if (symbolIntegralViewMap == null) {
                return;
            }
            logger.error("symbolIntegralViewMap:" + symbolIntegralViewMap.values().size());
            //get rule Maps
            Map<Integer, Map<Integer, SysIntegralRuleTable>> ruleMaps = sysIntegralRuleService.getRuleMap();

            if (ruleMaps == null) {
                return;
            }
            logger.error("ruleMaps:" + ruleMaps.values().size());
            //get custom Integral
            Map<Long, CustomInfoIntegralView> customIntegralTableMap =
                    customInfoService.getAllIntegralMap();
            if (customIntegralTableMap == null) {
                return;
            }
            logger.error("customIntegralTableMap:" + customIntegralTableMap.values().size());

            timesCalcEntityMap = activityIntegralTimesService.getAllValidTimes();

            logger.error("timesCalcEntityMap:" + timesCalcEntityMap.values().size());
            //begin calc
            List<CustomIntegralTable> tables = Lists.newArrayList();
            // Set before the loop so getBaseTable can stamp every row.
            now = new Date();
            // Each trade passes three checks in order: open duration, symbol rule group, then a
            // rule for its belong type. A trade that fails any check is skipped, not reported as
            // an error.
            for (TradeIntegralView integralView : integralViews) {
                //过滤交易三分钟
                if (!filterTrades(integralView)) {
                    continue;
                }

                Map<Integer, SysIntegralRuleTable> belongRulesMap =
                        getSymbolRulesMap(integralView, symbolIntegralViewMap, ruleMaps);
                if (belongRulesMap == null) {
                    continue;
                }

                // Example: if the trade's agent id equals companySaleId, the belong type is 1, and
                // the rule used is the one stored under (symbol group, 1).
                Integer belongType = getBelongType(integralView, companySaleId, userIntegralViewMap);

                SysIntegralRuleTable sysIntegralRuleTable = belongRulesMap.get(belongType);
                if (sysIntegralRuleTable == null) {
                    continue;
                }

                // Adds exactly one detail row for each trade that passed the checks.
                calcIntegral(integralView, sysIntegralRuleTable, customIntegralTableMap, tables,
                        userIntegralViewMap);
            }
            //final save tables
            if (!CollectionUtils.isEmpty(tables)) {
                // Details are saved before the customer totals are updated; a failure in the
                // update also undoes the saved details because both share calc's transaction.
                batchSaveIntegralDetail(tables);
                batchUpdateCustomIntegral(tables);
            }
        } catch (Exception e) {
            // Only the message is logged; the exception is rethrown unchanged so the transaction
            // rolls back and the task can read a ServiceException's message.
            logger.error(e.getMessage());
            throw e;
        }
    }


    /**
     * Example: symbol type 3 looks up ruleMaps.get(3); type 5 or null becomes 99. A symbol missing
     * from the settings, or a group with no rules, returns null and the trade is skipped.
     */
    private Map<Integer, SysIntegralRuleTable> getSymbolRulesMap(TradeIntegralView integralView,
                                                                 Map<String, SymbolIntegralView> symbolIntegralViewMap,
                                                                 Map<Integer, Map<Integer, SysIntegralRuleTable>> ruleMaps) throws Exception {
        SymbolIntegralView symbolIntegralView = symbolIntegralViewMap.get(integralView.getSymbol());
        if (symbolIntegralView == null) return null;
        Integer symbolType = symbolIntegralView.getType() == null ? 0 : symbolIntegralView.getType();
        if (symbolType != INDEX_SYMBOL_TYPE) {
            symbolType = OTHER_SYMBOL_TYPE;
        }
        return ruleMaps.get(symbolType);
    }


    /**
     * Belong types: 1 for the company account, 2 for a sale role, 3 to 6 for primary through
     * fourth level, and 0 for an unknown agent or any other code. Rules stored under 0, if any,
     * then apply.
     */
    private Integer getBelongType(TradeIntegralView integralView, Long companySaleId, Map<Long,
            UserIntegralView> userIntegralViewMap) throws Exception {
        if (integralView.getAgentId().equals(companySaleId)) {
            return 1;
        }

        UserIntegralView userIntegralView = userIntegralViewMap.get(integralView.getAgentId());
        if (userIntegralView == null) {
            return 0;
        }

        // A non-null role code decides on its own: ROLE_SALE gives 2, and any other role gives 0
        // even when a level code is set. Example: a null role with LEVEL_THIRD gives 5.
        if (userIntegralView.getRoleCode() != null) {
            if (ROLE_SALE.equalsIgnoreCase(userIntegralView.getRoleCode())) {
                return 2;
            } else {
                return 0;
            }
        } else {
            if (LEVEL_PRIMARY.equalsIgnoreCase(userIntegralView.getLevelCode())) {
                return 3;
            } else if (LEVEL_SECONDARY.equalsIgnoreCase(userIntegralView.getLevelCode())) {
                return 4;
            } else if (LEVEL_THIRD.equalsIgnoreCase(userIntegralView.getLevelCode())) {
                return 5;
            } else if (LEVEL_FOURTH.equalsIgnoreCase(userIntegralView.getLevelCode())) {
                return 6;
            } else {
                return 0;
            }
        }
    }


    /**
     * Builds only the trading customer's row, by delegating to calcCustomIntegral.
     */
    private void calcIntegral(TradeIntegralView integralView,
                              SysIntegralRuleTable sysIntegralRuleTable,
                              Map<Long, CustomInfoIntegralView> customIntegralTableMap,
                              List<CustomIntegralTable> tables, Map<Long, UserIntegralView> userIntegralViewMap) throws Exception {

        calcCustomIntegral(integralView, sysIntegralRuleTable, customIntegralTableMap, tables);
    }

    private void calcCustomIntegral(TradeIntegralView integralView,
                                    SysIntegralRuleTable sysIntegralRuleTable,
                                    Map<Long, CustomInfoIntegralView> customIntegralTableMap,
                                    List<CustomIntegralTable> tables) throws Exception {
        // The customer is found by the trade's cId. A missing customer throws
        // CUSTOM_INFO_INCOMPLETE, which aborts and rolls back the whole run rather than skipping
        // the trade; IntegralCalcTaskImpl matches this message to resync and retry.
        CustomInfoIntegralView customInfoIntegralView = customIntegralTableMap.get(integralView.getCId());
        if (customInfoIntegralView == null)
            throw new ServiceException("CUSTOM_INFO_INCOMPLETE");

        // The row carries the customer record's id, which batchUpdateCustomIntegral later groups
        // on.
        Long customId = customInfoIntegralView.getId();
        //获得产品积分
        Double point = sysIntegralRuleTable.getCustom();
        //产品积分
        tables.add(getBaseTable(integralView, customId, point));
    }


    private void calcAgentIntegral(TradeIntegralView integralView,
                                   SysIntegralRuleTable sysIntegralRuleTable,
                                   Map<Long, CustomInfoIntegralView> customIntegralTableMap,
                                   List<CustomIntegralTable> tables,
                                   Map<Long, UserIntegralView> userIntegralViewMap) throws Exception {
        UserIntegralView userIntegralView = userIntegralViewMap.get(integralView.getAgentId());
        if (userIntegralView == null) {
            return;
        }

        if (LEVEL_PRIMARY.equalsIgnoreCase(userIntegralView.getLevelCode())) {
            //初级代理
            Long customId = customIntegralTableMap.get(userIntegralView.getCId()).getId();
            //获得一级积分
            Double point = sysIntegralRuleTable.getLevelOne();
            //积分
            integralView.setCId(userIntegralView.getCId());
            tables.add(getBaseTable(integralView, customId, point));
        } else if (LEVEL_SECONDARY.equalsIgnoreCase(userIntegralView.getLevelCode())) {
            //中级代理
            Long customId = customIntegralTableMap.get(userIntegralView.getCId()).getId();

            //获得二级积分
            Double point = sysIntegralRuleTable.getLevelTwo();

            //积分
            integralView.setCId(userIntegralView.getCId());
            tables.add(getBaseTable(integralView, customId, point));

            //递归
            TradeIntegralView view =
                    genParentView(integralView, userIntegralViewMap, userIntegralView);
            if (view == null) return;

            calcAgentIntegral(view, sysIntegralRuleTable, customIntegralTableMap, tables,
                    userIntegralViewMap);
        } else if (LEVEL_THIRD.equalsIgnoreCase(userIntegralView.getLevelCode())) {
            //高级代理
            Long customId = customIntegralTableMap.get(userIntegralView.getCId()).getId();

            //获得三级积分
            Double point = sysIntegralRuleTable.getLevelThree();

            //积分
            integralView.setCId(userIntegralView.getCId());
            tables.add(getBaseTable(integralView, customId, point));

            //递归
            TradeIntegralView view =
                    genParentView(integralView, userIntegralViewMap, userIntegralView);
            if (view == null) return;

            calcAgentIntegral(view, sysIntegralRuleTable, customIntegralTableMap, tables,
                    userIntegralViewMap);
        } else if (LEVEL_FOURTH.equalsIgnoreCase(userIntegralView.getLevelCode())) {
            //超级代理
            Long customId = customIntegralTableMap.get(userIntegralView.getCId()).getId();
            //获得四级积分
            Double point = sysIntegralRuleTable.getLevelFour();
            //积分
            integralView.setCId(userIntegralView.getCId());
            tables.add(getBaseTable(integralView, customId, point));

            TradeIntegralView view =
                    genParentView(integralView, userIntegralViewMap, userIntegralView);
            if (view == null) return;

            calcAgentIntegral(view, sysIntegralRuleTable, customIntegralTableMap, tables,
                    userIntegralViewMap);
        }
    }

    /**
     * Builds one detail row. integral = point × volume × registration multiplier, divided by 100
     * when the trade's group type is 8. The ticket, login, symbol, times and ids are copied from
     * the trade.
     */
    private CustomIntegralTable getBaseTable(TradeIntegralView integralView, Long customId,
                                             Double point) throws Exception {
        CustomIntegralTable table = new CustomIntegralTable();
        Double times = getRegTimes(integralView);
        table.setTimes(times);
        table.setCustomId(customId);
        // Example: point 0.5, volume 2 and multiplier 2 give 2.0; with group type 8 the same trade
        // gives 0.02.
        if (integralView.getGroupType() == 8) {
            table.setIntegral(point * integralView.getVolume() * times / 100);
        } else {
            table.setIntegral(point * integralView.getVolume() * times);
        }
        table.setTicket(integralView.getTicket());
        table.setLogin(integralView.getLogin());
        table.setVolume(integralView.getVolume());
        table.setSymbol(integralView.getSymbol());
        table.setCId(integralView.getCId());

        table.setIbNo(integralView.getIbNo());
        table.setChannelId(1L);
        // Uses the run-wide timestamp set in calc.
        table.setAddTime(now);
        table.setPoint(point);

        table.setOpenTime(integralView.getOpenTime());
        table.setCloseTime(integralView.getCloseTime());

        return table;
    }

    private TradeIntegralView genParentView(TradeIntegralView integralView,
                                            Map<Long, UserIntegralView> userIntegralViewMap,
                                            UserIntegralView userIntegralView) throws Exception {
        UserIntegralView parent = userIntegralViewMap.get(userIntegralView.getPid());
        if (parent == null) return null;
        TradeIntegralView view = new TradeIntegralView();
        BeanUtils.copyProperties(integralView, view);
        view.setAgentId(parent.getId());
        view.setCId(parent.getCId());
        return view;
    }

    /**
     * Splits the rows into sub-lists with ListSplitUtil and inserts each sub-list with one
     * batchSave call.
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchSaveIntegralDetail(List<CustomIntegralTable> tables) throws Exception {
        List<List<CustomIntegralTable>> batchLists = ListSplitUtil.split(tables);
        for (List<CustomIntegralTable> batchList : batchLists) {
            customIntegralDao.batchSave(batchList);
        }
    }

    /**
     * Sums the integral of all detail rows per customer id, then passes one CustomInfoTable per
     * customer, holding only the id and that sum, to batchUpdateById in sub-lists.
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchUpdateCustomIntegral(List<CustomIntegralTable> tables) throws Exception {
        List<CustomInfoTable> customInfoTables = Lists.newArrayList();

        Map<Long, CustomInfoTable> map = Maps.newHashMap();
        for (CustomIntegralTable table : tables) {
            CustomInfoTable customInfoTable;
            // The first row for a customer creates its entry starting at 0; later rows for the
            // same customer add to it.
            if ((customInfoTable = map.get(table.getCustomId())) == null) {
                customInfoTable = new CustomInfoTable();
                customInfoTable.setId(table.getCustomId());
                customInfoTable.setIntegral(0d);
                map.put(table.getCustomId(), customInfoTable);
            }
            // Example: rows for customer 10 worth 2.0 and 3.5, and for customer 11 worth 1.0, give
            // two updates: 5.5 and 1.0.
            customInfoTable.setIntegral(customInfoTable.getIntegral() + table.getIntegral());
        }

        map.forEach((key, value) -> {
            customInfoTables.add(value);
        });
        List<List<CustomInfoTable>> batchLists = ListSplitUtil.split(customInfoTables);
        for (List<CustomInfoTable> batchList : batchLists) {
            customInfoDao.batchUpdateById(batchList);
        }
    }

    /**
     * Returns 2 when the trade closed within seven days of the customer's registration, otherwise
     * 1.
     */
    private Double getRegTimes(TradeIntegralView integralView) {
        try {
            // The test is inclusive, so a close exactly 604,800,000 ms after registration still
            // doubles. A close time before registration gives a negative difference and also
            // doubles.
            if ((integralView.getCloseTime().getTime() - integralView.getRegistration().getTime()) <= regRange) {
                return 2D;
            }
            return 1D;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return 1D;
        }
    }

    private Double getPointTimes(TradeIntegralView integralView) {
        try {
            //注册期间活动
            ActivityIntegralTimesCalcEntity timesCalcEntity = timesCalcEntityMap.get(1);

            if (timesCalcEntity != null && integralView.getRegistration().getTime() >= timesCalcEntity.getStartTime().getTime()
                    && integralView.getRegistration().getTime() < timesCalcEntity.getEndTime().getTime()) {
                return timesCalcEntity.getTimes();
            }
            //交易期间活动
            timesCalcEntity = timesCalcEntityMap.get(2);
            if (timesCalcEntity != null && integralView.getCloseTime().getTime() >= timesCalcEntity.getStartTime().getTime()
                    && integralView.getCloseTime().getTime() < timesCalcEntity.getEndTime().getTime()) {
                return timesCalcEntity.getTimes();
            }
            return 1d;
        } catch (Exception e) {
            return 1d;
        }
    }

    /**
     * Keeps trades held for at least 180,000 ms, so exactly three minutes passes. A null open or
     * close time throws and aborts the whole run.
     */
    private boolean filterTrades(TradeIntegralView integralView) throws Exception {
        return integralView.getCloseTime().getTime() - integralView.getOpenTime().getTime() >=
                3 * 60 * 1000;
    }
}
