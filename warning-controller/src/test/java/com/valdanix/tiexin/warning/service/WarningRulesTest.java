/*
 * Drives the warning-record and threshold-setting HTTP routes through the base test's get and post
 * helpers. It seeds MongoDB directly with mongoTemplate, then checks the outcome in MongoDB, in
 * the serv_relieve_warn table through jdbcTemplate, and in Redis. Records come from record(source,
 * status, code, startTime), and the assertions pin status 1 as open and 2 as relieved. Each
 * private helper wraps one route: call parses any GET reply as JSON, pageCodes reads codes from a
 * one-day page query, relieve posts a relief, and judge asks whether a value trips an instrument's
 * thresholds.
 */
package com.valdanix.tiexin.warning.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.tiexin.warning.AbstractWarningTest;
import com.valdanix.tiexin.warning.api.WarningRelieveReq;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.domain.WarningSetting;
import com.valdanix.tiexin.warning.dto.response.WarningRecordCockpitStatisticDTO;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** 报警记录与阈值设置路由所依赖的规则: 权限过滤、解除、阈值判断、大屏环比统计 */
class WarningRulesTest extends AbstractWarningTest {

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private WarningSettingService warningSettingService;

    @Test
    void pageHidesRelievedRecordsFromUsersWithoutWarningAuthRole() {
        mongoTemplate.insert(record(1, 1, "OPEN", "2024-06-10 08:00:00"), COLLECTION);
        mongoTemplate.insert(record(1, 2, "DONE", "2024-06-10 09:00:00"), COLLECTION);

        // u002 is treated as lacking the warning auth role. With ifCheckAuth=1, relieved records
        // are hidden from u002, and even an explicit status=2 filter cannot bring them back. Admin
        // still sees both records, and u002 also sees both once ifCheckAuth is left off.
        assertThat(pageCodes("u002", "&ifCheckAuth=1")).containsExactly("OPEN");
        assertThat(pageCodes("u002", "&ifCheckAuth=1&status=2")).isEmpty();
        assertThat(pageCodes("admin", "&ifCheckAuth=1")).containsExactly("OPEN", "DONE");
        assertThat(pageCodes("admin", "&ifCheckAuth=1&status=2")).containsExactly("DONE");
        assertThat(pageCodes("u002", "")).containsExactly("OPEN", "DONE");

        // 只许看矿区 MA01 的用户: 看不到 MA02 的记录, 给出 MA02 产线的位置也看不到
        WarningRecordData other = record(1, 1, "MA02-OPEN", "2024-06-10 10:00:00");
        other.setMiningAreaId("MA02");
        other.setProductLineId("PL03");
        mongoTemplate.insert(other, COLLECTION);
        String onlyMa01 = "&needMiningAreaAuth=true&miningAreaIds=MA01";
        // The MA01 restriction drops the MA02 record even from admin's page.
        assertThat(pageCodes("admin", onlyMa01)).containsExactly("OPEN", "DONE");
        // A location on PL03 does not widen the MA01 restriction; the two filters combine and
        // nothing matches.
        assertThat(pageCodes("admin", onlyMa01 + "&location=PL03")).isEmpty();
    }

    @Test
    void relieveRefusesLockedOrRelievedRecordsAndKeepsTheReliefTime() {
        String code = "RULES-RLV";
        // The relief-time cache key is relieveWarn_ plus the code plus the record's source, here
        // 2.
        String cacheKey = "relieveWarn_" + code + "_2";
        // Cleared first so that a value left from an earlier run cannot satisfy the cache
        // assertions.
        redis.delete(cacheKey);
        WarningRecordData first = mongoTemplate.insert(record(2, 1, code, "2024-06-10 08:00:00"), COLLECTION);
        WarningRecordData second = mongoTemplate.insert(record(2, 1, code, "2024-06-10 09:00:00"), COLLECTION);
        // The lock key uses the record id, so two records with the same code lock independently.
        String lock = "relieveWarn_lock:" + first.getId();

        // 另一次解除持有锁 (与程序相同的值 "1"): 拒绝, 记录不动, 锁仍归持有者
        assertThat(redis.opsForValue().setIfAbsent(lock, "1", Duration.ofSeconds(30))).isTrue();
        // While the lock is held, relieve refuses at once with this message.
        assertThat(relieve(first.getId(), "2024-06-10 08:30:00").getString("msg")).isEqualTo("正在解除中！");
        assertThat(load(first.getId())).extracting(WarningRecordData::getStatus, WarningRecordData::getEndTime)
                .containsExactly(1, null);
        assertThat(redis.hasKey(lock)).isTrue();
        // Released here so the next relieve can take the lock itself.
        redis.delete(lock);

        assertThat(relieve(first.getId(), "2024-06-10 08:30:00").getBoolean("data")).isTrue();
        // Duration is end minus start in seconds: 08:30 minus 08:00 gives 1800. relieveSign 2
        // marks a manual relief.
        assertThat(load(first.getId())).extracting(WarningRecordData::getStatus, WarningRecordData::getDuration,
                        WarningRecordData::getRelieveSign, WarningRecordData::getEndTime)
                .containsExactly(2, 1800L, 2, "2024-06-10 08:30:00");
        assertThat(reliefTimes(code)).containsExactly(LocalDateTime.of(2024, 6, 10, 8, 30));
        assertThat(redis.opsForValue().get(cacheKey)).isEqualTo("2024-06-10 08:30:00");
        assertThat(redis.hasKey(lock)).isFalse();

        // 已解除: 失败并说明原因, 保留第一次的结束时间
        assertThat(relieve(first.getId(), "2024-06-10 09:10:00").getString("msg")).isEqualTo("报警记录已解除！");
        assertThat(load(first.getId()).getEndTime()).isEqualTo("2024-06-10 08:30:00");

        // 同编码同来源的另一条: 解除时间表中同一行被更新
        assertThat(relieve(second.getId(), "2024-06-10 09:45:00").getBoolean("data")).isTrue();
        // There is still exactly one row: its time is overwritten to 09:45 rather than a second
        // row being added, and the cache value follows.
        assertThat(reliefTimes(code)).containsExactly(LocalDateTime.of(2024, 6, 10, 9, 45));
        assertThat(redis.opsForValue().get(cacheKey)).isEqualTo("2024-06-10 09:45:00");
        redis.delete(cacheKey);
    }

    @Test
    void judgeIfWarnCountsEachBoundOnlyWithItsOwnConditions() {
        // The condition codes are pinned by the assertions below. Code 1 is strict less-than and
        // code 3 is greater-than, per the inline notes. Code 2 includes the lower bound and code 4
        // the upper bound, since 10.0 and 40.0 both warn.
        warningSettingService.save(WarningSetting.builder().instrumentCode("T-ONE")
                .oneMinCondition(1).oneMinThreshold(5.0).oneMaxCondition(3).oneMaxThreshold(50.0).build());
        warningSettingService.save(WarningSetting.builder().instrumentCode("T-TWO")
                .twoMinCondition(2).twoMinThreshold(10.0).twoMaxCondition(4).twoMaxThreshold(40.0).build());
        warningSettingService.save(WarningSetting.builder().instrumentCode("T-WRONG")
                .oneMinCondition(3).oneMinThreshold(5.0).oneMaxCondition(1).oneMaxThreshold(50.0).build());
        // T-EMPTY has a condition but no threshold, and T-NONE has no setting at all; both must
        // answer false.
        warningSettingService.save(WarningSetting.builder().instrumentCode("T-EMPTY").oneMinCondition(1).build());

        assertThat(judge("T-ONE", 4.0)).isTrue();
        assertThat(judge("T-ONE", 5.0)).isFalse(); // 严格的 "<" 不含阈值本身
        assertThat(judge("T-ONE", 60.0)).isTrue();
        assertThat(judge("T-ONE", 20.0)).isFalse();
        assertThat(judge("T-TWO", 10.0)).isTrue();
        assertThat(judge("T-TWO", 40.0)).isTrue();
        assertThat(judge("T-TWO", 39.9)).isFalse();
        // 下限配了 ">"、上限配了 "<": 都不算
        assertThat(judge("T-WRONG", 1.0)).isFalse();
        assertThat(judge("T-WRONG", 99.0)).isFalse();
        assertThat(judge("T-EMPTY", 0.0)).isFalse();
        assertThat(judge("T-NONE", 0.0)).isFalse();
    }

    @Test
    void cockpitStatisticComparesWithThePreviousWindowOfTheSameLength() {
        // 本期 06-08 00:00:00 ~ 06-10 23:59:59, 上期 06-05 00:00:00 ~ 06-07 23:59:59
        mongoTemplate.insert(List.of(record(1, 1, "C1", "2024-06-08 00:00:00"), record(1, 2, "C2", "2024-06-09 12:00:00"),
                record(1, 1, "C3", "2024-06-10 23:59:59"), record(2, 1, "C4", "2024-06-09 08:00:00"),
                record(1, 2, "P1", "2024-06-05 00:00:00"), record(1, 1, "P2", "2024-06-07 23:59:59"),
                record(3, 1, "P3", "2024-06-06 10:00:00"),
                record(3, 1, "X1", "2024-06-04 23:59:59"), record(2, 1, "X2", "2024-06-11 00:00:00")), COLLECTION);

        // The current window holds C1, C2 and C3 (source 1) plus C4 (source 2), so the count is 4,
        // and with one relieved record (C2) the rate is 25.00%. The previous window holds P1, P2
        // and P3, so the change is (4 - 3) / 3 = 33.33%. X1 and X2 sit one second outside each
        // window and count nowhere.
        WarningRecordCockpitStatisticDTO total = call("/warning_record/getWarningRecordCockpitStatistic?startTime={s}&endTime={e}",
                "admin", "2024-06-08 00:00:00", "2024-06-10 23:59:59")
                .getJSONObject("data").toJavaObject(WarningRecordCockpitStatisticDTO.class);

        assertThat(total).extracting(WarningRecordCockpitStatisticDTO::getCount, WarningRecordCockpitStatisticDTO::getTerminatedRate,
                WarningRecordCockpitStatisticDTO::getCountM).containsExactly(4, "25.00%", "33.33%");
        // Device alarms are 3 now against 2 before, giving 50.00%, with 1 of 3 relieved.
        // Monitoring has 1 now and none before, so countM is null. Offline has 0 now against 1
        // before, giving -100.00%, and its rate is "-" because there is no count to divide by.
        assertThat(total.getDetails()).extracting(WarningRecordCockpitStatisticDTO::getSourceName, WarningRecordCockpitStatisticDTO::getCount,
                        WarningRecordCockpitStatisticDTO::getTerminatedRate, WarningRecordCockpitStatisticDTO::getCountM)
                .containsExactly(tuple("设备报警", 3, "33.33%", "50.00%"), tuple("监测数值报警", 1, "0.00%", null),
                        tuple("离线报警", 0, "-", "-100.00%"));
    }

    private JSONObject call(String url, String userId, Object... vars) {
        return JSON.parseObject(get(url, userId, String.class, vars));
    }

    private List<String> pageCodes(String userId, String filter) {
        // Every page query covers all of 2024-06-10. The filter is appended raw, so it must start
        // with & or be empty.
        JSONArray rows = call("/warning_record/page?startTime={s}&endTime={e}" + filter, userId,
                "2024-06-10 00:00:00", "2024-06-10 23:59:59").getJSONObject("data").getJSONArray("rows");
        // A page with no matches may carry no rows array; that case becomes an empty list.
        return rows == null ? List.of() : rows.stream().map(r -> ((JSONObject) r).getString("code")).toList();
    }

    private JSONObject relieve(String id, String endTime) {
        return JSON.parseObject(post("/warning_record/relieve", new WarningRelieveReq(id, endTime), String.class));
    }

    private WarningRecordData load(String id) {
        return mongoTemplate.findById(id, WarningRecordData.class, COLLECTION);
    }

    private List<LocalDateTime> reliefTimes(String code) {
        // Raw SQL skips MyBatis-Plus logical deletion, so deleted = 0 is written out here.
        return jdbcTemplate.queryForList("SELECT relieve_time FROM serv_relieve_warn WHERE code = ? AND source = 2 AND deleted = 0",
                LocalDateTime.class, code);
    }

    private Boolean judge(String code, double val) {
        return call("/warning_setting/judge_if_warn?code={c}&val={v}", "admin", code, val).getBoolean("data");
    }
}
