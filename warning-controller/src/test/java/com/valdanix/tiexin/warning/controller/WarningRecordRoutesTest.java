/*
 * Drives each /warning_record route over HTTP as admin. Records are written straight into the
 * Mongo collection, and settings rows go into SQL tables through jdbcTemplate. The JSON answer is
 * then checked against values worked out from those inputs. The small builders (save, ended, ai,
 * in) shape a record before insert, data() unwraps the response envelope, and by() and texts()
 * turn JSON arrays into maps or ordered lists. Most records fall on 2024-06-10 inside RANGE, while
 * records on other days, in other areas or from other sources act as controls that must not be
 * counted.
 */
package com.valdanix.tiexin.warning.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.valdanix.tiexin.warning.AbstractWarningTest;
import com.valdanix.tiexin.warning.domain.WarningRecordData;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** /warning_record 各路由经 HTTP 调用真实控制器, 断言结果由测试写入的记录和配置计算而来 */
class WarningRecordRoutesTest extends AbstractWarningTest {

    /**
     * Route prefix; each test appends the route name and query string.
     */
    private static final String R = "/warning_record/";
    /**
     * Covers the whole of 2024-06-10, the day on which save() places its records.
     */
    private static final String RANGE = "startTime=2024-06-10 00:00:00&endTime=2024-06-10 23:59:59";
    /**
     * The trailing space lets a time of day such as "08:00:00" be appended directly to the date.
     */
    private static final String DAY = "2024-06-10 ";

    /**
     * The start is a time of day on DAY, and the Mongo id of the inserted record is returned.
     */
    private String save(Integer source, Integer status, String code, String start) {
        return save(record(source, status, code, DAY + start));
    }

    /**
     * insert returns the saved object with its generated id filled in.
     */
    private String save(WarningRecordData data) {
        return mongoTemplate.insert(data, COLLECTION).getId();
    }

    /**
     * Sets only the end time and leaves the status as built, so callers choose the status
     * themselves.
     */
    private static WarningRecordData ended(WarningRecordData data) {
        data.setEndTime("2024-06-10 23:00:00");
        return data;
    }

    /**
     * An open source-5 record on channel CH001; these tests treat source 5 as the AI source, and
     * the scene type selects the AI scene name.
     */
    private static WarningRecordData ai(String sceneType, String start) {
        WarningRecordData data = record(5, 1, "CH001", DAY + start);
        data.setSceneType(sceneType);
        return data;
    }

    /**
     * Moves a record out of the area MA01 and line PL01 that the assertions show the other records
     * land in.
     */
    private static WarningRecordData in(WarningRecordData data, String miningAreaId, String productLineId) {
        data.setMiningAreaId(miningAreaId);
        data.setProductLineId(productLineId);
        return data;
    }

    /**
     * asInt(-1) makes a missing result field fail the check instead of reading as success, and the
     * body is printed when the check fails.
     */
    private JsonNode data(String url, Object... vars) {
        JsonNode body = get(url, "admin", JsonNode.class, vars);
        assertThat(body.path("result").asInt(-1)).as(body.toString()).isZero();
        return body.path("data");
    }

    /**
     * Keys are the text of the field, so a node without that field is keyed by an empty string and
     * a duplicate key keeps the last node.
     */
    private static Map<String, JsonNode> by(JsonNode array, String field) {
        Map<String, JsonNode> map = new HashMap<>();
        array.forEach(node -> map.put(node.path(field).asText(), node));
        return map;
    }

    /**
     * findValuesAsText searches the whole subtree in document order, so nested fields with the
     * same name are collected too.
     */
    private static List<String> texts(JsonNode array, String field) {
        return array.findValuesAsText(field);
    }

    /**
     * Returns null once the record has been removed.
     */
    private WarningRecordData stored(String id) {
        return mongoTemplate.findById(id, WarningRecordData.class, COLLECTION);
    }

    @Test
    void pageFiltersByTimeAndSourceAndSortsOpenFirstThenLatest() {
        save(1, 2, "EQ-001", "09:00:00");
        String open8 = save(1, 1, "EQ-001", "08:00:00");
        String open10 = save(1, 1, "EQ-002", "10:00:00");
        save(ai("fire", "11:00:00"));
        save(record(1, 1, "EQ-003", "2024-06-11 08:00:00"));

        // The source=1 filter drops the AI record, and RANGE drops the next-day record, which
        // leaves three. Open records sort before relieved ones and newest first within each group,
        // so page 0 of size 2 holds 10:00 and then 08:00, and the relieved 09:00 record falls to
        // the next page.
        JsonNode page = data(R + "page?page=0&size=2&source=1&" + RANGE);

        assertThat(page.path("total").asLong()).isEqualTo(3);
        assertThat(texts(page.path("rows"), "id")).containsExactly(open10, open8);
    }

    @Test
    void cockpitStatisticCountsPerSourceWithRelievedRate() {
        save(1, 2, "EQ-001", "08:00:00");
        save(1, 1, "EQ-001", "09:00:00");
        save(3, 1, "EQ-002", "10:00:00");
        save(record(1, 1, "EQ-001", "2024-06-12 08:00:00"));

        // Three records fall in range: source 1 has two, one of them relieved, and source 3 has
        // one open record.
        JsonNode total = data(R + "getWarningRecordCockpitStatistic?" + RANGE);

        assertThat(total.path("sourceName").asText()).isEqualTo("总数");
        assertThat(total.path("count").asInt()).isEqualTo(3);
        // One relieved record out of 3 gives 33.33%; rates are percentages rounded to two
        // decimals.
        assertThat(total.path("terminatedRate").asText()).isEqualTo("33.33%");
        JsonNode details = total.path("details");
        // Only sources that have records get a detail entry, with source 1 listed before source 3.
        assertThat(texts(details, "sourceName")).containsExactly("设备报警", "离线报警");
        assertThat(details.get(0).path("count").asInt()).isEqualTo(2);
        // Source 1 has 1 relieved record out of 2, which gives 50.00%; source 3 has no relieved
        // record and gets 0.00%.
        assertThat(details.get(0).path("terminatedRate").asText()).isEqualTo("50.00%");
        assertThat(details.get(1).path("terminatedRate").asText()).isEqualTo("0.00%");
    }

    @Test
    void sceneTypeStatisticCountsAiScenes() {
        save(ai("fire", "08:00:00"));
        WarningRecordData relieved = ai("fire", "09:00:00");
        relieved.setStatus(2);
        save(relieved);
        save(ai("no_aqm", "10:00:00"));
        save(1, 1, "EQ-001", "11:00:00");
        save(record(3, 1, "EQ-002", "2024-06-12 08:00:00"));

        // Only the three source-5 records count; the source-1 record and the out-of-range source-3
        // record are ignored.
        JsonNode total = data(R + "getWarningRecordCockpitSceneTypeStatistic?" + RANGE);

        // totalCount 3 splits into warnCount 2 open and terminatedCount 1 relieved.
        assertThat(total.path("totalCount").asInt()).isEqualTo(3);
        assertThat(total.path("warnCount").asInt()).isEqualTo(2);
        assertThat(total.path("terminatedCount").asInt()).isEqualTo(1);
        Map<String, JsonNode> scenes = by(total.path("details"), "sceneName");
        assertThat(scenes).containsOnlyKeys("烟雾及明火识别", "未戴安全帽");
        assertThat(scenes.get("烟雾及明火识别").path("totalCount").asInt()).isEqualTo(2);
        assertThat(scenes.get("烟雾及明火识别").path("terminatedRate").asText()).isEqualTo("50.00%");
        assertThat(scenes.get("未戴安全帽").path("warnCount").asInt()).isEqualTo(1);

        // A day with no AI records checks the empty case: every count is zero and the rate is "-"
        // rather than a division by zero.
        JsonNode noAi = data(R + "getWarningRecordCockpitSceneTypeStatistic?startTime=2024-06-12 00:00:00&endTime=2024-06-12 23:59:59");

        assertThat(noAi.path("totalCount").asInt()).isZero();
        assertThat(noAi.path("warnCount").asInt()).isZero();
        assertThat(noAi.path("terminatedCount").asInt()).isZero();
        assertThat(noAi.path("terminatedRate").asText()).isEqualTo("-");
        assertThat(noAi.path("details")).isEmpty();
    }

    @Test
    void sourceTypeStatisticCountsPerProductLineWithNames() {
        save(1, 1, "EQ-001", "08:00:00");
        save(1, 2, "EQ-001", "09:00:00");
        save(in(record(1, 1, "EQ-002", DAY + "10:00:00"), "MA01", "PL02"));
        save(3, 1, "EQ-003", "11:00:00");

        // Details are grouped by source, then by product line.
        Map<String, JsonNode> sources = by(data(R + "getWarningRecordCockpitSourceTypeStatistic?" + RANGE), "sourceName");

        assertThat(sources).containsOnlyKeys("设备报警", "离线报警");
        Map<String, JsonNode> lines = by(sources.get("设备报警").path("details"), "productLineId");
        assertThat(lines).containsOnlyKeys("PL01", "PL02");
        // The PL01 count of 2 includes the relieved record, so this count ignores status; PL02
        // holds only the record moved there with in().
        assertThat(lines.get("PL01").path("count").asInt()).isEqualTo(2);
        assertThat(lines.get("PL01").path("productLineName").asText()).isEqualTo("青石岭一号生产线");
        assertThat(lines.get("PL02").path("productLineName").asText()).isEqualTo("青石岭二号生产线");
        assertThat(sources.get("离线报警").path("details").get(0).path("count").asInt()).isEqualTo(1);
    }

    @Test
    void instrumentStatisticGroupsMonitorWarningsByInstrumentType() {
        save(2, 1, "LL-001", "08:00:00");
        save(2, 2, "LL-001", "09:00:00");
        save(2, 1, "PH-001", "10:00:00");
        save(1, 1, "EQ-001", "11:00:00");

        // Only the three source-2 records count; the source-1 EQ-001 record is left out.
        JsonNode stat = data(R + "getWarningRecordCockpitInstrumentStatistic?" + RANGE);

        assertThat(stat.path("count").asInt()).isEqualTo(3);
        // Three source-2 records yield two list entries, with PH-001 ahead of LL-001.
        assertThat(texts(stat.path("recordPageRes"), "code")).containsExactly("PH-001", "LL-001");
        Map<String, JsonNode> types = by(stat.path("details"), "sceneName");
        assertThat(types).containsOnlyKeys("流量计", "PH分析仪");
        // Instrument types are keyed under sceneName; flow meter LL-001 has two records, one of
        // them relieved.
        assertThat(types.get("流量计").path("totalCount").asInt()).isEqualTo(2);
        assertThat(types.get("流量计").path("terminatedCount").asInt()).isEqualTo(1);
        assertThat(types.get("PH分析仪").path("warnCount").asInt()).isEqualTo(1);
    }

    @Test
    void cockpitListCountsEquipmentAndDeviceOfflineWarningsPerCode() {
        save(1, 1, "EQ-001", "08:00:00");
        save(1, 2, "EQ-001", "09:00:00");
        WarningRecordData offline = in(record(3, 1, "EQ-002", DAY + "10:00:00"), "MA01", "PL02");
        offline.setOfflineType(1);
        save(offline);
        WarningRecordData instrumentOffline = record(3, 1, "LL-001", DAY + "11:00:00");
        instrumentOffline.setOfflineType(2);
        save(instrumentOffline);
        save(2, 1, "PH-001", "12:00:00");

        // EQ-001 has two source-1 records, and EQ-002 has an offline record of offline type 1. The
        // instrument offline record (type 2) and the source-2 monitor record do not appear.
        JsonNode list = data(R + "getWarningRecordCockpitList?" + RANGE);

        assertThat(texts(list, "name")).containsExactly("记录-EQ-001", "记录-EQ-002");
        // The count is per code and includes the relieved EQ-001 record; the product line name
        // follows each record's own line.
        assertThat(list.get(0).path("count").asInt()).isEqualTo(2);
        assertThat(list.get(0).path("productLineName").asText()).isEqualTo("青石岭一号生产线");
        assertThat(list.get(1).path("count").asInt()).isEqualTo(1);
        assertThat(list.get(1).path("productLineName").asText()).isEqualTo("青石岭二号生产线");
    }

    @Test
    void cockpitPopoverShowsRecentOpenWarningsByAlarmAndPushSettings() {
        // The start is one second ago, so the records count as recent for the popover.
        String now = time(LocalDateTime.now().minusSeconds(1));
        WarningRecordData shown = record(1, 1, "EQ-001", now);
        shown.setProcessUnitId("PU01");
        shown.setPics("p1,p2,p3");
        String id = save(shown);
        // On line PL02 and therefore filtered out by productLineId=PL01.
        save(in(record(1, 1, "EQ-002", now), "MA01", "PL02"));
        // Status 2, so it is excluded even though it is recent and on PL01.
        save(record(1, 2, "EQ-003", now));
        // The alarm setting for MA01 and source 1 turns the popover and image on and sound/light
        // off; the three flags come back on the item.
        jdbcTemplate.update("INSERT INTO serv_warning_alarm_setting (mining_area_id, source, sound_light_open, cockpit_popover_open,"
                + " image_open, create_time, update_time) VALUES (?, ?, ?, ?, ?, now(), now())", "MA01", 1, false, true, true);
        // Push setting for source 1 and unit PU01 with video V001; it matches the shown record
        // through its processUnitId and supplies videoBindInfo.
        jdbcTemplate.update("INSERT INTO serv_warning_push_setting (warning_source, process_unit_id, is_video, video_id,"
                + " create_time, update_time) VALUES (?, ?, ?, ?, now(), now())", 1, "PU01", 1, "V001");

        JsonNode list = data(R + "list_cockpit_popover?productLineId=PL01");

        assertThat(texts(list, "id")).containsExactly(id);
        JsonNode item = list.get(0);
        assertThat(item.path("miningAreaName").asText()).isEqualTo("青石岭矿区");
        assertThat(item.path("productLineName").asText()).isEqualTo("青石岭一号生产线");
        assertThat(item.path("showPopover").asBoolean()).isTrue();
        assertThat(item.path("showLightSound").asBoolean()).isFalse();
        assertThat(item.path("showImage").asBoolean()).isTrue();
        assertThat(item.path("dataType").asInt()).isEqualTo(1);
        assertThat(item.path("videoBindInfo").path("videoName").asText()).isEqualTo("青石岭取水口");
        // Of the three pictures only the first and last are returned.
        assertThat(item.path("imageFileIdList")).extracting(JsonNode::asText).containsExactly("p1", "p3");
    }

    @Test
    void listStatusByIdsReturnsStatusAndEndTimeOfAskedRecords() {
        String open = save(1, 1, "EQ-001", "08:00:00");
        WarningRecordData done = ended(record(1, 2, "EQ-002", DAY + "09:00:00"));
        String relieved = save(done);
        save(1, 1, "EQ-003", "10:00:00");

        // The third id matches no saved record and produces no entry, and EQ-003 is not asked for,
        // so only two entries come back.
        JsonNode body = post(R + "list_status_by_ids", Map.of("ids", List.of(open, relieved, "000000000000000000000000")), JsonNode.class);

        Map<String, JsonNode> status = by(body.path("data"), "id");
        assertThat(status).containsOnlyKeys(open, relieved);
        assertThat(status.get(open).path("status").asInt()).isEqualTo(1);
        assertThat(status.get(relieved).path("status").asInt()).isEqualTo(2);
        assertThat(status.get(relieved).path("endTime").asText()).isEqualTo("2024-06-10 23:00:00");
    }

    @Test
    void relieveEndsTheWarningAndKeepsItsReliefTime() {
        String id = save(1, 1, "EQ-001", "08:00:00");

        // The end time is 10 minutes after the 08:00 start.
        JsonNode body = post(R + "relieve", Map.of("id", id, "endTime", DAY + "08:10:00"), JsonNode.class);

        assertThat(body.path("data").asBoolean()).as(body.toString()).isTrue();
        WarningRecordData data = stored(id);
        assertThat(data.getStatus()).isEqualTo(2);
        assertThat(data.getEndTime()).isEqualTo(DAY + "08:10:00");
        // 08:00:00 to 08:10:00 is 600 seconds.
        assertThat(data.getDuration()).isEqualTo(600L);
        // The relieve route stores sign 2; the daily run-load-rate job stores 1.
        assertThat(data.getRelieveSign()).isEqualTo(2);
        // Relieving also writes a serv_relieve_warn row keyed by code and source, whose time
        // equals the end time given.
        assertThat(jdbcTemplate.queryForObject("SELECT relieve_time FROM serv_relieve_warn WHERE code = ? AND source = ?",
                LocalDateTime.class, "EQ-001", 1)).isEqualTo(LocalDateTime.of(2024, 6, 10, 8, 10));
    }

    @Test
    void deleteRemovesOnlyThatRecord() {
        String gone = save(1, 1, "EQ-001", "08:00:00");
        String kept = save(1, 1, "EQ-002", "09:00:00");

        // The id is passed as a query parameter with no request body.
        JsonNode body = post(R + "delete?id={id}", null, JsonNode.class, gone);

        assertThat(body.path("data").asBoolean()).isTrue();
        assertThat(stored(gone)).isNull();
        assertThat(stored(kept)).isNotNull();
    }

    @Test
    void detailGivesFirstAndLastPictureAiLevelAndCleanDescription() {
        WarningRecordData fire = ai("fire", "08:00:00");
        fire.setPics("f1,f2,f3");
        fire.setDescription("烟雾浓度null超限");
        fire.setWarningLevel(1);
        String id = save(fire);

        JsonNode detail = data(R + "detail?id={id}", id);

        assertThat(detail.path("id").asText()).isEqualTo(id);
        // f2 is dropped: only the first and last pictures are given.
        assertThat(detail.path("picIds")).extracting(JsonNode::asText).containsExactly("f1", "f3");
        assertThat(detail.path("aiWarningLevel").asText()).isEqualTo("ONE");
        // The literal text "null" is removed from the description.
        assertThat(detail.path("description").asText()).isEqualTo("烟雾浓度超限");
        assertThat(detail.path("warningLevel").asInt()).isEqualTo(1);
    }

    @Test
    void realWarnListsOpenWarningsOfTheAreasLatestFirst() {
        String older = save(1, 1, "EQ-001", "08:00:00");
        String newer = save(in(ai("fire", "09:00:00"), "MA02", "PL03"));
        save(ended(record(1, 2, "EQ-002", DAY + "10:00:00")));
        save(in(record(1, 1, "EQ-003", DAY + "11:00:00"), "MA09", "PL09"));

        // MA09 is outside the requested areas and the 10:00 record is relieved, so two records
        // remain, newest first across both areas.
        JsonNode list = data(R + "query_real_warn?miningAreaIds=MA01,MA02");

        assertThat(texts(list, "id")).containsExactly(newer, older);
        // No warning level is set on this fire record, yet it still reports AI level ONE.
        assertThat(list.get(0).path("aiWarningLevel").asText()).isEqualTo("ONE");
    }

    @Test
    void stationWarnTotalFiltersOpenAiWarningsBySceneAreaAndTime() {
        WarningRecordData fire = ai("fire", "09:00:00");
        fire.setPics("a,b,c");
        String fireId = save(fire);
        String helmetId = save(ai("no_aqm", "10:00:00"));
        save(ai("climing", "11:00:00"));
        // Its status stays 1 and only its end time is set, yet it is left out.
        save(ended(ai("fire", "12:00:00")));
        save(in(ai("fire", "13:00:00"), "MA02", "PL03"));
        WarningRecordData nextDay = ai("fire", "08:00:00");
        nextDay.setStartTime("2024-06-11 08:00:00");
        save(nextDay);

        // Filters: source 5, scenes fire and no_aqm, area MA01 and the day range. climing, MA02
        // and the next-day record all fall outside them.
        JsonNode list = data(R + "query_station_warn_total?source=5&sceneTypes=fire,no_aqm&miningAreaIds=MA01&" + RANGE);

        // 10:00 sorts before 09:00, so the newest comes first.
        assertThat(texts(list, "id")).containsExactly(helmetId, fireId);
        assertThat(texts(list, "sceneName")).containsExactly("未戴安全帽", "烟雾及明火识别");
        assertThat(texts(list, "aiWarningLevel")).containsExactly("FOUR", "ONE");
        // The first and last of the three pictures a,b,c.
        assertThat(list.get(1).path("imageFileIdList")).extracting(JsonNode::asText).containsExactly("a", "c");
    }

    @Test
    void warnByMiningAreaGivesTheLatestOpenWarningOfTheArea() {
        save(1, 1, "EQ-001", "08:00:00");
        String latestOpen = save(1, 1, "EQ-002", "09:00:00");
        save(ended(record(1, 2, "EQ-003", DAY + "10:00:00")));
        save(in(record(1, 1, "EQ-001", DAY + "11:00:00"), "MA02", "PL03"));

        // MA01 has open records at 08:00 and 09:00 and a relieved one at 10:00, but only the
        // single newest open record is returned.
        JsonNode list = data(R + "query_warn_by_mining_area?miningAreaId=MA01");

        assertThat(texts(list, "id")).containsExactly(latestOpen);
    }

    @Test
    void instrumentWarnShowsRealValueThresholdsAndLatestOpenMonitorWarning() {
        // Stores the level-I min, level-I max and level-II max thresholds per instrument code.
        String insert = "INSERT INTO serv_warning_setting (instrument_code, one_min_threshold, one_max_threshold, two_max_threshold,"
                + " create_time, update_time) VALUES (?, ?, ?, ?, now(), now())";
        // LL-001 has all three thresholds set.
        jdbcTemplate.update(insert, "LL-001", 1.0, 100.0, 120.0);
        // PH-001 has no level-II max.
        jdbcTemplate.update(insert, "PH-001", 6.0, 9.0, null);
        save(2, 1, "LL-001", "08:00:00");
        WarningRecordData latest = record(2, 1, "LL-001", DAY + "09:00:00");
        latest.setDescription("流量超上限");
        save(latest);
        save(ended(record(2, 2, "LL-001", DAY + "10:00:00")));
        save(1, 1, "PH-001", "08:00:00");

        JsonNode warn = data(R + "query_instrument_warn?code=LL-001");
        assertThat(warn.path("dataVal").asText()).isEqualTo("125.6");
        assertThat(warn.path("status").asInt()).isEqualTo(1);
        // The min text holds only the level-I value and keeps a trailing space.
        assertThat(warn.path("minThreshold").asText()).isEqualTo("(I级)1.0 ");
        assertThat(warn.path("maxThreshold").asText()).isEqualTo("(I级)100.0 (II级)120.0");
        // The 09:00 record is the newest open source-2 record; the 10:00 one is relieved.
        assertThat(warn.path("startTime").asText()).isEqualTo(DAY + "09:00:00");
        assertThat(warn.path("description").asText()).isEqualTo("流量超上限");

        // 有配置但无未解除的监测数值报警: 正常
        JsonNode normal = data(R + "query_instrument_warn?code=PH-001");
        assertThat(normal.path("dataVal").asText()).isEqualTo("7.21");
        assertThat(normal.path("status").asInt()).isZero();
        // In the normal case startTime may be absent or null.
        assertThat(normal.path("startTime").isMissingNode() || normal.path("startTime").isNull()).isTrue();
    }

    @Test
    void equipmentWarnPrefersOfflineThenFaultElseNormal() {
        // EQ-001 has an open fault record (source 1) at 09:00 and an open offline record (source
        // 3) at 08:00.
        WarningRecordData fault = record(1, 1, "EQ-001", DAY + "09:00:00");
        fault.setDescription("电机过载");
        save(fault);
        WarningRecordData offline = record(3, 1, "EQ-001", DAY + "08:00:00");
        offline.setDescription("设备离线");
        save(offline);
        WarningRecordData pump = record(1, 1, "EQ-002", DAY + "08:00:00");
        pump.setDescription("泵故障");
        save(pump);
        save(ended(record(1, 2, "EQ-003", DAY + "08:00:00")));

        // Offline wins over the newer fault and gives status 2 with the offline description.
        JsonNode eq1 = data(R + "query_equipment_warn?code=EQ-001");
        assertThat(eq1.path("status").asInt()).isEqualTo(2);
        assertThat(eq1.path("description").asText()).isEqualTo("设备离线");
        JsonNode eq2 = data(R + "query_equipment_warn?code=EQ-002");
        // With only a fault, EQ-002 gets status 3 and the fault's start time.
        assertThat(eq2.path("status").asInt()).isEqualTo(3);
        assertThat(eq2.path("startTime").asText()).isEqualTo(DAY + "08:00:00");
        // A relieved record alone counts as normal, status 0.
        assertThat(data(R + "query_equipment_warn?code=EQ-003").path("status").asInt()).isZero();
    }

    @Test
    void harmlessMistakesGiveAFailedOrFalseAnswerAndChangeNothing() {
        String id = save(1, 1, "EQ-001", "08:00:00");

        // 删除/解除不存在的记录, 查询缺开始时间
        JsonNode delete = post(R + "delete?id={id}", null, JsonNode.class, "000000000000000000000000");
        // Deleting an id with no record answers with result 1 and a message.
        assertThat(delete.path("result").asInt()).isEqualTo(1);
        assertThat(delete.path("msg").asText()).isEqualTo("数据不存在！");

        JsonNode relieve = post(R + "relieve", Map.of("id", "000000000000000000000000"), JsonNode.class);
        // A relieve of an unknown id returns false and writes no relief row.
        assertThat(relieve.path("data").asBoolean()).isFalse();
        assertThat(jdbcTemplate.queryForObject("SELECT count(*) FROM serv_relieve_warn", Integer.class)).isZero();

        JsonNode page = get(R + "page?endTime=2024-06-10 23:59:59", "admin", JsonNode.class);
        // Missing startTime is rejected with result 1 before any query runs.
        assertThat(page.path("result").asInt()).isEqualTo(1);
        assertThat(page.path("msg").asText()).isEqualTo("开始时间不可为空");
        // None of the failed calls touched the saved record.
        assertThat(stored(id)).isNotNull();
    }
}
