/*
 * HTTP tests for the query routes of warning records, threshold settings and alarm settings. Each
 * test seeds Mongo records through save or SQL rows through the mappers, calls a route as admin
 * through the base helpers, and parses the raw JSON text with fastjson to assert on result, msg
 * and data. The base class clears all data before each test, so every expected count comes only
 * from rows seeded in that test.
 */
package com.valdanix.tiexin.warning.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.tiexin.warning.AbstractWarningTest;
import com.valdanix.tiexin.warning.api.RelateWarnReq;
import com.valdanix.tiexin.warning.api.WarningReq;
import com.valdanix.tiexin.warning.domain.WarningAlarmSetting;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.domain.WarningSetting;
import com.valdanix.tiexin.warning.mapper.WarningAlarmSettingMapper;
import com.valdanix.tiexin.warning.mapper.WarningSettingMapper;

import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** 报警记录查询、阈值设置和报警事件配置各查询路由的 HTTP 测试 */
class WarningQueryRoutesTest extends AbstractWarningTest {

    /**
     * The trailing space lets DAY + "08:00:00" form a full timestamp.
     */
    private static final String DAY = "2024-06-01 ";

    @Autowired
    private WarningSettingMapper settingMapper;

    @Autowired
    private WarningAlarmSettingMapper alarmSettingMapper;

    /**
     * The edit runs after the defaults from record, so it can override any field, status included;
     * the id that Mongo generated is returned.
     */
    private String save(Integer source, String code, String startTime, Consumer<WarningRecordData> edit) {
        WarningRecordData data = record(source, 1, code, startTime);
        edit.accept(data);
        return mongoTemplate.insert(data, COLLECTION).getId();
    }

    private String save(Integer source, String code, String startTime) {
        return save(source, code, startTime, d -> { });
    }

    /**
     * Responses are read as text and parsed, so assertions use JSON field names rather than
     * response classes.
     */
    private JSONObject getJson(String url, Object... vars) {
        return JSON.parseObject(get(url, "admin", String.class, vars));
    }

    private JSONObject postJson(String url, Object body) {
        return JSON.parseObject(post(url, body, String.class));
    }

    /**
     * Maps chart entry name to value; a repeated name makes toMap throw, which also fails the
     * test.
     */
    private static Map<String, Long> chart(JSONArray data) {
        return data.stream().map(o -> (JSONObject) o)
                .collect(Collectors.toMap(o -> o.getString("name"), o -> o.getLong("value")));
    }

    /**
     * Only the one-max and two-min condition/threshold pairs are filled; the rest stay null.
     */
    private void setting(String code, Integer oneMaxCondition, Double oneMax, Integer twoMinCondition, Double twoMin) {
        settingMapper.insert(WarningSetting.builder().instrumentCode(code).oneMaxCondition(oneMaxCondition).oneMaxThreshold(oneMax)
                .twoMinCondition(twoMinCondition).twoMinThreshold(twoMin).build());
    }

    @Test
    void queryEquInsRealWarnReturnsNewestOpenRecordOfDiagram() {
        // 组态图 1: LL-001, YW-001, EQ-001
        save(1, "EQ-001", DAY + "08:00:00");
        // Expected answer: the newest open record whose code belongs to diagram 1 and whose source
        // the route accepts.
        String newest = save(2, "LL-001", DAY + "09:00:00");
        // Has an end time, so it is not open, even though it is newer than LL-001.
        save(2, "YW-001", DAY + "10:00:00", d -> d.setEndTime(DAY + "10:30:00"));
        // Newest open record among these, but CL-001 is not on diagram 1.
        save(2, "CL-001", DAY + "11:00:00");
        // Open and on the diagram, but source 5 must be excluded, because the expected result is
        // the older LL-001.
        save(5, "YW-001", DAY + "12:00:00");

        JSONObject data = getJson("/warning_record/query_equ_ins_real_warn?id=1").getJSONObject("data");

        assertThat(data.getString("id")).isEqualTo(newest);
        assertThat(data.getString("code")).isEqualTo("LL-001");
    }

    @Test
    void queryWarnSituationCountsBySourceInUnitAndDates() {
        save(1, "EQ-001", DAY + "08:00:00");
        save(1, "EQ-001", "2024-06-02 23:00:00");
        save(2, "LL-001", DAY + "09:00:00");
        save(2, "LL-001", "2024-06-03 00:00:01");
        save(1, "EQ-002", DAY + "09:00:00", d -> d.setProcessUnitId("PU02"));

        // The date range 2024-06-01..2024-06-02 includes the whole end day: EQ-001 at 06-02 23:00
        // counts, LL-001 at 06-03 00:00:01 does not, and EQ-002 in PU02 is outside the unit.
        JSONArray data = getJson("/warning_record/query_warn_situation?processUnitId=PU01&startDate=2024-06-01&endDate=2024-06-02")
                .getJSONArray("data");

        Map<String, Long> counts = chart(data);
        // The chart lists all 8 sources even at zero: source 1 gives 2, source 2 gives 1, and AI
        // has 0.
        assertThat(counts).hasSize(8).containsEntry("设备报警", 2L).containsEntry("监测数值报警", 1L).containsEntry("AI报警", 0L);
    }

    @Test
    void relateBusinessAppendsBusinessId() {
        String id = save(1, "EQ-001", DAY + "08:00:00", d -> d.setBusinessId("11"));
        RelateWarnReq req = new RelateWarnReq();
        req.setId(id);
        req.setBusinessType(1);
        req.setBusinessId("12");

        // The new id is appended to the existing one with a comma, so 11 becomes 11,12, and the
        // type is set to 1.
        assertThat(postJson("/warning_record/relate_business", req).getBoolean("data")).isTrue();

        WarningRecordData stored = mongoTemplate.findById(id, WarningRecordData.class, COLLECTION);
        assertThat(stored.getBusinessId()).isEqualTo("11,12");
        assertThat(stored.getBusinessType()).isEqualTo(1);
    }

    @Test
    void queryBusinessWarnReturnsOnlyRelatedMatchingRecords() {
        String related = save(1, "EQ-001", DAY + "08:00:00", d -> {
            d.setBusinessId("7");
            d.setBusinessType(1);
        });
        save(1, "EQ-001", DAY + "09:00:00");
        save(1, "EQ-002", DAY + "09:00:00", d -> {
            d.setBusinessId("8");
            d.setBusinessType(1);
        });
        save(1, "EQ-001", DAY + "10:00:00", d -> {
            d.setBusinessId("9");
            d.setBusinessType(1);
            d.setMiningAreaId("MA02");
        });

        // Of the four records only one passes every filter: the 09:00 one has no business link,
        // EQ-002 has the wrong code, and the 10:00 one is in MA02.
        JSONArray data = getJson("/warning_record/query_business_warn?source=1&code=EQ-001&miningAreaIds=MA01"
                + "&startTime={s}&endTime={e}", DAY + "00:00:00", DAY + "23:59:59").getJSONArray("data");

        assertThat(data).hasSize(1);
        assertThat(data.getJSONObject(0).getString("id")).isEqualTo(related);
        assertThat(data.getJSONObject(0).getString("businessId")).isEqualTo("7");
    }

    @Test
    void queryEventIdReturnsLastEventOfNewestEquipmentRecord() {
        Consumer<WarningRecordData> event = d -> d.setBusinessType(1);
        // The route takes the newest source-1 EQ-001 record after startTime (10:00, businessId
        // 7,9) and returns the last id in it, 9. The newer source-2 record and EQ-002 are ignored.
        save(1, "EQ-001", DAY + "08:00:00", event.andThen(d -> d.setBusinessId("5")));
        save(1, "EQ-001", DAY + "10:00:00", event.andThen(d -> d.setBusinessId("7,9")));
        save(2, "EQ-001", DAY + "11:00:00", event.andThen(d -> d.setBusinessId("20")));
        save(1, "EQ-002", DAY + "12:00:00", event.andThen(d -> d.setBusinessId("30")));

        JSONObject body = getJson("/warning_record/query_event_id?code=EQ-001&startTime={s}", DAY + "00:00:00");

        assertThat(body.getLong("data")).isEqualTo(9L);
    }

    @Test
    void pageByProcessUnitCodeFiltersByUnitOfCodeAndTime() {
        Consumer<WarningRecordData> pu02 = d -> d.setProcessUnitId("PU02");
        String older = save(2, "PH-001", DAY + "08:00:00", pu02);
        String newer = save(2, "PH-001", DAY + "09:00:00", pu02);
        // A relieved record that started later than the two open ones.
        String relieved = save(2, "PH-001", DAY + "10:00:00", pu02.andThen(d -> d.setStatus(2)));
        // Same unit and code but outside the day window.
        save(2, "PH-001", "2024-06-05 08:00:00", pu02);
        save(2, "LL-001", DAY + "09:00:00");

        // The expected rows show that the code PU-QSL-02 selects unit PU02. The order puts the two
        // open records first, newest first, and the relieved one last.
        JSONObject data = getJson("/warning_record/page_by_process_unit_code?page=0&size=10&processUnitCode=PU-QSL-02"
                + "&startTime={s}&endTime={e}", DAY + "00:00:00", DAY + "23:59:59").getJSONObject("data");

        assertThat(data.getLong("total")).isEqualTo(3L);
        assertThat(data.getJSONArray("rows").stream().map(o -> ((JSONObject) o).getString("id")))
                .containsExactly(newer, older, relieved);
    }

    @Test
    void getLatestOverTimeReturnsLatestEndOfTaskMaintainRecords() {
        save(8, "EQ-001", DAY + "08:00:00", d -> {
            d.setTaskConfigId("33");
            d.setEndTime(DAY + "10:00:00");
        });
        // For task config 33 the latest end time is 06-03 09:00. The 06-04 record has no end time
        // and does not win, and config 34's later end is ignored.
        save(8, "EQ-001", "2024-06-02 08:00:00", d -> {
            d.setTaskConfigId("33");
            d.setEndTime("2024-06-03 09:00:00");
        });
        save(8, "EQ-001", "2024-06-04 08:00:00", d -> d.setTaskConfigId("33"));
        save(8, "EQ-001", "2024-06-02 08:00:00", d -> {
            d.setTaskConfigId("34");
            d.setEndTime("2024-06-09 09:00:00");
        });

        assertThat(getJson("/warning_record/get_latest_over_time?taskConfigId=33").getString("data"))
                .isEqualTo("2024-06-03 09:00:00");
    }

    @Test
    void queryWarningRankRanksEquipmentByNameAndAllBySource() {
        Consumer<WarningRecordData> pump = d -> d.setName("提升泵");
        save(1, "EQ-001", DAY + "08:00:00", pump);
        save(1, "EQ-001", DAY + "09:00:00", pump);
        save(1, "EQ-003", DAY + "09:00:00", d -> d.setName("风机"));
        save(2, "LL-001", DAY + "09:00:00", pump);
        // Same name and source as the pump records but in MA02, so it is filtered out.
        save(1, "EQ-001", DAY + "09:00:00", pump.andThen(d -> d.setMiningAreaId("MA02")));
        String url = "/warning_record/query_warning_rank?startDate=2024-06-01&endDate=2024-06-01&miningAreaIds=MA01&type={t}";

        // Type 1 ranks source-1 records by name: 提升泵 has 2 and 风机 has 1. The source-2 LL-001
        // record named 提升泵 is not counted.
        JSONArray byName = getJson(url, 1).getJSONArray("data");
        assertThat(byName.stream().map(o -> ((JSONObject) o).getString("name"))).containsExactly("提升泵", "风机");
        assertThat(byName.getJSONObject(0).getLong("value")).isEqualTo(2L);

        // Type 2 counts every source in MA01 (3 device records, 1 monitoring record), lists all 8
        // sources, and puts the largest first.
        JSONArray bySource = getJson(url, 2).getJSONArray("data");
        assertThat(bySource.getJSONObject(0).getString("name")).isEqualTo("设备报警");
        assertThat(chart(bySource)).hasSize(8).containsEntry("设备报警", 3L).containsEntry("监测数值报警", 1L);
    }

    @Test
    void queryWarningListFiltersAndAddsAiLevel() {
        Consumer<WarningRecordData> fire = d -> d.setSceneType("fire");
        String hit = save(5, "CH001", DAY + "08:00:00", fire);
        save(5, "CH003", DAY + "09:00:00", fire.andThen(d -> d.setMiningAreaId("MA02")));
        save(1, "EQ-001", DAY + "09:00:00");
        save(5, "CH001", "2024-06-02 09:00:00", fire);
        // Only the 08:00 CH001 record passes: CH003 is in MA02, EQ-001 has source 1, and the 06-02
        // record is outside the window.
        WarningReq req = WarningReq.builder().startTime(DAY + "00:00:00").endTime(DAY + "23:59:59")
                .source(5).miningAreaId("MA01").build();

        JSONArray data = postJson("/warning_record/query_warning_list", req).getJSONArray("data");

        assertThat(data).hasSize(1);
        assertThat(data.getJSONObject(0).getString("id")).isEqualTo(hit);
        // The level comes from the record's scene type; fire is expected to map to ONE.
        assertThat(data.getJSONObject(0).getString("aiWarningLevel")).isEqualTo("ONE");
    }

    @Test
    void getAiWarningLevelsListsAllLevels() {
        JSONArray data = getJson("/warning_record/get_ai_warning_levels").getJSONArray("data");

        assertThat(data.stream().map(o -> ((JSONObject) o).getString("aiWarningLevel")))
                .containsExactly("ONE", "TWO", "THREE", "FOUR", "FIVE");
        // Each entry carries its enum name, a numeric value and a display name; THREE gives 3 and
        // 等级3.
        assertThat(data.getJSONObject(2).getInteger("value")).isEqualTo(3);
        assertThat(data.getJSONObject(2).getString("name")).isEqualTo("等级3");
    }

    @Test
    void listMultipleTriggerWarningRecordReturnsLinkedRecordsNewestFirst() {
        String first = save(5, "CH001", DAY + "08:00:00", d -> d.setSceneType("fire"));
        String second = save(5, "CH001", DAY + "09:00:00", d -> d.setSceneType("no_aqm"));
        save(5, "CH001", DAY + "10:00:00", d -> d.setSceneType("fire"));
        String main = save(5, "CH001", DAY + "11:00:00", d -> {
            d.setMultipleTriggerSign(1);
            // The main record lists two ids; the fire record at 10:00 is not listed and must not
            // appear.
            d.setMultipleTriggerIds(first + "," + second);
        });

        JSONArray data = getJson("/warning_record/list_multiple_trigger_warning_record?id={id}", main).getJSONArray("data");

        // Linked records come back newest first, each with a scene name and level derived from its
        // scene type.
        assertThat(data.stream().map(o -> ((JSONObject) o).getString("id"))).containsExactly(second, first);
        assertThat(data.getJSONObject(0).getString("sceneName")).isEqualTo("未戴安全帽");
        assertThat(data.getJSONObject(0).getString("aiWarningLevel")).isEqualTo("FOUR");
    }

    @Test
    void judgeIfWarnUsesStoredThreshold() {
        // Condition 4 with threshold 150; a value of 160 is expected to warn.
        setting("LL-001", 4, 150.0, null, null);

        assertThat(getJson("/warning_setting/judge_if_warn?code=LL-001&val=160").getBoolean("data")).isTrue();
    }

    @Test
    void judgeInstrumentsWarnJudgesEachCode() {
        setting("LL-001", 4, 150.0, null, null);
        setting("YW-001", null, null, 1, 0.5);

        // The test expects LL-001 at 160 to warn against 150, and YW-001 at 1.0 not to warn
        // against two-min condition 1 at 0.5. PH-001 has no setting and is answered false rather
        // than left out.
        JSONArray data = getJson("/warning_setting/judge_instruments_warn?LL-001=160&YW-001=1.0&PH-001=99").getJSONArray("data");

        Map<String, Boolean> result = data.stream().map(o -> (JSONObject) o)
                .collect(Collectors.toMap(o -> o.getString("code"), o -> o.getBoolean("ifWarn")));
        assertThat(result).containsOnly(Map.entry("LL-001", true), Map.entry("YW-001", false), Map.entry("PH-001", false));
    }

    @Test
    void queryThresholdSettingReturnsSettingOfCode() {
        setting("LL-001", 4, 150.0, 1, 20.0);
        setting("YW-001", 3, 5.0, null, null);

        // Only the setting for the requested code comes back, with its stored conditions and
        // thresholds unchanged.
        JSONObject data = getJson("/warning_setting/query_threshold_setting?code=LL-001").getJSONObject("data");

        assertThat(data.getString("instrumentCode")).isEqualTo("LL-001");
        assertThat(data.getInteger("oneMaxCondition")).isEqualTo(4);
        assertThat(data.getDouble("oneMaxThreshold")).isEqualTo(150.0);
        assertThat(data.getDouble("twoMinThreshold")).isEqualTo(20.0);
    }

    @Test
    void queryThresholdSettingsReturnsSettingsOfListedCodes() {
        setting("LL-001", 4, 150.0, null, null);
        setting("YW-001", 3, 5.0, null, null);
        setting("PH-001", 3, 9.0, null, null);

        // PH-001 is stored but not listed, so only two settings return, in any order.
        JSONArray data = getJson("/warning_setting/query_threshold_settings?codes=LL-001,YW-001").getJSONArray("data");

        assertThat(data.stream().map(o -> ((JSONObject) o).getDouble("oneMaxThreshold"))).containsExactlyInAnyOrder(150.0, 5.0);
    }

    @Test
    void alarmSettingListReturnsStoredSettingsWithAreaNameAndLevels() {
        // Mask 5 must come back as the list ONE, THREE, and MA01 must be shown with its area name.
        alarmSettingMapper.insert(WarningAlarmSetting.builder().miningAreaId("MA01").source(5).imageOpen(true)
                .soundLightAiWarningLevels(5).build());
        alarmSettingMapper.insert(WarningAlarmSetting.builder().miningAreaId("MA02").source(2).oneCockpitPopover(true).build());

        JSONArray data = getJson("/warning_alarm_setting/list").getJSONArray("data");

        assertThat(data).hasSize(2);
        JSONObject ai = data.stream().map(o -> (JSONObject) o).filter(o -> o.getInteger("source") == 5).findFirst().orElseThrow();
        assertThat(ai.getString("miningAreaName")).isEqualTo("青石岭矿区");
        assertThat(ai.getBoolean("imageOpen")).isTrue();
        assertThat(ai.getJSONArray("soundLightAiWarningLevelList").toJavaList(String.class)).containsExactly("ONE", "THREE");
    }

    @Test
    void missingTenantHeaderOrBusinessTypeFailsWithReason() {
        HttpHeaders noTenant = new HttpHeaders();
        noTenant.set("userId", "admin");
        // Without a tenantId header the request fails with result 1 and a reason instead of an
        // HTTP error.
        JSONObject page = JSON.parseObject(rest.exchange("/warning_record/page_by_process_unit_code?startTime={s}&endTime={e}",
                HttpMethod.GET, new HttpEntity<>(noTenant), String.class, DAY + "00:00:00", DAY + "23:59:59").getBody());
        assertThat(page.getInteger("result")).isEqualTo(1);
        assertThat(page.getString("msg")).isEqualTo("租户ID不能为空");

        String id = save(1, "EQ-001", DAY + "08:00:00");
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // Without businessType the relate call fails validation, and the record's businessId stays
        // null.
        JSONObject relate = JSON.parseObject(rest.postForObject("/warning_record/relate_business",
                new HttpEntity<>(Map.of("id", id, "businessId", "12"), json), String.class));
        assertThat(relate.getInteger("result")).isEqualTo(1);
        assertThat(relate.getString("msg")).isEqualTo("业务类型不可为空");
        assertThat(mongoTemplate.findById(id, WarningRecordData.class, COLLECTION).getBusinessId()).isNull();
    }
}
