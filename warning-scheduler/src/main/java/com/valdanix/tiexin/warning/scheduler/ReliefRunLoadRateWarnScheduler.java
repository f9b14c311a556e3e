/*
 * Once a day at 00:10, closes run-load-rate warnings in the warning_record_data MongoDB collection
 * that started yesterday and are still in warn status. Each record gets end time, status, relieve
 * sign, update time and duration set. reliefRunLoadRateWarn takes formatted start and end strings,
 * so it can also be called for any other range.
 */
package com.valdanix.tiexin.warning.scheduler;

import cn.hutool.core.collection.CollUtil;

import com.mongodb.client.result.UpdateResult;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.enums.RelieveSignEnum;
import com.valdanix.tiexin.warning.enums.WarningSourceEnum;
import com.valdanix.tiexin.warning.enums.WarningStatusEnum;
import com.valdanix.tiexin.warning.support.Constants;

import jakarta.annotation.Resource;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时解除运行负荷率告警
 */
@Slf4j
@Component
public class ReliefRunLoadRateWarnScheduler {
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * 每天解除前一天仍处于预警状态的运行负荷率告警
     */
    @Scheduled(cron = "0 10 0 * * ?")
    public void reliefYesterdayRunLoadRateWarn() {
        //以一天开展任务
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now().minusDays(1), LocalTime.MIN);
        // LocalTime.MAX is the last nanosecond of the day; how much of it survives depends on the
        // Constants.DF pattern.
        LocalDateTime endTime = LocalDateTime.of(LocalDate.now().minusDays(1), LocalTime.MAX);
        reliefRunLoadRateWarn(Constants.DF.format(startTime), Constants.DF.format(endTime));
        log.info("ai预警数据同步-结束！");
    }

    /**
     * 解除指定时间段内发生的运行负荷率告警
     */
    public void reliefRunLoadRateWarn(String startTime, String endTime) {
        log.info("开始解除运行负荷报警");
        Query query = new Query();
        //发生时间在一天内&&状态为预警&&告警类型为运行负荷率
        query.addCriteria(Criteria.where("startTime").gte(startTime).lte(endTime));
        query.addCriteria(Criteria.where("source").is(WarningSourceEnum.RUN_LOAD_RATE.getType()));
        query.addCriteria(Criteria.where("status").is(WarningStatusEnum.WARN.getType()));
        List<WarningRecordData> list = mongoTemplate.find(query, WarningRecordData.class,
                "warning_record_data");
        if (CollUtil.isNotEmpty(list)) {
            list.forEach(warnData -> {
                //根据id获取告警时间
                Query queryObj = new Query(Criteria.where("_id").is(warnData.getId()));
                // Duration is whole seconds from the record's start to the range end. A warning
                // starting at 22:00:00 and closed at 23:59:59 gets 7199. Both strings must parse
                // with Constants.DF.
                long duration = ChronoUnit.SECONDS.between(
                        LocalDateTime.parse(warnData.getStartTime(), Constants.DF),
                        LocalDateTime.parse(endTime, Constants.DF));
                Update updateObj = new Update();
                updateObj.set("endTime", endTime);
                updateObj.set("status", WarningStatusEnum.RELIEVE_WARN.getType());
                updateObj.set("relieveSign", RelieveSignEnum.AUTO.getType());
                updateObj.set("updateTime", Constants.DF.format(LocalDateTime.now()));
                updateObj.set("duration", duration);

                // The update targets a single record by _id; the collection comes from the
                // WarningRecordData mapping rather than the explicit name used in the find.
                UpdateResult updateFirst = mongoTemplate.updateFirst(queryObj, updateObj,
                        WarningRecordData.class);
                log.info("解除运行负荷报警{},id为{}", updateFirst.getModifiedCount(), warnData.getId());
            });
        }
    }

}
